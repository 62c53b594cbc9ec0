/*
 * Sizes and places each child of the layout Element as fractions of the parent's hitBounds. The
 * fractions are read from RelativeParams stored in the child's layerAnimator field.
 */
package app.cockpit.layout;

import android.graphics.RectF;

import app.cockpit.effects.Element;

public class RelativeAnchorLayout extends AnchorLayout {
    public static class RelativeParams extends AnchorParams {
        public float startX;
        public float startY;
        public float endX;
        public float endY;

        public RelativeParams() {
        }

        public RelativeParams(float startX, float startY, float endX, float endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
        }
    }

    @Override
    public void layout() {
        for (Element e : this.layout.children) {
            // Children without params are skipped and keep their current size and position.
            if (e.layerAnimator == null) continue;

            if (!(e.layerAnimator instanceof RelativeParams)) {
                // Any other params type stops the whole pass, so the children after it are not
                // laid out.
                throw new RuntimeException("Incompatible params");
            }

            RelativeParams params = (RelativeParams) e.layerAnimator;

            // endX/endY are fractions of the bounds used as size, startX/startY give the position
            RectF rect = this.layout.hitBounds;
            float width = rect.width() * params.endX;
            float height = rect.height() * params.endY;
            float startX = rect.left + rect.width() * params.startX;
            // Example: bounds with left 10, top 20, width 200 and height 100, and params start
            // 0.25, 0.5 and end 0.5, 0.2, give a size of 100 by 20 at position 60, 70.
            float startY = rect.top + rect.height() * params.startY;

            e.setSize(width, height);
            e.setPosition(startX, startY);
            e.invalidate();
        }
    }
}
