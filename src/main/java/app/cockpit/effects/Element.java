/*
 * Base node of a drawing tree: each element owns its children, a box size, a position and pivot,
 * and the parameter ids it listens to. drawElement is the per-frame entry point. It first settles
 * pending layout: needsValidate recomputes hitBounds and bounds from size, scale, scaleType and
 * anchor and then runs onInvalidate and onValidate, while needsInvalidate alone runs only
 * onValidate. It then transforms the canvas and draws the children through draw and its own
 * content through drawContent. Parameter updates and touches travel down the same tree, and each
 * child receives points in its parent's local coordinates.
 */
package app.cockpit.effects;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.connection3.ConnectionHolder;
import app.cockpit.layout.AnchorLayout;
import app.account.CoroutineUtils;
import app.ecu.param.ParameterItem;

import eu.veltero.core.ecu.parameters.ParameterId;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

public class Element {
    public interface Runnable {
        void run();
    }

    /**
     * Drawn in list order, so later children paint over earlier ones; onTouchDown visits them from
     * last to first, topmost first.
     */
    public ArrayList<Element> children = new ArrayList<>();
    /**
     * Parameter ids this element reacts to; onParameterChanged matches updates against it, and
     * getParameterIds gathers it across the subtree.
     */
    public LinkedList<ParameterId> parameters;
    /**
     * Optional layout, laid out on each validate; setLayer links it back to this element.
     */
    public AnchorLayout layer;
    public AnchorLayout.AnchorParams layerAnimator;

    /**
     * Pivot as a fraction of size, where (0.5, 0.5) is the centre; it is both the rotation centre
     * and the point placed at position.
     */
    public PointF pivot = new PointF(0, 0);
    public PointF position = new PointF(0, 0);
    /**
     * Degrees about the pivot, passed to Canvas.rotate.
     */
    public float rotation = 0;
    public PointF size = new PointF(1, 1);
    /**
     * Target aspect ratio (width/height) of the drawn area; 0 means the whole box is used. Set it
     * through setScale so the bounds are recomputed.
     */
    public float scale = 0;

    /**
     * Integer copy of hitBounds in this element's local coordinates.
     */
    public Rect bounds = new Rect();
    /**
     * Area inside the box that the content occupies after scaling and anchoring; parents hit-test
     * touches against it.
     */
    public RectF hitBounds = new RectF();
    public boolean clipDisabled = false;
    public boolean visible = true;

    public LinkedList<Element> touchedChildren = new LinkedList<>();

    public Anchor anchor = new Anchor(Anchor.HorizontalAlignment.Center, Anchor.VerticalAlignment.Center);
    /**
     * needsInvalidate asks only for onValidate on the next frame; needsValidate also recomputes
     * the bounds and reruns the layout and onInvalidate.
     */
    public boolean needsInvalidate = false;
    public boolean needsValidate = false;

    public ScaleType scaleType = ScaleType.Fit;

    public Runnable clickListener = null;

    public final ConnectionHolder context;

    public Element(ConnectionHolder context) {
        this.parameters = new LinkedList<>();
        this.context = context;
    }

    public void addChild(Element child) {
        children.add(child);
    }

    /**
     * Pending validation is settled before the visibility check, so hidden elements still keep
     * their bounds and loads up to date.
     */
    public void drawElement(Canvas canvas) {
        if (needsValidate) {
            needsValidate = false;

            // With scale 0 or Fill, the content area is the whole box.
            if (scale == 0 || (scaleType == ScaleType.Fill)) {
                hitBounds = new RectF(0, 0, size.x, size.y);
                hitBounds.round(bounds);
            } else {
                float sizeRatio = size.x / size.y;
                // Fit keeps the height when the target ratio is narrower than the box, so the
                // result fits inside; Cover inverts the choice so the result covers the box. E.g.
                // a 200x100 box (ratio 2) with scale 1: Fit gives a 100x100 area centred at x 50,
                // and Cover keeps the width instead, giving 200x200 at y -50.
                boolean keepHeight = scale < sizeRatio;

                if (scaleType != ScaleType.Fit) {
                    keepHeight = !keepHeight;
                }

                float sizeX;
                float sizeY;

                if (keepHeight) {
                    sizeY = size.y;
                    sizeX = sizeY * scale;
                } else {
                    sizeX = size.x;
                    sizeY = sizeX / scale;
                }

                float anchorX, anchorY;
                if (anchor.horizontal == Anchor.HorizontalAlignment.Left) {
                    anchorX = 0;
                } else if (anchor.horizontal == Anchor.HorizontalAlignment.Right) {
                    anchorX = size.x - sizeX;
                } else {
                    anchorX = (size.x - sizeX) / 2;
                }

                if (anchor.vertical == Anchor.VerticalAlignment.Top) {
                    anchorY = 0;
                } else if (anchor.vertical == Anchor.VerticalAlignment.Bottom) {
                    anchorY = size.y - sizeY;
                } else {
                    anchorY = (size.y - sizeY) / 2;
                }

                hitBounds = new RectF(anchorX, anchorY, anchorX + sizeX, anchorY + sizeY);
                hitBounds.round(bounds);
            }

            // Runs after the bounds are recomputed and before the hooks.
            if (layer != null) {
                layer.layout();
            }

            // Calls onInvalidate, then onValidate in the same frame. The invalidate() between
            // them, and any invalidate raised inside the hooks, is undone by the flag reset below,
            // so a full validate does not trigger a second onValidate.
            onInvalidate();
            invalidate();
            onValidate();
            needsInvalidate = false;
        } else if (needsInvalidate) {
            onValidate();
            needsInvalidate = false;
        }

        if (!visible) { // nepojde tam ani kliknutie napriklad
            return;
        }

        // Pivot in box units: pivot (0.5, 0.5) on a 100x40 box gives (50, 20).
        float anchorX = pivot.x * size.x;
        float anchorY = pivot.y * size.y;
        canvas.save();

        // Net effect of these translations: the pivot point lands at position, and the rotation
        // turns the box about that point.
        canvas.translate(position.x - anchorX, position.y - anchorY);

        canvas.translate(anchorX, anchorY);
        canvas.rotate(rotation);
        canvas.translate(-anchorX, -anchorY);

        if (!clipDisabled) {
            // disabled for text
            canvas.clipRect(0, 0, size.x, size.y);
        }

        // Both calls run in the element's local, rotated frame; children are drawn before
        // drawContent, so the element's own content paints over them.
        draw(canvas);
        drawContent(canvas);
        canvas.restore();
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < children.size(); i++) {
            Element element = children.get(i);
            element.drawElement(canvas);
        }
    }

    public void drawContent(Canvas canvas) {
    }

    /**
     * Unions the ids over the whole subtree; the set drops duplicates when several elements bind
     * the same parameter.
     */
    public HashSet<ParameterId> getParameterIds() {
        HashSet<ParameterId> set = new HashSet<>(parameters);

        for (Element element : children) {
            set.addAll(element.getParameterIds());
        }

        return set;
    }

    public void onInvalidate() {
    }

    public void onValidate() {
    }

    public void invalidate() {
        needsInvalidate = true;
    }

    public boolean isLoaded(){
        return true;
    }

    public void setScale(float scale) {
        this.scale = scale;
        needsValidate = true;
    }

    public void setLayer(AnchorLayout layer) {
        this.layer = layer;
        // Gives the layout a back-reference to this element; layer must be non-null.
        this.layer.layout = this;
        invalidate();
    }

    /**
     * True only when every descendant is ready and this element's own isLoaded holds; returns at
     * the first child that is not ready.
     */
    public final boolean isReady() {

        for (Element element : children) {
            if (!element.isReady()) {
                return false;
            }
        }

        return isLoaded();
    }

    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }

    public void setSize(float x, float y) {
        // An unchanged size returns early, so repeated calls do not force a revalidation every
        // frame.
        if (size.x == x && size.y == y) {
            return;
        }

        size.set(x, y);
        needsValidate = true;
    }

    public void bindParameter(ParameterItem item) {
        parameters.add(item.parameterId);
        onBind(item);
    }

    public void onBind(ParameterItem item) {}

    public void onParameterChanged(ParameterItem item) {
        // The element's own update fires only if the item's id is among its parameters; the item
        // is passed to every child regardless, and each child filters for itself.
        if (CoroutineUtils.anyMatch(parameters, new ParameterIdMatcher(item))) {
            onParameterUpdate(item);
        }

        for (Element element : children) {
            element.onParameterChanged(item);
        }
    }

    public void onParameterUpdate(ParameterItem item) {
    }

    public void reset() {
        for (Element child : children) {
            child.reset();
        }
    }

    /**
     * point arrives in the parent's coordinates and is shifted into local ones for the children,
     * then shifted back so the caller's object ends as it started.
     */
    public boolean onTouchDown(PointF point) {
        point.offset(-position.x, -position.y);
        boolean capture = false;

        // Visits children from last to first, topmost first, but does not stop at a hit: every
        // visible child whose hitBounds contains the point receives the touch and is recorded for
        // onTouchUp.
        for (int i = children.size() - 1; i >= 0; i--) {
            Element child = children.get(i);

            if (!child.visible) {
                continue;
            }

            // hitBounds is in the child's own coordinates, hence the subtraction of the child's
            // position; the child applies the same shift inside its own onTouchDown.
            if (child.hitBounds.contains(point.x - child.position.x, point.y - child.position.y)) {
                capture |= child.onTouchDown(point);

                touchedChildren.add(child);
            }
        }

        point.offset(position.x, position.y);
        // Reports capture when a descendant captured the touch or when this element has a click
        // listener.
        return capture || (clickListener != null);
    }

    public void onTouchUp(PointF point) { // relative to parent
        point.offset(-position.x, -position.y);

        // Fires the click only if the release point lies inside hitBounds.
        if (hitBounds.contains(point.x, point.y)) {
            if (clickListener != null) {
                clickListener.run();
            }
        }

        // Only the children recorded by the matching onTouchDown get the release, each with the
        // point in this element's local coordinates.
        for (Element child : touchedChildren) {
            child.onTouchUp(point);
        }

        // Clearing ends the gesture, so the next press starts with an empty list.
        touchedChildren.clear();

        point.offset(position.x, position.y);
    }
}
