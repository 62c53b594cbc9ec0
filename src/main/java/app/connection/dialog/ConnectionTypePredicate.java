/*
 * Matches a connection type against the one given at construction; SettingsViewModel uses it to
 * find the stored type in availableConnectionTypes.
 */
package app.connection.dialog;

import app.media.export.Predicate;
import eu.veltero.core.Settings;

public final class ConnectionTypePredicate implements Predicate {
    public final Settings.ConnectionType connectionType;

    public ConnectionTypePredicate(Settings.ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    @Override // app.media.export.Predicate
    public final boolean test(Object obj) {
        // Enum constants are unique, so an identity comparison is enough.
        return (Settings.ConnectionType) obj == this.connectionType;
    }
}
