/*
 * Keeps a most-recent-first list of saved cars in memory that mirrors the history stored through
 * Settings. init builds the one shared instance, and its constructor loads the stored list. add
 * reorders the list and writes all of it back.
 */
package app.lanvira;

import android.content.Context;

import eu.veltero.core.Settings;
import eu.veltero.core.savedecus.SavedCar;

import java.util.LinkedList;

public class CarsHistoryManager {
    /**
     * Set only by init. A second init throws, so the stored history is loaded once.
     */
    public static CarsHistoryManager instance;
    public Context context;
    /**
     * Index 0 holds the most recently added car, and add sets no limit on length.
     */
    public LinkedList<SavedCar> lanviRa = new LinkedList<>();

    public CarsHistoryManager(Context context) {
        this.context = context;
        //Load saved cars
        lanviRa.clear();
        lanviRa.addAll(Settings.getInstance().getCarsHistory(this.context));
    }

    public static void init(Context context) {
        if (instance != null) {
            throw new RuntimeException("CarsHistoryManager was initialized for the second time!");
        }
        instance = new CarsHistoryManager(context);
    }

    /**
     * Puts the car first in the history, replacing an equal entry, and stores the whole list.
     */
    public final void add(SavedCar car) {
        lanviRa.remove(car);
        lanviRa.addFirst(car);
        Settings.getInstance().setCarsHistory(context, lanviRa);
    }
}
