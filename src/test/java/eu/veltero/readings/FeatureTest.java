package eu.veltero.readings;

import static eu.veltero.readings.ConnectedEcu.row;
import static eu.veltero.readings.ConnectedEcu.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.TextResources;
import app.ecu.simulation.LoadingDialog;
import app.ecu.simulation.MessageBoxDialog;
import app.parameter.CheckBoxParameterView;
import app.parameter.NumericEditView;
import app.parameter.PlaceholderView;
import app.parameter.RadioParameterView;
import app.parameter.TextEditView;
import app.ui.featureinfo.FeatureInfoDialog;

import eu.veltero.core.ecu.features.Action;
import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.ecu.features.FeatureParameter;
import eu.veltero.core.ecu.parameters.ParameterDomain;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.customviews.button.CustomButton;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.fragments.FeatureFragment;
import eu.veltero.ui.ecu.fragments.FeatureListFragment;
import eu.veltero.ui.views.featureparameter.FeatureParameterView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** ECU functions of the demo ECUs: the lists per overview button, a function's editors, reading its values, running its actions. */
@RunWith(RobolectricTestRunner.class)
public class FeatureTest {
    private ConnectedEcu ecu;

    @After
    public void close() {
        ecu.close();
    }

    @Test
    public void aTestReadsItsValuesAndRunsItsActions() throws Exception {
        ecu = ConnectedEcu.open(1001);
        FeatureFragment screen = open(R.id.testsButton, LocalizedString.overview_tests, "Radiator fan");

        // one editor per parameter, by its domain
        assertEquals(2, screen.parameterViews.size());
        FeatureParameterView duty = screen.parameterViews.get(0);
        FeatureParameterView stages = screen.parameterViews.get(1);
        assertEquals("Fan duty", duty.titleView.getText().toString());
        assertTrue(duty.valueView instanceof NumericEditView);
        assertTrue(stages.valueView instanceof CheckBoxParameterView);
        assertEquals(2, ((CheckBoxParameterView) stages.valueView).checkBoxes.size());
        assertEquals("Stage 2", ((CheckBoxParameterView) stages.valueView).checkBoxes.get(1).getText().toString());

        // read: the fan is off
        read(screen);
        assertEquals("0", dutyField(screen).getText().toString());
        assertFalse(stage(screen, 0).isChecked() || stage(screen, 1).isChecked());

        // switch on at 80 %: a long action, under the wait dialog; the ECU asks first, then reports the result
        dutyField(screen).setText("80");
        action(screen, "Switch on").performClick();
        MessageBoxDialog question = messageBox();
        assertEquals("Keep hands clear of the radiator fan. Start the test?", question.content);
        LoadingDialog wait = screen.waitDialog;
        assertTrue(wait != null && wait.isAdded());
        click(question, "Ok");
        MessageBoxDialog result = messageBox();
        assertEquals("Radiator fan running at 80 %", result.content);
        assertEquals("Switching on Radiator fan", wait.loadingText.getText().toString());
        assertTrue(screen.waitDialog == null && !wait.isAdded());
        click(result, "OK");

        // read again: both stages run
        read(screen);
        assertEquals("80", dutyField(screen).getText().toString());
        assertTrue(stage(screen, 0).isChecked() && stage(screen, 1).isChecked());
    }

    @Test
    public void wrongValuesAndRefusalsComeBackAsMessagesAndTheInfoIsShown() throws Exception {
        ecu = ConnectedEcu.open(1001);
        FeatureFragment screen = open(R.id.testsButton, LocalizedString.overview_tests, "Radiator fan");
        dutyField(screen).setText("150");
        action(screen, "Switch on").performClick();
        click(messageBox(), "Ok");
        assertEquals("Radiator fan: the duty must be 0 to 100 %", messageBox().content);
        click(messageBox(), "OK");

        dutyField(screen).setText("40");
        action(screen, "Switch on").performClick();
        click(messageBox(), "Cancel");
        assertEquals("Radiator fan: cancelled", messageBox().content);
        click(messageBox(), "OK");

        // a short action runs without the wait dialog
        action(screen, "Switch off").performClick();
        assertEquals("Radiator fan switched off", messageBox().content);
        assertTrue(screen.waitDialog == null);
        click(messageBox(), "OK");

        // the info text of the test, from the language database
        screen.requireView().findViewById(R.id.infoButton).performClick();
        Looping.until(() -> screen.getChildFragmentManager().findFragmentByTag("html_info_dialog") != null
                && screen.getChildFragmentManager().findFragmentByTag("html_info_dialog").isResumed(), 5000);
        FeatureInfoDialog info = (FeatureInfoDialog) screen.getChildFragmentManager().findFragmentByTag("html_info_dialog");
        WebView page = (WebView) info.container.getChildAt(info.container.getChildCount() - 1);
        assertTrue(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h3>Radiator fan</h3>"));
    }

    @Test
    public void anInspectionOfTheBrakesEcuIsListedUnderItsOwnButton() throws Exception {
        ecu = ConnectedEcu.open(1003);
        View overview = ecu.current().requireView();
        assertTrue(overview.findViewById(R.id.testsButton) == null || overview.findViewById(R.id.testsButton).getParent() == null);
        FeatureFragment screen = open(R.id.inspectionsButton, LocalizedString.overview_inspections, "Wheel speed sensor check");
        assertEquals(View.GONE, screen.requireView().findViewById(R.id.infoButton).getVisibility());
        FeatureParameterView speed = screen.parameterViews.get(0);
        assertTrue(speed.valueView instanceof NumericEditView);
        TextView field = ((NumericEditView) speed.valueView).editor;
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, field.getInputType());
        read(screen);
        double kmh = Double.parseDouble(field.getText().toString());
        assertTrue("speed " + kmh, kmh >= 0 && kmh <= 250);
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
        Looping.until(() -> ecu.current() instanceof FeatureFragment && ecu.current().getView() != null, 5000);
        FeatureFragment screen = (FeatureFragment) ecu.current();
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
        assertEquals(TextResources.getString(LocalizedString.ecu_failedFeatureExecute), messageBox().content);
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
        Looping.until(() -> ecu.current() instanceof FeatureFragment && ecu.current().getView() != null, 5000);
        FeatureFragment screen = (FeatureFragment) ecu.current();
        assertEquals(View.GONE, screen.requireView().findViewById(R.id.defaultActionContainer).getVisibility());
        TextView field = dutyField(screen);
        Looping.until(() -> field.getText().toString().equals("0"), 5000);
        assertTrue(field.isFocusable());

        // the duty is always editable; the action stops the reads while it runs, they start again after it
        field.setText("30");
        action(screen, "Switch on").performClick();
        click(messageBox(), "Ok");
        assertEquals("Radiator fan running at 30 %", messageBox().content);
        click(messageBox(), "OK");
        field.setText("");
        Looping.until(() -> field.getText().toString().equals("30"), 5000);
    }

    /** Taps the overview button, checks the list's title and that it holds just the named function, and opens it. */
    private FeatureFragment open(int button, LocalizedString title, String name) {
        FeatureListFragment list = ecu.tap(button, FeatureListFragment.class);
        assertEquals(TextResources.getString(title), ((TextView) list.requireView().findViewById(R.id.barTitleTextView)).getText().toString());
        RecyclerView functions = list.requireView().findViewById(R.id.testList);
        assertEquals(1, functions.getAdapter().getItemCount());
        assertEquals(name, text(row(functions, 0), R.id.name));
        row(functions, 0).performClick();
        Looping.until(() -> ecu.current() instanceof FeatureFragment && ecu.current().getView() != null, 5000);
        FeatureFragment screen = (FeatureFragment) ecu.current();
        assertEquals(name, ((TextView) screen.requireView().findViewById(R.id.subTitleTextView)).getText().toString());
        return screen;
    }

    private void read(FeatureFragment screen) {
        View button = screen.requireView().findViewById(R.id.defaultActionButton);
        button.performClick();
        assertFalse(button.isEnabled());
        Looping.until(button::isEnabled, 5000);
        Looping.run(50);
    }

    private static EditText dutyField(FeatureFragment screen) {
        return (EditText) ((NumericEditView) screen.parameterViews.get(0).valueView).editor;
    }

    private static CheckBox stage(FeatureFragment screen, int index) {
        return ((CheckBoxParameterView) screen.parameterViews.get(1).valueView).checkBoxes.get(index);
    }

    private static CustomButton action(FeatureFragment screen, String description) {
        ViewGroup actions = screen.requireView().findViewById(R.id.actionContainer);
        for (int i = 0; i < actions.getChildCount(); i++) {
            CustomButton button = (CustomButton) actions.getChildAt(i);
            if (button.textView.getText().toString().equals(description)) return button;
        }
        throw new AssertionError("no action " + description);
    }

    /** The message box the app shows over the screen. */
    private MessageBoxDialog messageBox() {
        Looping.until(() -> ecu.activity.messageBoxFragment != null && ecu.activity.messageBoxFragment.getView() != null, 10000);
        return ecu.activity.messageBoxFragment;
    }

    private static void click(MessageBoxDialog box, String button) {
        for (int id : new int[]{R.id.positiveButton, R.id.neutralButton, R.id.negativeButton}) {
            CustomButton view = box.requireView().findViewById(id);
            if (view.getVisibility() == View.VISIBLE && view.textView.getText().toString().equals(button)) {
                view.performClick();
                Looping.run(50);
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }
}
