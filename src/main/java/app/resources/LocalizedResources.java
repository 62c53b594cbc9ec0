/*
 * Builds a Resources object for a chosen locale. It copies the context's current configuration,
 * sets the locale on the copy and asks the context for a matching configuration context. Strings
 * are then served from it, with a warning logged on each lookup.
 */
package app.resources;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import eu.veltero.logger.Logger;
import eu.veltero.logger.Logger.Tag;

import java.util.Locale;

public class LocalizedResources {
    /**
     * Static, so each new instance replaces the resources that every existing instance reads from.
     */
    public static Resources resources;

    public LocalizedResources(Context context, String locale) {
        Locale loc = new Locale(locale);
        Configuration configuration = context.getResources().getConfiguration();
        Configuration localeConfiguration = new Configuration(configuration);
        localeConfiguration.setLocale(loc);
        Context localizeContext = context.createConfigurationContext(localeConfiguration);
        resources = localizeContext.getResources();
    }

    public String getString(int id) {
        Logger.addWarning(Tag.Core, "Loaded text from android resources (" + id + ")");
        return resources.getString(id);
    }
}
