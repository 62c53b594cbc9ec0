/*
 * Opens its own connection and asks EcuDb to search for the engine ECU of a manufacturer among the
 * given ECU infos. After the search it closes and finalizes the connection before reporting. The
 * result is a Resource: an error with the factory's or the search's message, or a success holding
 * the found EcuInfo. Progress is published as in-progress Resources with -1 as the progress value.
 */
package app.task;

import android.content.Context;

import app.connection3.ConnectionFactory;
import app.repository.Outcome;
import app.repository.Resource;

import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.obdcon.Connection;

import java.util.ArrayList;
import java.util.List;

public class FindEngineTask extends Task {

    public final Context context;
    public final Manufacturer manufacturer;
    public final int attempts;
    public final int timeout;
    public final List<EcuInfo> ecuInfos;

    public FindEngineTask(Context context, Manufacturer manufacturer, int attempts, int timeout, List<EcuInfo> ecuInfos) {

        this.context = context;
        this.manufacturer = manufacturer;
        // Copies the caller's list, so later changes to it do not affect the search; a null list
        // throws here.
        this.ecuInfos = new ArrayList<>(ecuInfos.size());
        this.ecuInfos.addAll(ecuInfos);
        this.attempts = attempts;
        this.timeout = timeout;
    }

    @Override
    public Object run() {
        EcuInfo ecuInfo;
        Resource result = new Resource<String>(TaskState.Status.InProgress, null, "Connecting with interface...", -1f);
        asyncTask.publish(result);

        Connection.initializeConnection();
        // Demo mode follows the manufacturer, and the third argument stays false.
        Outcome<Connection> connResult = ConnectionFactory.createConnection(context, manufacturer.isDemo(), false);
        if (!connResult.success) {
            Connection.finalizeConnection();
            return Resource.error(connResult.message);
        }

        result = new Resource<String>(TaskState.Status.InProgress, null, "Searching engine...", -1f);
        asyncTask.publish(result);

        Connection connection = connResult.value;

        Outcome<EcuInfo> engineResult = EcuDb.getInstance().findEngine(connection, manufacturer, attempts, timeout, ecuInfos);
        // Closed right after the search and before the result is checked, so success and failure
        // both release it.
        connection.close();
        Connection.finalizeConnection();

        if (engineResult.success) {
            ecuInfo = engineResult.value;
            return Resource.success(ecuInfo);
        }
        return Resource.error(engineResult.message);
    }
}
