/*
 * Enumerates the two app flavors with a numeric value and a flavor name; appType compares
 * Maxi327's own flavorName with "maxi327", so it resolves to Maxi327.
 */
package eu.veltero.core;

import androidx.annotation.Keep;

/**
 * Enum holding app flavor (maxi327 or velteroMini)
 */
@Keep
public enum AppType {
    Maxi327     (0, "maxi327"),
    MaxiMini    (1, "velteroMini");

    public final int value;
    public final String flavorName;
    AppType(int value, String flavorName)
    {
        this.value = value;
        this.flavorName = flavorName;
    }

    public static final AppType appType = "maxi327".equals(AppType.Maxi327.flavorName) ? Maxi327 : MaxiMini;
}
