/*
 * Base type for layouts that arrange the children of an Element.
 */
package app.cockpit.layout;

import app.cockpit.effects.Element;

public abstract class AnchorLayout {

    public static class AnchorParams {

    }

    public Element layout;

    public abstract void layout();

}
