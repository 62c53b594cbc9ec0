/*
 * ConstraintLayout-based button that inflates a content layout into itself, then sets up a text
 * view and an optional icon view found in that layout. The constructor reads the layout, text,
 * icon, icon width, icon tint and text size from XML attributes by position and applies them.
 * setDemoEnabled adds a custom drawable state, and both child views mirror it because they
 * duplicate the parent's state.
 */
package eu.veltero.customviews.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.AutoSizeableTextView;
import androidx.core.widget.ImageViewCompat;

import app.ui.view2.StyleableIds;

import eu.veltero.maxielm.R;

public class CustomButton extends ConstraintLayout {

    public int layoutRes = R.layout.button_defaultcontent;
    public String text;
    public int textSize;
    public int iconRes;
    /**
     * -1 is the default used when the attribute is missing.
     */
    public int iconWidth; //ignored when negative
    /**
     * Applied only when hasIconTint is true, so the -1 default alone never tints the icon.
     */
    public int iconTint;
    public boolean hasIconTint;

    public ImageView iconView;
    public TextView textView;;

    /**
     * Merged into the drawable state while demoEnabled is true, so drawable selectors can style
     * the demo mode.
     */
    public static final int[] demoStateSet = {R.attr.state_demo_enabled};
    public boolean demoEnabled = false;

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if(demoEnabled) {
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, demoStateSet);
            return drawableState;
        }
        else
            return super.onCreateDrawableState(extraSpace);
    }

    /**
     * Acts only on a change; refreshDrawableState makes onCreateDrawableState run again, and each
     * direct child is refreshed as well.
     */
    public void setDemoEnabled(boolean enabled) {
        if (demoEnabled != enabled) {
            demoEnabled = enabled;
            refreshDrawableState();
            for(int i = 0; i < getChildCount(); ++i)
                getChildAt(i).refreshDrawableState();
        }
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before any attributes are read, so a button created without attrs has no tint.
        this.iconTint = -1;
        this.hasIconTint = false;

        if(attrs != null)
        {
            // Attributes are read by position in StyleableIds.styleAttrs, with 0 for layout, 1 for
            // icon, 2 for tint, 3 for icon width, 4 for text and 5 for text size; these indices
            // must stay in step with that array's order.
            final TypedArray styledAttributes = getContext().obtainStyledAttributes(
                    attrs,
                    StyleableIds.styleAttrs);

            // IndexOutOfBoundsException if not found
            layoutRes = styledAttributes.getResourceId(0, layoutRes);
            text = styledAttributes.getString(4);
            iconRes = styledAttributes.getResourceId(1, 0);
            textSize = styledAttributes.getDimensionPixelSize(5, 0);
            // -1 means no width was given, so the icon keeps the width set in its layout.
            iconWidth = styledAttributes.getDimensionPixelSize(3, -1);
            // hasValue tells an absent tint apart from a tint whose color happens to equal the
            // default.
            if(styledAttributes.hasValue(2)) {
                hasIconTint = true;
                iconTint = styledAttributes.getColor(2, -1);
            }
            // recycle hands the TypedArray back to the framework, so it must not be read after
            // this.
            styledAttributes.recycle();
        }

        // Inflating with this view as the root attaches the content as children of the button, so
        // findViewById on root searches them.
        final View root = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutRes, this);

        textView = root.findViewById(R.id.textView);
        // The text view is required in every content layout; the image view is required only when
        // an icon is set.
        if(textView == null)
            throw new RuntimeException("Failed to find text view");
        textView.setDuplicateParentStateEnabled(true);
        textView.setText(text);
        // A size of zero keeps the layout's own text size and leaves auto-sizing off; a given size
        // is both the starting and the maximum size, and auto-sizing may shrink it down to 10 px
        // in 1 px steps.
        if (textSize != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            setAutoSizeTextTypeUniformWithConfiguration(textView, textSize);
        }

        iconView = root.findViewById(R.id.imageView);
        if(iconRes != 0) {
            if(iconView == null)
                throw new RuntimeException("Failed to find image view");
            iconView.setVisibility(VISIBLE);
            iconView.setDuplicateParentStateEnabled(true);
            iconView.setImageResource(iconRes);
            if (hasIconTint) {
                ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(iconTint));
            }
            if (iconWidth >= 0)
                iconView.getLayoutParams().width = iconWidth;
        }
        else if(iconView != null) {
            // With no icon the image view is set to GONE, so it takes no space in the layout.
            iconView.setVisibility(GONE);
        }

    }

    /**
     * The platform method is used from API 27 on; on older versions only text views implementing
     * AutoSizeableTextView, such as the AppCompat ones, get auto-sizing, and other text views keep
     * a fixed size.
     */
    private void setAutoSizeTextTypeUniformWithConfiguration(TextView view, int maxTextSize) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            view.setAutoSizeTextTypeUniformWithConfiguration(10, maxTextSize, 1, TypedValue.COMPLEX_UNIT_PX);
        } else if (view instanceof AutoSizeableTextView) {
            ((AutoSizeableTextView) view).setAutoSizeTextTypeUniformWithConfiguration(
                    10, maxTextSize, 1, TypedValue.COMPLEX_UNIT_PX);
        }
    }

    /**
     * Throws when the content layout has no image view; visibility is not changed, so an icon set
     * on a button built without one stays hidden.
     */
    public void setIconResource(int res)
    {
        iconRes = res;

        if(iconView != null)
            iconView.setImageResource(iconRes);
        else
            throw new RuntimeException("Failed to set icon, ImageView is null");
    }

    public void setText(String text)
    {
        this.text = text;
        textView.setText(text);
    }

}
