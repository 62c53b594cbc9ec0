/*
 * Drives the demo ECU session that Connected opens through the whole custom cockpit flow: two live
 * parameters are picked, the cockpit button builds a CustomCockpitFragment, the save dialog stores
 * it under a name, and the cockpit list reopens it. Fragment swaps, database writes and gauge
 * values all arrive asynchronously, so each step waits on the looper through Looping or
 * Connected's frame-drawing waits. The private helpers read the gauges from the main slot's widget
 * tree, so the checks rest on what the RangeWidget children show. The Connected field is shared
 * with tearDown, which JUnit runs even after a failed assertion.
 */
package eu.veltero.cockpit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.cockpit.effects.Element;
import app.cockpit.widget.RangeWidget;
import app.cockpit.ui.SaveCockpitDialog;

import eu.veltero.cockpit.fragments.cockpitlist.CockpitListFragment;
import eu.veltero.cockpit.fragments.customcockpit.CustomCockpitFragment;
import eu.veltero.cockpit.repositories.database.DbCustomCockpit;
import eu.veltero.cockpit.widgets.slotview.SingleSlotView;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;
import eu.veltero.ui.ecu.fragments.LiveParametersFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A custom cockpit made from live parameters: gauges fed by the ECU, saved under a name, listed, reopened. */
@RunWith(RobolectricTestRunner.class)
public class CustomCockpitTest {
    /**
     * Stays null if demoEcu throws; Connected.close checks for null and still resets the process
     * in its finally block.
     */
    private Connected c;

    @After
    public void tearDown() {
        // Stops the ECU session, destroys the activity and clears the cockpit database, so the
        // next test finds no saved cockpits.
        Connected.close(c);
    }

    @Test
    public void cockpitOfTwoLiveParametersIsSavedListedAndReopened() {
        // false leaves the motion sensors out; demoEcu returns only once the ECU overview is the
        // shown fragment.
        c = Connected.demoEcu(false);
        ((EcuOverviewFragment) c.shown()).liveParametersButton.performClick();
        // The cast below needs both the new fragment and its view, which appear only after the
        // looper has run.
        Looping.until(() -> c.shown() instanceof LiveParametersFragment && c.shown().getView() != null, 5000);
        LiveParametersFragment live = (LiveParametersFragment) c.shown();
        // Gives the parameter list time to bind its rows; pick only finds rows that the
        // RecyclerView already holds as children.
        Looping.run(200);
        pick(live, "Engine speed");
        pick(live, "Vehicle speed");
        live.requireView().findViewById(R.id.cockpitButton).performClick();

        // cockpit() stays null until the container exists and has added its child under the
        // cockpit tag.
        Looping.until(() -> c.cockpit() instanceof CustomCockpitFragment && c.cockpit().getView() != null, 5000);
        View progress = c.shown().requireView().findViewById(R.id.progressView);
        // Read before any further looping, so the progress is seen while the slots are still
        // loading.
        assertEquals(View.VISIBLE, progress.getVisibility());
        // the progress goes once every slot has drawn its artwork; then the ECU's values arrive
        c.untilCockpitLoaded(10000);
        c.untilDrawn(() -> fed(gauges(c.cockpit())), 10000);
        // The gauges are the main widget's children in order, and they follow the order in which
        // the parameters were picked.
        assertEquals(Arrays.asList("Engine speed", "Vehicle speed"), labels(gauges(c.cockpit())));

        View save = c.cockpit().requireView().findViewById(R.id.saveButton);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // child polls the cockpit's child fragments for up to 5 s until the dialog has a view.
        SaveCockpitDialog dialog = Connected.child(c.cockpit(), SaveCockpitDialog.class);
        EditText name = dialog.requireView().findViewById(R.id.nameEditText);
        // The dialog proposes a default name starting with "Cockpit ", which is replaced before
        // saving.
        assertTrue(name.getText().toString().startsWith("Cockpit "));
        name.setText("Track day");
        dialog.requireView().findViewById(R.id.saveButton).performClick();
        // storedCockpits reads this ECU's rows through LiveData by id, car, system and year, so
        // the test polls until the write shows up.
        Looping.until(() -> c.storedCockpits().size() == 1, 5000);
        DbCustomCockpit stored = c.storedCockpits().get(0);
        assertEquals("Track day", stored.getName());
        assertEquals(2, stored.getParameters().size());
        assertEquals("Saved info", ShadowToast.getTextOfLatestToast());
        // the saved cockpit is shown anew (no longer offered for saving) and fed
        c.untilDrawn(() -> c.cockpit().requireView().findViewById(R.id.saveButton).getVisibility() == View.GONE, 5000);
        // Draws frames for 300 ms so the reshown cockpit can settle before the next wait checks
        // that it is fed.
        c.drawnFor(300);
        c.untilDrawn(() -> fed(gauges(c.cockpit())), 10000);

        // back to the overview (the ranges seen so far are written back on leaving), then the list
        c.back();
        // Each back press runs the looper for 300 ms; the overview is then waited for, not
        // assumed.
        c.back();
        Looping.until(() -> c.shown() instanceof EcuOverviewFragment, 5000);
        // The first parameter's max turns positive only after the ranges seen while the cockpit
        // ran have been written back.
        Looping.until(() -> c.storedCockpits().get(0).getParameters().get(0).getMax() > 0, 5000);
        CockpitListFragment list = c.openCockpitList();
        // The built-in Default row comes first, so index 1 below is the saved cockpit.
        assertEquals(Arrays.asList("Default", "Track day"), Connected.rowNames(list));
        RecyclerView rows = list.requireView().findViewById(R.id.customCockpitList);
        rows.getChildAt(1).performClick();
        c.untilCockpitLoaded(10000);
        assertTrue(c.cockpit() instanceof CustomCockpitFragment);
        c.untilDrawn(() -> fed(gauges(c.cockpit())), 10000);
        // a saved cockpit is no longer offered for saving
        assertEquals(View.GONE, c.cockpit().requireView().findViewById(R.id.saveButton).getVisibility());
        assertEquals(Arrays.asList("Engine speed", "Vehicle speed"), labels(gauges(c.cockpit())));
    }

    /**
     * Looks only at rows the RecyclerView currently holds, so a row that was never bound cannot be
     * found; a missing name fails the test.
     */
    private static void pick(LiveParametersFragment live, String description) {
        RecyclerView list = live.requireView().findViewById(R.id.liveParametersList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView box = list.getChildAt(i).findViewById(R.id.checkBox);
            if (box.getText().toString().equals(description)) {
                list.getChildAt(i).performClick();
                Looping.run(50);
                return;
            }
        }
        throw new AssertionError("no live parameter " + description);
    }

    private static List<RangeWidget> gauges(Fragment cockpit) {
        List<RangeWidget> gauges = new ArrayList<>();
        // A null widget gives an empty list; every child of the root widget is cast to
        // RangeWidget.
        Element root = ((SingleSlotView) cockpit.requireView().findViewById(R.id.mainSlot)).getWidget();
        if (root != null) {
            for (Element child : root.children) gauges.add((RangeWidget) child);
        }
        return gauges;
    }

    /** Every gauge shows a reading (its value text and its unit). */
    private static boolean fed(List<RangeWidget> gauges) {
        // An empty list counts as not fed, so a cockpit whose widget is not built yet cannot pass.
        if (gauges.isEmpty()) return false;
        for (RangeWidget gauge : gauges) {
            if (gauge.primaryText.text.isEmpty() || gauge.secondaryText.text.isEmpty()) return false;
        }
        return true;
    }

    private static List<String> labels(List<RangeWidget> gauges) {
        List<String> labels = new ArrayList<>();
        for (RangeWidget gauge : gauges) labels.add(gauge.label.text);
        return labels;
    }
}
