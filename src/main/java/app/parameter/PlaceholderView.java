/*
 * Stands in for a parameter that has no editor. It only makes the container's placeholder view
 * visible, reports empty value text and ignores any value set on it.
 */
package app.parameter;

import android.view.View;

import eu.veltero.core.ecu.features.FeatureParameter;
import eu.veltero.core.ecu.parameters.Value;
import eu.veltero.maxielm.R;

public class PlaceholderView extends ParameterView {
    @Override
    public void populate(FeatureParameter parameter, boolean readOnly) {
        container.findViewById(R.id.placeholder).setVisibility(View.VISIBLE);
    }

    @Override
    public String getValueText() {
        return "";
    }

    @Override
    public void setValue(Value value) {
    }
}
