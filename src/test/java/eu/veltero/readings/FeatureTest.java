/*
 * Tests the screens of ECU functions by driving them as a user would, through the ConnectedEcu and
 * FeatureScreen helpers. Each test opens an ECU by id and goes through the private open helper.
 * That helper taps an overview button, checks that the list holds exactly one function, and
 * returns that function's FeatureFragment. The tests then type into its editors, read, run actions
 * and answer the message boxes in the order the ECU raises them. The shared ecu field links each
 * test to the @After method, which closes the connection.
 */
package eu.veltero.readings;

import static eu.veltero.readings.ConnectedEcu.row;
import static eu.veltero.readings.ConnectedEcu.text;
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
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TextResources;
import app.ecu.simulation.LoadingDialog;
import app.ecu.simulation.MessageBoxDialog;
import app.parameter.CheckBoxParameterView;
import app.parameter.NumericEditView;
import app.ui.featureinfo.FeatureInfoDialog;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.fragments.FeatureFragment;
import eu.veltero.ui.ecu.fragments.FeatureListFragment;
import eu.veltero.ui.views.featureparameter.FeatureParameterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** ECU functions of the demo ECUs: the list per overview button, a function's editors, reading its values, running its actions, its info. */
@RunWith(RobolectricTestRunner.class)
public class FeatureTest {
    /**
     * Assigned by each test before anything else; if ConnectedEcu.open throws, it stays null for
     * close.
     */
    private ConnectedEcu ecu;

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    public void close() {
        ConnectedEcu.close(ecu);
    }

    @Test
    public void aTestReadsItsValuesAndRunsItsActions() throws Exception {
        ecu = ConnectedEcu.open(1001);
        // open fails unless the tests list of ECU 1001 holds "Radiator fan" as its only row.
        FeatureFragment screen = open(R.id.testsButton, LocalizedString.overview_tests, "Radiator fan");

        // one editor per parameter, by its domain
        assertEquals(2, screen.parameterViews.size());
        // dutyField and stage in FeatureScreen take editors by index, so they depend on this
        // order: the numeric duty at 0 and the stage check boxes at 1.
        FeatureParameterView duty = screen.parameterViews.get(0);
        FeatureParameterView stages = screen.parameterViews.get(1);
        assertEquals("Fan duty", duty.titleView.getText().toString());
        assertTrue(duty.valueView instanceof NumericEditView);
        assertTrue(stages.valueView instanceof CheckBoxParameterView);
        // stage(screen, 1) below needs at least two boxes.
        assertEquals(2, ((CheckBoxParameterView) stages.valueView).checkBoxes.size());
        assertEquals("Stage 2", ((CheckBoxParameterView) stages.valueView).checkBoxes.get(1).getText().toString());

        // read: the fan is off
        read(screen);
        // The first read shows a duty of "0", the fan-off state checked on the next line.
        assertEquals("0", dutyField(screen).getText().toString());
        assertFalse(stage(screen, 0).isChecked() || stage(screen, 1).isChecked());

        // switch on at 80 %: a long action, under the wait dialog; the ECU asks first, then reports the result
        dutyField(screen).setText("80");
        // The typed 80 is the value the action sends; the question appears before any result.
        action(screen, "Switch on").performClick();
        MessageBoxDialog question = messageBox(ecu);
        assertEquals("Keep hands clear of the radiator fan. Start the test?", question.content);
        // The wait dialog is already added while the question is still open, so a long action
        // shows it from the start.
        LoadingDialog wait = screen.waitDialog;
        assertTrue(wait != null && wait.isAdded());
        // click matches the exact button text, so the question's "Ok" and the result's "OK" must
        // be spelled as each box shows them.
        click(question, "Ok");
        MessageBoxDialog result = messageBox(ecu);
        assertEquals("Radiator fan running at 80 %", result.content);
        // The local reference lets the dialog's text be checked even though screen.waitDialog is
        // cleared on the next line.
        assertEquals("Switching on Radiator fan", wait.loadingText.getText().toString());
        // The result box only appears after the wait dialog has been removed and its field reset
        // to null.
        assertTrue(screen.waitDialog == null && !wait.isAdded());
        click(result, "OK");

        // read again: both stages run
        read(screen);
        // After switching on at 80 %, a read returns 80 and both stages set.
        assertEquals("80", dutyField(screen).getText().toString());
        assertTrue(stage(screen, 0).isChecked() && stage(screen, 1).isChecked());

        // the view is made again, as on return from the back stack: a read fills the new editors
        FragmentManager fragments = screen.getParentFragmentManager();
        // commitNow runs the detach and attach at once, so the screen's view is destroyed and
        // recreated before the asserts below.
        fragments.beginTransaction().detach(screen).commitNow();
        fragments.beginTransaction().attach(screen).commitNow();
        // Exactly 2 views after recreation, so the editors of the old view were not kept next to
        // the new ones.
        assertEquals(2, screen.parameterViews.size());
        read(screen);
        assertEquals("80", dutyField(screen).getText().toString());
    }

    @Test
    public void wrongValuesAndRefusalsComeBackAsMessagesAndTheInfoIsShown() throws Exception {
        ecu = ConnectedEcu.open(1001);
        FeatureFragment screen = open(R.id.testsButton, LocalizedString.overview_tests, "Radiator fan");
        // 150 is outside the allowed 0 to 100, but the ECU still asks its question first; the
        // range refusal only follows the "Ok".
        dutyField(screen).setText("150");
        action(screen, "Switch on").performClick();
        click(messageBox(ecu), "Ok");
        assertEquals("Radiator fan: the duty must be 0 to 100 %", messageBox(ecu).content);
        click(messageBox(ecu), "OK");

        // 40 is in range, so only the Cancel below stops the test.
        dutyField(screen).setText("40");
        action(screen, "Switch on").performClick();
        click(messageBox(ecu), "Cancel");
        assertEquals("Radiator fan: cancelled", messageBox(ecu).content);
        click(messageBox(ecu), "OK");

        // a short action runs without the wait dialog
        action(screen, "Switch off").performClick();
        // Switch off shows its result box without a question first.
        assertEquals("Radiator fan switched off", messageBox(ecu).content);
        assertTrue(screen.waitDialog == null);
        click(messageBox(ecu), "OK");

        // the info text of the test, from the language database
        screen.requireView().findViewById(R.id.infoButton).performClick();
        // The info dialog is a child fragment with the tag "html_info_dialog"; waiting until it is
        // resumed makes sure its view and container exist.
        Looping.until(() -> screen.getChildFragmentManager().findFragmentByTag("html_info_dialog") != null
                && screen.getChildFragmentManager().findFragmentByTag("html_info_dialog").isResumed(), 5000);
        FeatureInfoDialog info = (FeatureInfoDialog) screen.getChildFragmentManager().findFragmentByTag("html_info_dialog");
        // The page is taken as the container's last child.
        WebView page = (WebView) info.container.getChildAt(info.container.getChildCount() - 1);
        // Robolectric's WebView shadow keeps the HTML passed to loadDataWithBaseURL, so the
        // heading can be found without rendering it.
        assertTrue(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h3>Radiator fan</h3>"));
    }

    @Test
    public void anInspectionOfTheBrakesEcuIsListedUnderItsOwnButton() throws Exception {
        ecu = ConnectedEcu.open(1003);
        View overview = ecu.current().requireView();
        // For ECU 1003 the tests button is either missing from the layout or not attached to a
        // parent.
        assertTrue(overview.findViewById(R.id.testsButton) == null || overview.findViewById(R.id.testsButton).getParent() == null);
        FeatureFragment screen = open(R.id.inspectionsButton, LocalizedString.overview_inspections, "Wheel speed sensor check");
        // This inspection hides the info button.
        assertEquals(View.GONE, screen.requireView().findViewById(R.id.infoButton).getVisibility());
        FeatureParameterView speed = screen.parameterViews.get(0);
        assertTrue(speed.valueView instanceof NumericEditView);
        TextView field = ((NumericEditView) speed.valueView).editor;
        // The speed editor accepts decimal numbers, not only whole numbers.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, field.getInputType());
        read(screen);
        double kmh = Double.parseDouble(field.getText().toString());
        // Any value read between 0 and 250 km/h passes.
        assertTrue("speed " + kmh, kmh >= 0 && kmh <= 250);
    }

    /** Taps the overview button, checks the list's title and that it holds just the named function, and opens it. */
    private FeatureFragment open(int button, LocalizedString title, String name) {
        // ecu.tap returns the screen it opens, cast to the class given.
        FeatureListFragment list = ecu.tap(button, FeatureListFragment.class);
        assertEquals(TextResources.getString(title), ((TextView) list.requireView().findViewById(R.id.barTitleTextView)).getText().toString());
        RecyclerView functions = list.requireView().findViewById(R.id.testList);
        // With exactly one row, row 0 must be the named function.
        assertEquals(1, functions.getAdapter().getItemCount());
        assertEquals(name, text(row(functions, 0), R.id.name));
        row(functions, 0).performClick();
        FeatureFragment screen = FeatureScreen.shown(ecu);
        // The opened screen shows the function's name as its subtitle.
        assertEquals(name, ((TextView) screen.requireView().findViewById(R.id.subTitleTextView)).getText().toString());
        return screen;
    }

}
