/*
 * Matches strings equal to a fixed target; a non-String argument throws ClassCastException and a
 * null one throws NullPointerException.
 */
package app.connection.dialog;

import app.media.export.Predicate;

public final class StringEqualsPredicate implements Predicate {
    public final String target;

    public StringEqualsPredicate(String target) {
        this.target = target;
    }

    @Override
    public final boolean test(Object It) {
        return ((String)It).equals(target);
    }
}
