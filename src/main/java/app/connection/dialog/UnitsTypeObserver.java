/*
 * Shows the observed units type on the metric and imperial radio buttons; the first constructor
 * argument is the metric button and the second is the imperial one.
 */
package app.connection.dialog;

import android.widget.RadioButton;

import eu.veltero.core.Settings;
import eu.veltero.logger.Logger;

public final class UnitsTypeObserver implements androidx.lifecycle.Observer {
    public final RadioButton metricButton;
    public final RadioButton imperialButton;

    public UnitsTypeObserver(RadioButton radioButton, RadioButton radioButton2) {
        this.metricButton = radioButton;
        this.imperialButton = radioButton2;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Settings.UnitsType unitsType = (Settings.UnitsType) obj;
        Logger.addLog(Logger.Tag.App, "selected units type changed");
        // Any value other than Metric, including null, checks the imperial button. If the check
        // listeners are attached, the resulting callback reaches setUnitsType2 with an unchanged
        // value and returns early.
        if (unitsType == Settings.UnitsType.Metric) {
            metricButton.setChecked(true);
        } else {
            imperialButton.setChecked(true);
        }
    }
}
