/*
 * Matches a SavedCar whose id equals the fixed id; test casts its argument, so any other type
 * throws ClassCastException.
 */
package app.lanvira;

import app.media.export.Predicate;

import eu.veltero.core.savedecus.SavedCar;

public final class SavedCarIdFilter implements Predicate {
    public final int id;

    @Override
    public final boolean test(Object obj) {
        int expectedId = id;
        return ((SavedCar) obj).getId() == expectedId;
    }

    public SavedCarIdFilter(int id) {
        this.id = id;
    }
}
