/*
 * Base for the parameter editors: each subclass adds its widgets to container in populate and
 * later converts between those widgets and a Value. container must be set before populate is
 * called, since getContext reads it.
 */
package app.parameter;

import android.content.Context;
import android.view.ViewGroup;

import eu.veltero.core.ecu.features.FeatureParameter;
import eu.veltero.core.ecu.parameters.Value;

public abstract class ParameterView {
    public ViewGroup container;

    public Context getContext() {
        return container.getContext();
    }

    public abstract void populate(FeatureParameter parameter, boolean readOnly);
    public abstract String getValueText();
    public abstract void setValue(Value value);
}
