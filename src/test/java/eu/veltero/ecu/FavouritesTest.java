/*
 * Covers saving a connected ECU as a favourite car, opening it again from the favourites list, and
 * the history of connected cars. Unlike the other tests here, setUp only creates the server, and
 * each test starts the activity itself. Both tests connect to the engine ECU of the demo car with
 * the 1.6 TDI and disconnect from the overview. The lists are then checked both on screen and in
 * Settings, where favourites and history are stored.
 */
package eu.veltero.ecu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.ecu.simulation.SaveCarDialog;
import eu.veltero.core.savedecus.SavedCar;
import app.prirotix.adapter.EcuListAdapter;
import app.repository.RepositoryManager;

import eu.veltero.core.Settings;
import eu.veltero.maxielm.R;
import eu.veltero.stubs.AccountServerStandIn;
import eu.veltero.testing.Looping;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.ecu.fragments.EcuFragment;
import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;
import eu.veltero.ui.ecu.fragments.eculist.CarsHistoryFragment;
import eu.veltero.ui.ecu.fragments.eculist.FavouriteCarsFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saving the connected car, the favourites list and the history of connected cars. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private AccountServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new AccountServerStandIn();
    }

    @After
    public void tearDown() {
        EcuScreens.stop(server);
    }

    /**
     * Waits until the host fragment has left and the repository's session has stopped. It then
     * runs the looper for 300 ms, so the next step sees the screen that follows.
     */
    private static void disconnect(MainActivity activity, EcuFragment host) {
        EcuScreens.click(EcuScreens.child(host).requireView(), R.id.disconnectButton);
        Looping.until(() -> !host.isAdded() && !RepositoryManager.getInstance().getEcuRepository().isActive(), 5000);
        Looping.run(300);
    }

    @Test
    public void aSavedCarIsListedInTheFavouritesAndOpensItsEcu() {
        MainActivity activity = EcuScreens.start(server, Settings.ConnectionType.Wifi);
        EcuScreens.openEcuList(activity, 0);
        EcuFragment host = EcuScreens.connect(activity, "Engine control module");
        View overview = EcuScreens.child(host).requireView();

        EcuScreens.click(overview, R.id.favouriteButton);
        SaveCarDialog save = EcuScreens.find(activity, SaveCarDialog.class);
        // With the name field still empty, the save button is disabled.
        assertFalse(save.saveButton.isEnabled());
        ((EditText) save.requireView().findViewById(R.id.nameEditText)).setText("My demo car");
        EcuScreens.click(save.requireView(), R.id.saveButton);
        Looping.until(() -> !save.isAdded(), 5000);
        // Once the dialog has closed, the overview's subtitle shows the saved name and its
        // favourite button is hidden.
        assertEquals("My demo car", EcuScreens.text(overview, R.id.subTitleTextView));
        assertEquals(View.GONE, overview.findViewById(R.id.favouriteButton).getVisibility());
        // Read back from Settings, to check what was stored as well as what the screen shows.
        List<SavedCar> stored = Settings.getInstance().getFavouriteCars(RuntimeEnvironment.getApplication());
        assertEquals(1, stored.size());
        assertEquals("My demo car", stored.get(0).getName());
        // 1001 is the 1.6 TDI's engine ECU, the one connected above, and the VIN is stored with
        // the car.
        assertEquals(1001, stored.get(0).getEcuId());
        assertEquals("WDD2040011A000042", stored.get(0).getVin());

        disconnect(activity, host);
        // disconnect ends on the ECU list; backToMenu presses Back up to ten times until the menu
        // is visible.
        EcuScreens.click(EcuScreens.backToMenu(activity), R.id.favouriteButton);
        FavouriteCarsFragment favourites = EcuScreens.shown(activity, FavouriteCarsFragment.class);
        RecyclerView rows = favourites.requireView().findViewById(R.id.listView);
        assertEquals(Arrays.asList("My demo car"), EcuScreens.rows(rows, R.id.nameTextView));
        // The protocol column shows the ECU's name.
        assertEquals(Arrays.asList("Engine control module"), EcuScreens.rows(rows, R.id.protocolTextView));
        assertEquals(Arrays.asList("WDD2040011A000042"), EcuScreens.rows(rows, R.id.vinTextView));

        // Tapping the row's background connects straight to the saved ECU, with no make, car or
        // engine choice.
        EcuScreens.click(rows.getChildAt(0), R.id.backgroundView);
        EcuFragment again = EcuScreens.connected(activity);
        assertTrue(EcuScreens.child(again) instanceof EcuOverviewFragment);
        assertEquals("My demo car", EcuScreens.text(EcuScreens.child(again).requireView(), R.id.subTitleTextView));
        disconnect(activity, again);
        // both connects went into the history of cars as one entry, named after the car
        List<SavedCar> history = Settings.getInstance().getCarsHistory(RuntimeEnvironment.getApplication());
        assertEquals(1, history.size());
        assertEquals("Demo Car", history.get(0).getName());

        // removing it empties the list
        FavouriteCarsFragment list = EcuScreens.shown(activity, FavouriteCarsFragment.class);
        RecyclerView shown = list.requireView().findViewById(R.id.listView);
        EcuScreens.click(shown.getChildAt(0), R.id.removeButton);
        // The remove button empties the adapter by the time click's 100 ms looper run ends, with
        // no further wait.
        assertEquals(0, shown.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.emptyTextView.getVisibility());
        assertTrue(Settings.getInstance().getFavouriteCars(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void theHistoryListsTheConnectedCarUntilCleared() {
        MainActivity activity = EcuScreens.start(server, Settings.ConnectionType.Wifi);
        EcuScreens.openEcuList(activity, 0);
        disconnect(activity, EcuScreens.connect(activity, "Engine control module"));
        EcuScreens.backToMenu(activity);
        // as the menu's history button does, which this flavour hides
        activity.openHistory();
        // The single connect above is what put the demo car into the history.
        CarsHistoryFragment history = EcuScreens.shown(activity, CarsHistoryFragment.class);
        RecyclerView rows = history.requireView().findViewById(R.id.listView);
        assertEquals(Arrays.asList("Demo Car"), EcuScreens.rows(rows, R.id.nameTextView));
        assertEquals(View.GONE, history.emptyTextView.getVisibility());

        EcuScreens.click(history.requireView(), R.id.clearButton);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.emptyTextView.getVisibility());
        // With nothing left to clear, the clear button is disabled.
        assertFalse(history.clearButton.isEnabled());
        assertTrue(Settings.getInstance().getCarsHistory(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
