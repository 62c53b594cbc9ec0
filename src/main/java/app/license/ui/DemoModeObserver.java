/*
 * Observes a Boolean and sets the button's demo state to its inverse: true turns demo off, false
 * turns it on, and null leaves the button unchanged.
 */
package app.license.ui;

import eu.veltero.customviews.button.CustomButton;

import androidx.lifecycle.Observer;

public final class DemoModeObserver implements Observer {
    public final /* synthetic */ CustomButton button;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        CustomButton button2 = this.button;
        Boolean enabled = (Boolean) obj;
        if (enabled != null) {
            button2.setDemoEnabled(!enabled.booleanValue());
        }
    }

    public DemoModeObserver(CustomButton customButton) {
        super();
        this.button = customButton;
    }
}
