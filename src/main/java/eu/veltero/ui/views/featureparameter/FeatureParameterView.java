package eu.veltero.ui.views.featureparameter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.parameter.ParameterView;

import eu.veltero.core.ecu.parameters.Value;
import eu.veltero.maxielm.R;

/**
 * One row of the feature screen (root of item_feature_parameter): the parameter's title and a
 * content container that holds its value editor. The editor (valueView) is chosen and populated by
 * FeatureFragment; the row only passes values to and from it.
 */
public class FeatureParameterView extends LinearLayout {
    public TextView titleView;
    public ViewGroup contentContainer;
    public ParameterView valueView;

    public FeatureParameterView(Context context) {
        super(context);
    }

    public FeatureParameterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureParameterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.title);
        contentContainer = findViewById(R.id.contentContainer);
    }

    /**
     * The editor's current value as text, as the native feature calls take it.
     */
    public String getValue() {
        return valueView.getValueText();
    }

    public void setValue(Value value) {
        valueView.setValue(value);
    }
}
