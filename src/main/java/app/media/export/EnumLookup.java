/*
 * Maps enum names to integer codes in both directions. When a code has no name, the code-to-name
 * lookup logs an error with a Throwable attached and returns null; LiveChartView then falls back
 * to showing the number.
 */
package app.media.export;

import android.util.SparseArray;

import eu.veltero.logger.Logger;


import java.util.HashMap;
import java.util.Map;

public class EnumLookup {

    public Map<String, Integer> valueByName = new HashMap<>();

    public SparseArray<String> nameByValue = new SparseArray<>();

    public int lastValue = -1;

    public String getNameForValue(int value) {
        String name = nameByValue.get(value);

        if (name == null) {
            Logger.addError(Logger.Tag.App, "Failed to parse enum value to string, value: " + value,
                    new Throwable("Failed to parse enum value"));
        }

        return name;
    }

}
