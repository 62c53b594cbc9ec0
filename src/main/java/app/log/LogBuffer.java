package app.log;

import i.h.i.b_2;

import java.util.ArrayList;
import java.util.Locale;

public class LogBuffer {
    public ArrayList<b_2<String, String>> entries;
    public LogBuffer() {
        entries = new ArrayList<>();
    }
    /**
     * message becomes the entry key. The text is formatted at once with the English locale, so
     * append("rpm", "%.1f", 2.5) stores "2.5" whatever the device locale.
     */
    public void append(String message, String format, Object ...args) {
        entries.add(new b_2<>(message, String.format(Locale.ENGLISH, format, args)));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (b_2<String, String> entry : entries) {
            builder.append(entry.a_4).append(": ").append(entry.b).append("\n");
        }
        return builder.toString();
    }
}
