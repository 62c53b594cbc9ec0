/*
 * Holds one constant array of attribute ids as a shared static table.
 */
package app.ui.view2;

public final class StyleableIds {

    public static final int[] styleAttrs = new int[]{
            2130968785, 2130968959, 2130968966, 2130968968, 2130969325, 2130969354
    };
}
