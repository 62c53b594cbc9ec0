/*
 * Holds two Catalog instances in a static instance that init creates, replacing any earlier one
 * and ignoring the context.
 */
package app.catalog;

import android.content.Context;

public class SharedState {
    public static SharedState instance;

    public Catalog primary = new Catalog();
    public Catalog secondary = new Catalog();

    public static void init(Context context) {
        instance = new SharedState();
    }
}
