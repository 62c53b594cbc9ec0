package app.launch.account;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.core.TextResources;

import eu.veltero.core.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fills the account-language spinner of the sign-up forms with the languages of the text
 * databases, each shown in its own language. languageCodes follows the spinner's item order, so the
 * selected position indexes it directly.
 */
public class LanguageSpinnerHelper {
    public final Spinner spinner;
    public final List<String> languageCodes = new ArrayList<>();

    public LanguageSpinnerHelper(Spinner spinner) {
        this.spinner = spinner;
    }

    /**
     * Lists the languages and preselects the language the app currently uses.
     */
    public void populate(Context context) {
        languageCodes.clear();
        List<String> languageNames = new ArrayList<>();
        for (int i = 0; i < TextResources.databaseInfos.length; i++) {
            String code = TextResources.databaseInfos[i].getLanguage();
            Locale locale = new Locale(code);
            languageCodes.add(code);
            languageNames.add(locale.getDisplayLanguage(locale));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, languageNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        int selected = languageCodes.indexOf(Settings.getInstance().getSelectedLanguageCode(context));
        spinner.setSelection(Math.max(selected, 0));
    }
}
