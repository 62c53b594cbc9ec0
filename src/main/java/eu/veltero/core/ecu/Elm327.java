/*
 * Runs one-off operations on the adapter connection. Each public method opens a fresh Connection
 * through ConnectionFactory, uses it once, then closes and finalizes it. deactivate writes a fixed
 * command string. test passes the connection handle, the text-database handle and the EcuDb handle
 * to native code and returns its Result.
 */
package eu.veltero.core.ecu;

import android.content.Context;

import app.connection3.ConnectionFactory;
import app.core.TextResources;
import app.error.DataException;
import app.repository.Outcome;

import eu.veltero.obdcon.Connection;

public class Elm327 {
    private Connection connection;
    private Context context;

    private native static Result nativeTest(int connection, int databaseInfosHandle, int ecuDbHandle);

    public Elm327(Context context) {
        this.context = context;
    }

    private void closeConnection() {
        connection.close();
        Connection.finalizeConnection();
    }

    /**
     * A failed outcome becomes a DataException with its message, so no connection is stored and
     * nothing needs closing.
     */
    private void createConnection() throws DataException {
        Outcome<Connection> connectionOutcome = ConnectionFactory.createConnection(context, false, false);
        if (!connectionOutcome.success) {
            throw new DataException(connectionOutcome.message);
        }
        this.connection = connectionOutcome.value;
    }

    public void deactivate() throws DataException {
        createConnection();
        connection.write("at@se", 0L);
        closeConnection();
    }

    /**
     * Needs EcuDb to be open, since getInstance throws otherwise, and that check comes only after
     * the connection has been created.
     */
    public Result test() throws DataException {
        createConnection();
        Result result = nativeTest(connection.getHandle(), TextResources.database.handle, EcuDb.getInstance().getHandle());
        closeConnection();
        return result;
    }

    public static class Result {
        private final int status;
        private final boolean isCompatible;
        private final String msg;

        public Result(int status, boolean isCompatible, String msg) {
            this.status = status;
            this.isCompatible = isCompatible;
            this.msg = msg;
        }

        public int getErrorCode() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isCompatible() {
            return isCompatible;
        }

        /**
         * Status 0 means success; any other value is exposed raw through getErrorCode, and
         * compatibility is reported separately.
         */
        public boolean isSuccess() {
            return status == 0;
        }
    }

}
