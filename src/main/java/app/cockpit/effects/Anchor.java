/*
 * Pairs a horizontal and a vertical alignment; Element uses it to place scaled bounds inside its
 * box, and TextElement uses it to align text horizontally.
 */
package app.cockpit.effects;

public class Anchor {
    public enum VerticalAlignment {
        Top,
        Bottom,
        Center
    }

    public enum HorizontalAlignment {
        Left,
        Right,
        Center
    }

    public final HorizontalAlignment horizontal;
    public final VerticalAlignment vertical;

    public Anchor(HorizontalAlignment horizontal, VerticalAlignment vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
