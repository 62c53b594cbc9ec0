package app.ui.view2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.List;

/**
 * Node of a drawing tree: offsets are relative to the parent, and children draw and take touches
 * in local coordinates.
 */
public abstract class ChartElement implements ViewContainer {

	public float offsetX = 0;
	public float offsetY = 0;
	public float width = 1;
	public float height = 1;

	public boolean clipToBounds = true;

	public boolean needsMeasure = true;
	public boolean needsLayout = true;

	public List<ChartElement> children = new LinkedList<>();

	public ViewContainer parent;

	public ChartElement(ViewContainer parent) {
		this.parent = parent;
	}

	@Override
	public void invalidate() {
		parent.invalidate();
	}

	public void draw(Canvas canvas) {
		// A measure request also rebuilds content first; a layout-only request just measures
		// again.
		if (needsMeasure) {
			prepareContent();
			onMeasure();
		} else if (needsLayout) {
			onMeasure();
		}

		needsMeasure = false;
		needsLayout = false;

		// The clip uses parent coordinates, so it precedes the translate; restore undoes both
		// after the children draw.
		canvas.save();
		if (clipToBounds) {
			canvas.clipRect(offsetX, offsetY, offsetX + width, offsetY + height);
		}
		canvas.translate(offsetX, offsetY);

		onDraw(canvas);

		for (ChartElement element : children) {
			element.draw(canvas);
		}

		canvas.restore();
	}

	public abstract void onDraw(Canvas canvas);

	public void onMeasure() {

	}
	public void onSizeChanged() {

	}
	public void prepareContent() {
	}

	public float density() {
		return (getContext().getResources().getDisplayMetrics().density);
	}

	public Resources getResources2() {
		return (parent.getContext().getResources());
	}



	/**
	 *
	 * @return the parent's context.
	 */
	@Override
	public Context getContext() {
		return parent.getContext();
	}

	/**
	 * Elements that took a touch, keyed by the action index.
	 */
	public SparseArray<ChartElement> activePointers = new SparseArray<>();

	/**
	 * Passes a touch event to the children or to this element.
	 *
	 * @param event the event object
	 * @return true if the event was consumed
	 */
	public boolean dispatchTouch(MotionEvent event) {

		// Shifts the event into local coordinates; undone at the end, so callers get the event
		// back unchanged.
		event.offsetLocation(-offsetX, -offsetY);

		boolean captured = false;
		int pointerIndex = event.getActionIndex();
		int action = event.getActionMasked();

		// A pointer that is already captured goes straight to its owner without hit testing.
		ChartElement target = activePointers.get(pointerIndex, null);
		if (target == null) {

			// Walks backwards so the child drawn last, on top, gets the first chance.
			for (int i = children.size() - 1; i >= 0; i--) {
				RectF rect = new RectF(children.get(i).offsetX,
						children.get(i).offsetY,
						children.get(i).offsetX + children.get(i).width,
						children.get(i).offsetY + children.get(i).height);

				if (rect.contains(event.getX(), event.getY())) {

					// A child that declines leaves the search going on to children beneath it.
					if (children.get(i).dispatchTouch(event)) {
						target = children.get(i);
                        captured = true;
                        activePointers.append(pointerIndex, target);
                        break;
                    }
                }
            }

            // This element only sees touches that no child took.
            if (!captured) {
                captured = onTouch(event);
                if (captured) {
                    activePointers.append(pointerIndex, this);
                }
            }
        } else if (target == this) {
            captured = target.onTouch(event);
        } else {
            captured = target.dispatchTouch(event);
        }

        // The capture lasts until the pointer's up or cancel.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            activePointers.remove(pointerIndex);
        }

        event.offsetLocation(offsetX, offsetY);

        return captured;
    }

	public boolean onTouch(MotionEvent event) {
		return false;
	}


    /**
     * Change the element's position and send an invalidate event to the parent if it has changed.
     *
     * @param newOffsetX The new horizontal offset for the element.
     * @param newOffsetY The new vertical offset for the element.
     */
    public void setPosition(float newOffsetX, float newOffsetY) {

        if (offsetX != newOffsetX || offsetY != newOffsetY) {
            offsetX = newOffsetX;
            offsetY = newOffsetY;
            parent.invalidate();
        }

    }

	/**
	 * Change the element's size and send an invalidate event to the parent if it has changed.
	 *
	 * @param newWidth  The new width for the element, values not greater than 0 become 1.
	 * @param newHeight The new height for the element, values not greater than 0 become 1.
	 */
	public void setSize(float newWidth, float newHeight) {

		// Sizes of zero or less become 1, so width and height stay positive.
		if (newWidth <= 0) {
			newWidth = 1;
		}
		if (newHeight <= 0) {
			newHeight = 1;
		}

		if (width != newWidth || height != newHeight) {
			width = newWidth;
			height = newHeight;
			needsMeasure = true;
			parent.invalidate();
			// Runs after the new size and the measure flag are stored, so children can be resized
			// from the final values.
			onSizeChanged();
			parent.invalidate();
		}
	}

}
