/*
 * Sets up a relative-layout container at 0.75 scale with one image child spanning its whole
 * bounds; no image resource is assigned here, and rows, columns and gaps are public for callers to
 * set.
 */
package app.cockpit.widget;

import app.cockpit.effects.Element;
import app.cockpit.effects.ImageElement;
import app.cockpit.layout.RelativeAnchorLayout;
import app.connection3.ConnectionHolder;

public class FrameWidget extends Element {

    public ImageElement frame;

    public int rows = 2;
    public int columns = 3;

    public float gapX = 0.06f;
    public float gapY = 0.04f;

    public FrameWidget(ConnectionHolder context) {
        super(context);

        layer = new RelativeAnchorLayout();
        layer.layout = this;
        invalidate();

        setScale(0.75f);

        frame = new ImageElement(context);
        frame.layerAnimator = new RelativeAnchorLayout.RelativeParams(0, 0, 1.0f, 1.0f);
        addChild(frame);

    }

}
