/*
 * Handle on one saved log file, identified only by its path. equals and hashCode use the path
 * alone, so two handles on the same file match whatever their info or description. The File is
 * rebuilt from the path on each call.
 */
package eu.veltero.core.logs;

import androidx.annotation.Keep;

import java.io.File;
import java.io.Serializable;

@Keep
public class EcuLog implements Serializable {
    private final String logInfo;
    private final String path;
    private String description;

    public EcuLog(File file, String logInfo) {
        this.path = file.getPath();
        this.logInfo = logInfo;
        this.description = "";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof EcuLog) {
            return ((EcuLog) obj).getPath().equals(getPath());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    public String getDescription() {
        return this.description.isEmpty() ? "-" : this.description;
    }

    public File getFile() {
        return new File(this.path);
    }

    public String getLogInfo() {
        return this.logInfo;
    }

    public String getPath() {
        return this.path;
    }

    public void remove() {
        // File.delete also returns false when the file is already gone, so removing a missing log
        // throws.
        if (!new File(getPath()).delete()) {
            throw new RuntimeException("Failed to remove log file");
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean validate() {
        return new File(this.path).exists();
    }
}
