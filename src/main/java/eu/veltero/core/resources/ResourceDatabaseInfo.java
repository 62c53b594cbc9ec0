/*
 * Immutable description of one database file, holding its language code, file name and version;
 * nativeAvailable returns arrays of it, and @Keep stops code shrinking from removing or renaming
 * it.
 */
package eu.veltero.core.resources;

import androidx.annotation.Keep;

@Keep
public class ResourceDatabaseInfo {
    private final String language;
    private final String fileName;
    private final String version;

    public ResourceDatabaseInfo(String language, String fileName, String version) {
        // strip country tag
        this.language = language.contains("-") ? language.substring(0, language.indexOf("-")) : language;
        this.fileName = fileName;
        this.version = version;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLanguage() {
        return language;
    }

    public String getVersion() {
        return version;
    }

}
