/*
 * Cockpit widget that lays out its slot elements in a single row whose height fills the view,
 * running left to right or right to left according to a styled attribute. Readiness, refresh,
 * drawing, parameter updates and the selected-parameter query all loop over the slots in list
 * order. layoutContent places the slots present when it runs, so slots added afterwards get no
 * size or position until the next layout.
 */
package eu.veltero.cockpit.widgets.slotview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import app.connection3.ThemeAttributes;
import app.cockpit.effects.Element;
import app.ui.view.CockpitView;
import app.ecu.param.ParameterItem;

import eu.veltero.core.ecu.parameters.ParameterId;

import java.util.ArrayList;
import java.util.HashSet;

public class SlotListView extends CockpitView {
    public ArrayList<Element> slots = new ArrayList<>();
    public Direction direction;

    public SlotListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of ThemeAttributes.resourceIds holds the direction: 0 or a missing value gives
        // leftToRight, and any other number gives rightToLeft; recycle runs in finally even if
        // reading fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                ThemeAttributes.resourceIds,
                0, 0);
        try {
             int dir = a.getInteger(0, 0);
             if(dir == 0) {
                 direction = Direction.leftToRight;

             }
             else {
                 direction = Direction.rightToLeft;

             }

        } finally {
            a.recycle();
        }
    }



    @Override
    public boolean isReady() {
        // With no slots this returns true.
        for(Element slot : slots) {
            if(!slot.isReady()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void refresh() {
        for(Element slot : slots) {
            slot.reset();
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        for(Element slot : slots) {
            slot.drawElement(canvas);
        }
    }

    @Override
    public void layoutContent(int w, int h) {
        float offsetX;
        if(direction == Direction.leftToRight) {
            offsetX = 0f;
            for (Element slot : slots) {
                // Width is height times scale; for h=100 and scales 1.0 then 1.5, slots go at x=0
                // (width 100) and x=100 (width 150), and nothing limits the row to w.
                float slotWidth = h * slot.scale;
                slot.setSize(slotWidth, h);
                slot.setPosition(offsetX, 0f);
                offsetX += slotWidth;
            }
        }
        else {
            offsetX = w;
            for (Element slot : slots) {
                float slotWidth = h * slot.scale;
                slot.setSize(slotWidth, h);
                // The offset is reduced before placing each slot so that its right edge meets the
                // previous slot; with w=400 the same slots land at 300 and 150, so the first slot
                // in the list sits at the right edge.
                offsetX -= slotWidth;
                slot.setPosition(offsetX, 0f);

            }
        }

    }

    @Override
    public void bindParameter(ParameterItem item) {
        for (Element slot : slots) {
            // Every slot receives every parameter, and each slot decides for itself whether the
            // item concerns it.
            slot.onParameterChanged(item);
        }
    }

    @Override
    public HashSet<ParameterId> getSelectedParameters() {

        // The set merges the ids from all slots, so a parameter shown in two slots is listed once.
        HashSet<ParameterId> result = new HashSet<>();
        for (Element slot : slots) {
            result.addAll(slot.getParameterIds());
        }
        return result;
    }

    public enum Direction {
        leftToRight,
        rightToLeft
    }
}
