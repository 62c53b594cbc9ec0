/*
 * Immutable pairing of a text value with a selected flag, both fixed at construction.
 */
package app.ecu.param;

public class FlaggedText {
    public FlaggedText(String value, boolean state) {
        this.text = value;
        this.selected = state;
    }
    public final String text;
    public final boolean selected;
}
