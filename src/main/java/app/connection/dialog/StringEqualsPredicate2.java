/*
 * Matches a String exactly against the value given at construction; the match is case-sensitive,
 * so "de" does not match "DE".
 */
package app.connection.dialog;

import app.media.export.Predicate;

public final class StringEqualsPredicate2 implements Predicate {
    public final String value;

    public StringEqualsPredicate2(String str) {
        this.value = str;
    }

    @Override // app.media.export.Predicate
    public final boolean test(Object obj) {
        return ((String) obj).equals(this.value);
    }
}
