/*
 * Gives the whole process one handle on the native ECU database. open creates or reuses the single
 * instance and stores the native handle and the Info read during opening. getInstance hands that
 * instance out and throws until open has run once. Queries pass the stored handle with the shared
 * text-database handle from TextResources to native code: getAvailableEcus lists ECUs for a
 * manufacturer, loadEcu turns an EcuInfo and a Connection into an Ecu session, and findEngine
 * matches a native engine lookup against a caller's ECU list.
 */
package eu.veltero.core.ecu;

import android.content.Context;

import app.core.DatabaseUtils;
import app.core.TextResources;
import app.repository.Outcome;

import eu.veltero.core.ecu.applicationhandler.ApplicationHandler;
import eu.veltero.logger.Logger;
import eu.veltero.obdcon.Connection;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EcuDb {
    private static EcuDb _instance;

    private Info info;
    /**
     * -1 means not open; open sets it through init and close resets it.
     */
    private int handle = -1;

    private EcuDb() {
    }

    private native static NativeFindEngineResult nativeFindEngine(int connection, int databaseHandle, int ecuDbHandle, int manufacturerId, int carId, int isSystem, int yearId);
    private native static EcuInfo[] nativeGetAvailableEcus(int handle, int manufacturerId, int databeInfoHandle);
    private native static int nativeOpenDatabase(Info info, String filePath, int databeInfoHandle);
    private native static int nativeLoadEcu(ApplicationHandler applicationHandler, int handle, int databeInfoHandle, int connectionHandle, int ecuId, int carId, int yearId, int systemId);
    public native static int getLastStatus();
    private native void nativeClose(int dbHandle);


    public static EcuDb getInstance() {
        if (_instance == null) {
            throw new RuntimeException("Ecu database was not opened");
        }
        return _instance;
    }

    private void init(int handle, Info info) {
        this.handle = handle;
        this.info = info;
    }

    /**
     * A second call closes the current native database and reopens into the same instance, so
     * references taken from getInstance stay valid. _instance is assigned before the native open,
     * so after a failed open getInstance returns an instance whose handle is -1 rather than
     * throwing.
     */
    public static void open(Context context) {
        if (_instance != null) {
            _instance.close();
        } else {
            _instance = new EcuDb();
        }
        // A fresh Info goes to nativeOpenDatabase, and version and created are read from it
        // afterwards, so that call is expected to fill them.
        Info info = new Info();
        int handle = nativeOpenDatabase(info, DatabaseUtils.getDatabaseDir(context) + DatabaseUtils.getDatabaseFileName(), TextResources.database.handle);
        // Only negative handles count as failure here, while loadEcu also rejects zero.
        if (handle < 0) {
            Logger.addWarning(Logger.Tag.Ecu, "Failed to load ecu database, status = " + EcuDb.getLastStatus());
            throw new RuntimeException("Failed to load ecu database, status = " + EcuDb.getLastStatus());
        } else {
            _instance.init(handle, info);
            Logger.setString("Database version", info.version);
            Logger.setString("Database created", info.created);
            Logger.addLog(Logger.Tag.Core, "Database version " + info.version);
            Logger.addLog(Logger.Tag.Core, "Database created " + info.created);
        }
    }

    public void close() {
        nativeClose(handle);
        handle = -1;
    }

    public List<EcuInfo> getAvailableEcus(Manufacturer manufacturer) {
        return getAvailableEcus(manufacturer.getId());
    }

    /**
     * Returns null, after logging the native status, when the native call yields zero or less.
     * Otherwise the new Ecu owns the returned handle and keeps the given connection and ecuInfo.
     */
    public Ecu loadEcu(EcuInfo ecuInfo, Connection connection, ApplicationHandler handler) {
        int handle = nativeLoadEcu(handler, this.handle, TextResources.database.handle, connection.getHandle(), ecuInfo.getId(), ecuInfo.getCarId(), ecuInfo.getYearId(), ecuInfo.getSystemId());
        if (handle <= 0) {
            Logger.addLog(Logger.Tag.Core, "Error loading ecu, status=" + EcuDb.getLastStatus());
            return null;
        } else {
            return new Ecu(handle, ecuInfo, connection);
        }
    }

    /**
     * A null native result throws RuntimeException rather than giving an empty list. The list
     * comes from Arrays.asList, so add or remove throws UnsupportedOperationException, while set
     * writes through to the array.
     */
    public List<EcuInfo> getAvailableEcus(int manufacturerId) {
        EcuInfo[] result = nativeGetAvailableEcus(handle, manufacturerId, TextResources.database.handle);
        if (result == null) {
            Logger.addWarning(Logger.Tag.Ecu, "Failed to load available ecus, status = " + EcuDb.getLastStatus());
            throw new RuntimeException("Failed to load available ecus, status");
        } else {
            Logger.addLog(Logger.Tag.Debug, "Found " + result.length + " ecus");
            for (EcuInfo ecuInfo : result) {
                Logger.addLog(Logger.Tag.Debug, String.format(Locale.ENGLISH,
                        "EcuInfo id=%d, carId=%d, yearId=%d, year=%s, systemId=%d",
                        ecuInfo.getId(), ecuInfo.getCarId(), ecuInfo.getYearId(), ecuInfo.getYear(), ecuInfo.getSystemId()));
            }

            return Arrays.asList(result);
        }
    }

    public EcuDb.Info getInfo() {
        return info;
    }

    /**
     * A version containing "APK" always counts as outdated. Otherwise it is outdated only if
     * activeEcuDbVersion is non-null, non-empty and different: version "5.1" against "5.2" gives
     * true, against null gives false.
     */
    public boolean isOutdated(String activeEcuDbVersion) {
        Info info = getInfo();
        String ecuDbVersion = info.getVersion();
        if (ecuDbVersion.contains("APK"))
            return true;
        return activeEcuDbVersion != null && !activeEcuDbVersion.isEmpty() && !ecuDbVersion.equals(activeEcuDbVersion);
    }

    public int getHandle() {
        return this.handle;
    }

    public static class Info {
        private List<HelpTopic> helpTopics;
        private String version;
        private String created;

        /**
         * Wraps the array in a fixed-size list backed by it; a null array makes Arrays.asList
         * throw NullPointerException.
         */
        private void setHelpTopics(HelpTopic[] topics) {
            this.helpTopics = Arrays.asList(topics);
        }

        public String getCreated() {
            return created;
        }

        public List<HelpTopic> getHelpTopics() {
            return helpTopics;
        }

        public String getVersion() {
            return version;
        }
    }

    /**
     * Instances are returned by nativeFindEngine; findEngine reads success, ecuId and message but
     * not engineId.
     */
    public static class NativeFindEngineResult {
        private String message;
        private boolean success;
        private int engineId;
        private int ecuId;

        private NativeFindEngineResult(boolean success, int ecuId, int engineId, String message) {
            this.success = success;
            this.ecuId = ecuId;
            this.engineId = engineId;
            this.message = message;
        }

        public int getEcuId() {
            return ecuId;
        }

        public int getEngineId() {
            return engineId;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * An empty ecuFilter fails with "Failed" before any native call, and a null native result
     * fails with "???". A success counts only if its ecuId matches an entry in ecuFilter, and that
     * entry is returned.
     */
    public Outcome<EcuInfo> findEngine(Connection connection, Manufacturer manufacturer, int engineCode, int engineDisplacement, List<EcuInfo> ecuFilter) {
        if (ecuFilter.size() == 0) {
            return Outcome.failureWithMessage("Failed");
        }
        // Following the native parameter names, engineCode fills the carId slot,
        // engineDisplacement fills yearId, and isSystem is always 0.
        NativeFindEngineResult result = nativeFindEngine(connection.getHandle(), TextResources.database.handle, getHandle(), manufacturer.getId(), engineCode, 0, engineDisplacement);
        if (result == null) {
            return Outcome.failureWithMessage("???");
        } else if (result.isSuccess()) {
            EcuInfo resultEcuInfo = null;
            for (EcuInfo ecuInfo : ecuFilter) {
                if (ecuInfo.getId() == result.getEcuId()) {
                    resultEcuInfo = ecuInfo;
                    break;
                }
            }
            if (resultEcuInfo != null) {
                return Outcome.success(resultEcuInfo);
            }
        }
        // Reached when the native lookup failed or matched an ecuId absent from ecuFilter; result
        // is non-null here, so its own message is passed on.
        return Outcome.<EcuInfo>failureWithMessage(result.getMessage());
    }

}
