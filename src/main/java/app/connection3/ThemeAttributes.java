package app.connection3;

/**
 * Exposes a one-element array holding a single resource id as a shared constant.
 */
public final class ThemeAttributes {
    public final static int[] resourceIds = new int[] {
            2130968838
    };
}
