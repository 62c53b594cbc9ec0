/*
 * Holds the favourite cars in memory as one shared instance, loaded from Settings when init builds
 * it. Code changes the public list directly, and nothing is stored until save writes the whole
 * list back. Changes made without calling save exist only in memory.
 */
package app.lanvira;

import android.content.Context;

import eu.veltero.core.Settings;
import eu.veltero.core.savedecus.SavedCar;

import java.util.LinkedList;
import java.util.List;

public class FavouriteCarsManager {
    public static FavouriteCarsManager instance;
    public Context context;
    public List<SavedCar> favouriteCars = new LinkedList<>();

    public FavouriteCarsManager(Context context) {
        this.context = context;
        //Load favourite cars
        favouriteCars.clear();
        favouriteCars.addAll(Settings.getInstance().getFavouriteCars(this.context));
    }

    /**
     * Requires init to have run first; otherwise it throws instead of returning null.
     */
    public static FavouriteCarsManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("FavouriteCarsManager was not initialized!");
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance != null) {
            throw new RuntimeException("FavouriteCarsManager is initialized for the second time!");
        }
        instance = new FavouriteCarsManager(context);
    }

    public final void save() {
        Settings.getInstance().setFavouriteCars(context, favouriteCars);
    }
}
