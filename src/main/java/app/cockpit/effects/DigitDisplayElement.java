/*
 * Draws a numeric string as a row of per-character bitmaps, centred horizontally in the element.
 * The constructor creates digitCount (13) ImageLoader slots, each holding one bitmap. setDigitIds
 * assigns resource ids to the slots and starts every load, onInvalidate reloads them at the
 * current height, and each finished load increments pendingLoads through onLoaded. setText checks
 * each character through charToIndex. drawContent maps each character to its slot, draws nothing
 * until all slots have reported, then lays the bitmaps out left to right with spacing relative to
 * the height.
 */
package app.cockpit.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import app.connection3.ConnectionHolder;
import app.cockpit.gauge.ImageLoader;

import eu.veltero.maxielm.R;

import java.util.ArrayList;

public class DigitDisplayElement extends Element implements Callback {
    /**
     * Resource ids in slot order, in a form setDigitIds accepts: slots 0–9 are the digits, slot 10
     * holds 0 so its loader reports loaded with no bitmap, and slot 11 is the minus sign.
     */
    public static final int digitResIds[] = {
            R.drawable.cockpit_digit_0, R.drawable.cockpit_digit_1,
            R.drawable.cockpit_digit_2, R.drawable.cockpit_digit_3,
            R.drawable.cockpit_digit_4, R.drawable.cockpit_digit_5,
            R.drawable.cockpit_digit_6, R.drawable.cockpit_digit_7,
            R.drawable.cockpit_digit_8, R.drawable.cockpit_digit_9,
            0,
            R.drawable.cockpit_digit_minus
    };

    /**
     * Glow variants for the ten digits only; an array of this length just meets the minimum of 10
     * that setDigitIds requires.
     */
    public static final int digitGlowResIds[]
            = {R.drawable.cockpit_digit_glow_0
            , R.drawable.cockpit_digit_glow_1
            , R.drawable.cockpit_digit_glow_2
            , R.drawable.cockpit_digit_glow_3
            , R.drawable.cockpit_digit_glow_4
            , R.drawable.cockpit_digit_glow_5
            , R.drawable.cockpit_digit_glow_6
            , R.drawable.cockpit_digit_glow_7
            , R.drawable.cockpit_digit_glow_8
            , R.drawable.cockpit_digit_glow_9
    };

    public int minusIndex = 0xA;
    public int dotIndex = 0xB;
    public int commaIndex = 0xC;
    /**
     * Sets how many slots the constructor creates; onInvalidate also loops up to it, so it has to
     * match the list sizes.
     */
    public int digitCount = 13;

    public ArrayList<Integer> digitIds = new ArrayList<>();
    public ArrayList<ImageLoader> digitLoaders = new ArrayList<>();

    public String text;
    public float spacing = 0;
    /**
     * Counts load completions reported through onLoaded, not loads still outstanding; drawContent
     * and isLoaded wait until it reaches digitIds.size().
     */
    public int pendingLoads = 0;

    public DigitDisplayElement(ConnectionHolder context) {
        super(context);

        setSize(10, 10);

        digitIds.ensureCapacity(digitCount);
        digitLoaders.ensureCapacity(digitCount);

        // Each slot starts with resource id 0, so its first load reports completion at once
        // without a bitmap; all loaders share this element as their callback.
        for (int i = 0; i < digitCount; i++) {
            digitIds.add(0);
            ImageLoader loader = new ImageLoader(context);
            loader.callback = this;
            digitLoaders.add(loader);
        }
    }

    @Override
    public void onLoaded() {
        // Called once for each finished load of any slot, including id-0 loads that complete
        // synchronously inside ImageLoader.load.
        pendingLoads++;
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Skips the whole frame until the completion count reaches the slot count, so a partly
        // loaded row is never drawn.
        if (pendingLoads >= digitIds.size()) {
            // All glyphs share the top edge of hitBounds; only x advances.
            float y = hitBounds.top;
            int totalSize = 0;

            for (int i = 0; i < text.length(); i++) {
                char character = text.charAt(i);

                int index = charToIndex(character);
                ImageLoader loader = digitLoaders.get(index);

                // This first pass only measures; a missing bitmap counts as width 0, so blank
                // slots take no space.
                totalSize += loader.getBitmapWidth();
            }

            // spacing is a fraction of the element height and is added only between characters;
            // the int += float assignment truncates. E.g. three glyphs 20 px wide, spacing 0.1,
            // height 50: 60 + 0.1*2*50 = 70.
            totalSize += spacing * (text.length() - 1) * bounds.height();
            // Centres the row: with a bounds width of 100 and a total of 70, the margin is 15. A
            // row wider than the box gives a negative margin and overflows on both sides.
            int margin = (bounds.width() - totalSize) / 2;

            int x = bounds.left + margin;

            for (int i = 0; i < text.length(); i++) {
                char character = text.charAt(i);

                int index = charToIndex(character);

                ImageLoader texture = digitLoaders.get(index);
                // A repeated character reuses the same loader, so its offset ends up at the last
                // occurrence; each copy is still placed correctly because the draw below uses the
                // offset at once.
                texture.offset.set(x, y);

                Bitmap bitmap = texture.bitmap;
                if (bitmap != null) {
                    PointF offset = texture.offset;
                    canvas.drawBitmap(bitmap, offset.x, offset.y, null);
                }

                // Advances by the glyph width plus the same height-relative gap used in the
                // measuring pass, so the drawn row matches totalSize; x is an int, so each step
                // truncates.
                x += texture.getBitmapWidth() + spacing * bounds.height();
            }
        }
    }

    @Override
    public boolean isLoaded() {
        return pendingLoads >= digitIds.size();
    }

    @Override
    public void onInvalidate() {
        for (int i = 0; i < digitCount; i++) {
            loadDigit(i);
        }
    }

    /**
     * Digits give slots 0–9, and the three accepted punctuation characters give the slots held in
     * minusIndex, dotIndex and commaIndex as the branches below assign them. Any other character
     * gives -1, which setText rejects before drawContent ever looks it up.
     */
    public final int charToIndex(char character) {
        int index;

        if (Character.isDigit(character)) {
            index = character - '0';
        } else if (character == '-') {
            index = dotIndex;
        } else if (character == '.') {
            index = commaIndex;
        } else if (character == ',') {
            index = minusIndex;
        } else {
            index = -1;
        }

        return index;
    }

    public final void loadDigit(int i) {
        int digitId = digitIds.get(i);
        ImageLoader texture = digitLoaders.get(i);
        // Requests a square whose side is size.y; the bitmap that arrives may be narrower, which
        // is why drawContent measures the real bitmap widths.
        texture.load(digitId, (int) size.y, (int) size.y);
    }

    public void setDigitIds(int[] ids) {
        ArrayList<Integer> list = new ArrayList<>(ids.length);

        for (int id : ids) {
            list.add(id);
        }

        // Rejects fewer than ten ids before touching any slot, so a failed call leaves the old ids
        // in place.
        if (list.size() < 10) {
            throw new RuntimeException("Size must be at least 10, there needs to be a textures for all digits, size = "
                    + list.size());
        }

        // Slots past ids.length keep their previous id.
        for (int i = 0; i < list.size(); i++) {
            digitIds.set(i, list.get(i));
        }

        // Restarting the count makes drawing and isReady wait for this new round of loads.
        pendingLoads = 0;

        for (int i = 0; i < digitLoaders.size(); i++) {
            loadDigit(i);
        }
    }

    public void setText(String text) {
        // Checks the whole string first, so an invalid character leaves the previous text
        // unchanged.
        for (int i = 0; i < text.length(); i++) {
            char character = text.charAt(i);
            boolean valid = (charToIndex(character) >= 0);

            if (!valid) {
                throw new RuntimeException("Text contains not valid chars: " + text);
            }
        }

        this.text = text;
    }
}
