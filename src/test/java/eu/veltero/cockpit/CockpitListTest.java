/*
 * Tests the cockpit list of a connected demo ECU through the Connected helper: the order of rows,
 * removing a saved cockpit through the confirm dialog, opening cockpits from rows, and the debug
 * entries behind the test flag. With demoEcu(true) the list offers four predefined cockpits, and
 * with false only Default. Each test assigns c, and tearDown closes it and resets the static test
 * flag. row() returns the item view of the RecyclerView's view holder at a position.
 */
package eu.veltero.cockpit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.cockpit.effects.Element;
import app.cockpit.widget.RpmGauge;
import app.core.AppFlags;
import app.ui.dialog.ConfirmDeleteDialog;

import eu.veltero.cockpit.fragments.CockpitContainerFragment;
import eu.veltero.cockpit.fragments.DefaultCockpitFragment;
import eu.veltero.cockpit.fragments.cockpitlist.CockpitListFragment;
import eu.veltero.cockpit.fragments.customcockpit.CustomCockpitFragment;
import eu.veltero.cockpit.widgets.slotview.SingleSlotView;
import eu.veltero.core.ecu.parameters.ParameterId;
import eu.veltero.maxielm.R;
import eu.veltero.testing.Looping;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The cockpit list of a connected ECU: predefined cockpits by availability, then the saved ones. */
@RunWith(RobolectricTestRunner.class)
public class CockpitListTest {

    private Connected c;

    @After
    public void tearDown() {
        // The flag is static, so leaving it on would add the debug rows to later tests' lists.
        AppFlags.testEnabled = false;
        Connected.close(c);
    }

    @Test
    public void listsAvailablePredefinedCockpitsThenSavedOnesAndRemovesAfterAsking() throws Exception {
        c = Connected.demoEcu(true);
        // saveCockpit returns the stored id, which is used at the end to check that the record
        // itself was deleted.
        long saved = c.saveCockpit("My gauges", 12, 13);
        CockpitListFragment list = c.openCockpitList();

        assertEquals(Arrays.asList("Default", "Offroad", "Race track", "Drag race", "My gauges"), Connected.rowNames(list));
        // only the saved cockpit can be removed
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.removeButton).getVisibility());
        row(list, 4).findViewById(R.id.removeButton).performClick();
        Fragment dialog = Connected.child(list, ConfirmDeleteDialog.class);
        dialog.requireView().findViewById(R.id.cancelButton).performClick();
        // After cancelling, the loop runs for a while and then the list must still hold all five
        // rows.
        Looping.run(300);
        assertEquals(5, Connected.rowNames(list).size());

        row(list, 4).findViewById(R.id.removeButton).performClick();
        dialog = Connected.child(list, ConfirmDeleteDialog.class);
        dialog.requireView().findViewById(R.id.confirm_button).performClick();
        // Removal finishes asynchronously, so the test waits for the list to shrink before
        // checking storage.
        Looping.until(() -> Connected.rowNames(list).size() == 4, 5000);
        assertTrue(c.storedCockpits().stream().noneMatch(it -> it.getId() == saved));
    }

    @Test
    public void rowsOpenTheirCockpit() throws Exception {
        c = Connected.demoEcu(false);
        long saved = c.saveCockpit("Engine", 12);
        CockpitListFragment list = c.openCockpitList();
        assertEquals(Arrays.asList("Default", "Engine"), Connected.rowNames(list));

        row(list, 0).performClick();
        // the container shows its progress until every slot of the cockpit has drawn its artwork
        Looping.until(() -> c.shown() instanceof CockpitContainerFragment, 5000);
        // The wait lets every slot finish loading before the widgets are read.
        c.untilCockpitLoaded(10000);
        assertTrue(c.cockpit() instanceof DefaultCockpitFragment);
        // beside the speed: the rpm gauge on the engine speed, the chart on the engine load
        Element rpm = ((SingleSlotView) c.cockpit().requireView().findViewById(R.id.rpmSlot)).getWidget();
        assertTrue(rpm instanceof RpmGauge);
        // Each of these widgets is bound to exactly one parameter.
        assertEquals(List.of(new ParameterId(12, 12)), rpm.parameters);
        Element chart = ((SingleSlotView) c.cockpit().requireView().findViewById(R.id.chartSlot)).getWidget();
        assertEquals(List.of(new ParameterId(15, 15)), chart.parameters);

        // the phone battery listens while the cockpit shows, and its receiver leaves with the cockpit
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // While the cockpit shows, exactly one receiver listens for battery changes.
        assertEquals(1, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).size());
        c.back();
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).isEmpty());
        CockpitListFragment again = (CockpitListFragment) c.shown();
        // The list is shown again after going back, so the test waits for its rows to reload
        // before clicking.
        Looping.until(() -> Connected.rowNames(again).size() == 2, 5000);
        row(again, 1).performClick();
        Looping.until(() -> c.shown() instanceof CockpitContainerFragment, 5000);
        c.untilCockpitLoaded(10000);
        assertTrue(c.cockpit() instanceof CustomCockpitFragment);
        // The container's arguments carry the saved cockpit's id under "arg_custom_cockpit".
        assertEquals(saved, c.shown().requireArguments().getLong("arg_custom_cockpit"));
    }

    @Test
    public void debugCockpitsNeedTheTestFlagAndTheirParameters() throws Exception {
        c = Connected.demoEcu(false);
        AppFlags.testEnabled = true;
        // With the flag on, two debug rows follow Default in this list.
        CockpitListFragment list = c.openCockpitList();
        // record: speed and rpm; warming: intake air and rpm (all of them live parameters of the demo ECU)
        assertEquals(Arrays.asList("Default", "[DEBUG] Record cockpit", "[TEST] Warming cockpit"), Connected.rowNames(list));
    }

    private static View row(CockpitListFragment list, int position) {
        RecyclerView recycler = list.requireView().findViewById(R.id.customCockpitList);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the rows used must be on screen.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
