package eu.veltero.readings;

import static eu.veltero.readings.FeatureScreen.action;
import static eu.veltero.readings.FeatureScreen.click;
import static eu.veltero.readings.FeatureScreen.dutyField;
import static eu.veltero.readings.FeatureScreen.messageBox;
import static eu.veltero.readings.FeatureScreen.read;
import static eu.veltero.readings.FeatureScreen.stage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.TextResources;
import app.parameter.NumericEditView;
import app.parameter.PlaceholderView;
import app.parameter.RadioParameterView;
import app.parameter.TextEditView;

import eu.veltero.core.ecu.features.Action;
import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.ecu.features.FeatureParameter;
import eu.veltero.core.ecu.parameters.ParameterDomain;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.fragments.FeatureFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules of an ECU function's screen, for functions as an ECU's database may define them (given to
 * the ECU screens' host as the function list does): the editor per domain, a function the ECU lacks,
 * a read that runs in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureEditorsTest {
    private ConnectedEcu ecu;

    @After
    public void close() {
        ConnectedEcu.close(ecu);
    }

    @Test
    public void eachDomainGetsItsEditorAndAFunctionTheEcuLacksFailsWithItsStatus() throws Exception {
        ecu = ConnectedEcu.open(1001);
        FeatureParameter[] parameters = {
                new FeatureParameter(false, "Mode", new ParameterDomain(0, 7, false, 5), 0, "", new String[]{"Off", "Auto", "Manual"}),
                new FeatureParameter(false, "Code", new ParameterDomain(0, 0, false, 1), 0, "0123456789ABCDEF", new String[0]),
                new FeatureParameter(false, "Count", new ParameterDomain(0, 9, true, 2), 0, "", new String[0]),
                new FeatureParameter(false, "Note", new ParameterDomain(0, 0, false, 0), 0, "", new String[0])};
        Feature coding = new Feature(99, "Injector coding", "Close", new Action(0, "read", "Read", 0, false),
                new Action[]{new Action(1, "write", "Write", 0, true)}, parameters, new int[0], 0);
        ecu.host().onFeatureSelected(coding);
        FeatureFragment screen = FeatureScreen.shown(ecu);
        assertEquals(View.GONE, screen.requireView().findViewById(R.id.infoButton).getVisibility());

        // radio buttons: one at a time, the value is its bit
        RadioParameterView mode = (RadioParameterView) screen.parameterViews.get(0).valueView;
        mode.radioButtons.get(1).performClick();
        mode.radioButtons.get(2).performClick();
        assertFalse(mode.radioButtons.get(1).isChecked());
        // text: only the valid characters get in
        EditText code = ((TextEditView) screen.parameterViews.get(1).valueView).editText;
        code.setText("12G4");
        assertEquals("", code.getText().toString());
        code.setText("1F");
        // whole numbers: digits only
        TextView count = ((NumericEditView) screen.parameterViews.get(2).valueView).editor;
        assertEquals(InputType.TYPE_CLASS_NUMBER, count.getInputType());
        count.setText("3");
        // no editor for the rest
        assertTrue(screen.parameterViews.get(3).valueView instanceof PlaceholderView);
        assertEquals(View.VISIBLE, screen.parameterViews.get(3).findViewById(R.id.placeholder).getVisibility());
        assertEquals(Arrays.asList("4", "1F", "3", ""), screen.getParameterValues());

        // the ECU has no such function: the read says so with the ECU's status, the editors keep their values
        read(screen);
        assertEquals("Failed to read the feature, status -5", ShadowToast.getTextOfLatestToast());
        assertEquals("1F", code.getText().toString());
        action(screen, "Write").performClick();
        assertEquals(TextResources.getString(LocalizedString.ecu_failedFeatureExecute), messageBox(ecu).content);
    }

    @Test
    public void aBackgroundReadKeepsTheValuesCurrentWithoutAReadButton() throws Exception {
        ecu = ConnectedEcu.open(1001);
        // the engine ECU's radiator fan test, with a read that runs in the background
        FeatureParameter duty = new FeatureParameter(true, "Fan duty", new ParameterDomain(0, 100, true, 2), 0, "0123456789", new String[0]);
        FeatureParameter stages = new FeatureParameter(false, "Fan stages", new ParameterDomain(0, 3, true, 6), 0, "", new String[]{"1", "2"});
        Feature fan = new Feature(1, "Radiator fan", "Close", new Action(0, "read", "Read", 3, false),
                new Action[]{new Action(1, "fanOn", "Switch on", 0, true)}, new FeatureParameter[]{duty, stages}, new int[0], 0);
        ecu.host().onFeatureSelected(fan);
        FeatureFragment screen = FeatureScreen.shown(ecu);
        assertEquals(View.GONE, screen.requireView().findViewById(R.id.defaultActionContainer).getVisibility());
        TextView field = dutyField(screen);
        Looping.until(() -> field.getText().toString().equals("0"), 5000);
        assertTrue(field.isFocusable());
        // the stages are not always editable
        assertFalse(stage(screen, 0).isEnabled());

        // the duty is always editable; the action stops the reads while it runs, they start again after it
        field.setText("30");
        action(screen, "Switch on").performClick();
        click(messageBox(ecu), "Ok");
        assertEquals("Radiator fan running at 30 %", messageBox(ecu).content);
        click(messageBox(ecu), "OK");
        field.setText("");
        Looping.until(() -> field.getText().toString().equals("30"), 5000);
    }
}
