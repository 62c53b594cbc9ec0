/*
 * Draws a single line of text inside the element's box. Size and text changes only mark the
 * element invalid. On the next drawElement, onValidate may derive the text size from the box
 * height, then measures the text and stores a baseline position from the anchor; drawContent then
 * draws the text there. The element turns off the base clip and clips itself instead, so
 * descenders below the box stay visible.
 */
package app.cockpit.effects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import app.connection3.ConnectionHolder;

public class TextElement extends Element {
    public String text = "";
    public Paint paint = new Paint();
    public PointF textPosition = new PointF(0, 0);
    public int fontId = 0;
    public boolean bold = false;
    public boolean autoSize = false;

    public TextElement(ConnectionHolder context) {
        super(context);

        // Turns off the base clip in drawElement; drawContent sets its own, taller clip.
        clipDisabled = true;

        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(30);
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        invalidate();
    }

    public final void applyTypeface() {
        if (fontId == 0) {
            return;
        }

        int style = Typeface.NORMAL;

        if (bold) {
            style = Typeface.BOLD;
        }

        // Reads the font resource through the holder's appContext, then Typeface.create applies
        // bold or normal on top of it.
        Typeface typeface = ResourcesCompat.getFont(this.context.appContext, this.fontId);
        typeface = Typeface.create(typeface, style);

        paint.setTypeface(typeface);
        invalidate();
    }

    @Override
    public void drawContent(Canvas canvas) {
        float width = this.size.x;
        float height = this.size.y;
        // descent() is positive, so the clip reaches below the box by the font's descent.
        float clipHeight = height + this.paint.descent();

        canvas.clipRect(0, 0, width, clipHeight);
        canvas.drawText(text, textPosition.x, textPosition.y, paint);
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
        invalidate();
    }

    @Override
    public void onValidate() {
        if (autoSize) {
            // Starts from the box height minus 2 and shrinks in proportion if the text is wider
            // than the box. E.g. height 32 gives size 30, and a width of 300 against bounds of 150
            // then gives 150/300*30 = 15.
            float textSize = size.y - 2; // - padding left and right
            this.setTextSize(textSize);

            float width = this.measureTextWidth();

            if (width > bounds.width()) {
                textSize = hitBounds.width() / width * textSize;

                setTextSize(textSize);
            }
        }

        float textWidth = this.measureTextWidth();
        float x;
        Anchor.HorizontalAlignment horizontal = anchor.horizontal;

        if (horizontal == Anchor.HorizontalAlignment.Right) {
            x = hitBounds.width() - textWidth; // text is on right side
        } else if (horizontal == Anchor.HorizontalAlignment.Left) {
            x = 0; // text is on left side
        } else {
            x = (hitBounds.width() - textWidth) / 2; // text is on center
        }

        // Places the baseline so that a band one text-size high is centred vertically: box height
        // 40 and size 30 give y = 5 + 30 = 35.
        float y = (hitBounds.height() - paint.getTextSize()) / 2 + paint.getTextSize();

        this.textPosition.set(x, y);
    }

    /**
     * With bold set, this adds half of the average character width. With bold set and empty text,
     * nothing is added.
     */
    public float measureTextWidth() {
        // E.g. bold text of 4 characters measuring 100 px gives 100 + 0.5*100/4 = 112.5.
        float width = paint.measureText(this.text);

        if (this.bold && this.text.length() > 0) {
            // how much to pad for bold objects
            // inverse proportional to length
            width += 0.5f * width / this.text.length();
        }
        return width;
    }

    public void setTextSizeWithPosition(float height) {
        float textSize = height - 2; // - padding left and right
        this.setTextSize(textSize);

        float width = this.measureTextWidth();

        // Resizes the box to the measured width at the given height; setSize marks it for
        // revalidation only if either value changed.
        setSize(width, height);
    }

    public void setText(String text) {
        // Equal text returns early, which skips the invalidate and the revalidation it would
        // cause.
        if (this.text.equals(text)) {
            return;
        }

        this.text = text;
        this.invalidate();
    }
}
