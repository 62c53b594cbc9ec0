/*
 * Holds the app-wide storage objects, the ECU connector and the current ECU session behind a
 * static instance. The session lifecycle runs through setEcuRepository, getEcuRepository and
 * disconnect. A new session is accepted only when none is set or the current one is inactive, and
 * disconnect stops the session and clears it.
 */
package app.repository;

import android.content.Context;

import ecu.api.DiagnosticService;
import ecu.api.EcuConnector;
import ecu.api.EcuMarker;
import ecu.api.EcuSession;
import ecu.api.ProtocolMarker;
import app.ecu.session.select.AccountServiceImpl;
import app.client.core.repository.impl.DefaultProtocolMarker;
import app.ecu.session.select.EcuRequestFactory;
import app.ecu.session.select.PriroTixSession;
import ecu.simulation.SimulatedEcuConnector;

import eu.veltero.core.Settings;

public class RepositoryManager {
    /**
     * The constructor does not assign this field, so getInstance throws until it is set elsewhere.
     */
    public static RepositoryManager instance;

    public final DiagnosticService localStorage;
    public final EcuMarker remoteStorage;

    public final Context context;

    public EcuSession ecuRepository = null;
    public final ProtocolMarker defaultRepository;

    public EcuConnector connection;

    public static RepositoryManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            throw new RuntimeException("RepositoryManager was not initialized");
        }
    }

    public RepositoryManager(Context context) {

        this.defaultRepository = new DefaultProtocolMarker();
        this.localStorage = new AccountServiceImpl(context);
        this.remoteStorage = new PriroTixSession(context);
        this.context = context.getApplicationContext();
    }

    public void disconnect() {
        if (ecuRepository != null) {
            // Stopping and then clearing leaves the field null, so setEcuRepository accepts a new
            // session afterwards.
            ecuRepository.stop();
            ecuRepository = null;
        }
    }

    public EcuConnector getConnection() {
        if (connection == null) {
            // The connection type is read only on the first call; the chosen connector is cached,
            // and a later settings change does not replace it.
            if (Settings.getInstance().getConnectionType(context) == Settings.ConnectionType.Simulation) {
                connection = new SimulatedEcuConnector();
            } else {
                connection = new EcuRequestFactory(context);
            }
        }
        return connection;
    }

    public EcuSession getEcuRepository() {
        if (ecuRepository != null) {
            return ecuRepository;
        } else {
            throw new RuntimeException("EcuRepository was not initialized");
        }
    }

    public void setEcuRepository(EcuSession repository) {
        // Replacing an inactive session does not call stop on it.
        if (ecuRepository == null || !ecuRepository.isActive()) {
            ecuRepository = repository;
        } else {
            throw new RuntimeException("EcuRepository is not disconnected");
        }
    }
}
