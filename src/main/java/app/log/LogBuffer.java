/*
 * Collects pairs of a message and formatted text, and toString renders them one per line.
 */
package app.log;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Locale;

public class LogBuffer {
    public ArrayList<Pair<String, String>> entries;
    public LogBuffer() {
        entries = new ArrayList<>();
    }
    public void append(String message, String format, Object ...args) {
        // The English locale keeps number formatting the same on every device; e.g. append("rpm",
        // "%.1f", 1.5) stores "1.5", printed as "rpm: 1.5".
        entries.add(new Pair<>(message, String.format(Locale.ENGLISH, format, args)));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Pair<String, String> entry : entries) {
            builder.append(entry.first).append(": ").append(entry.second).append("\n");
        }
        return builder.toString();
    }
}
