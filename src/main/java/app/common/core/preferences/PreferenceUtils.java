package app.common.core.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.core.TextResources;

/**
 * Reads and writes the app's settings in the default SharedPreferences (the same store that
 * CoroutineUtils and Settings' direct reads use).
 */
public class PreferenceUtils {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Enums are stored as the constant name (see Settings.setConnectionType). Nothing stored, or a
     * name that no constant has any more, gives defaultValue.
     */
    public static <E extends Enum<E>> E getEnum(Context context, String key, E defaultValue, Class<E> enumClass) {
        String name = getString(context, key, null);
        if (name == null || name.isEmpty()) {
            return defaultValue;
        }
        try {
            return Enum.valueOf(enumClass, name);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    /**
     * The language used when the user has chosen none: the device language when a text database
     * exists for it, else the first available one ("en", "de", ...).
     */
    public static String getDefaultLanguageCode() {
        return TextResources.getDefaultLanguage();
    }
}
