/*
 * Serializable item whose toString formats fixed values, id 0 and null type, url and img, in the
 * English locale.
 */
package app.catalog;

import java.io.Serializable;
import java.util.Locale;

public class MediaItem implements Serializable {
    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "id: %d, type: %s, url: %s, img: %s", 0L, null, null, null);
    }
}
