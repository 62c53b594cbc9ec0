/*
 * Reads and writes app-wide settings through one shared Settings instance: connection details,
 * units, language, account fields, car lists, pending ECU logs, and onboarding and Crashlytics
 * flags. Most values go through PreferenceUtils, but car weight and Wi-Fi port are read and
 * written directly on the default SharedPreferences as a float and an int. Lists of SavedCar and
 * EcuLog are stored as a Gson JSON array in a single string and rebuilt on each read, with a
 * missing or empty string meaning an empty list. Enums are stored by name() and read back with a
 * default. Changing the connection type also closes any open ECU session so the next connection
 * uses the new type.
 */
package eu.veltero.core;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import app.common.core.preferences.PreferenceUtils;
import app.repository.RepositoryManager;

import com.google.gson.Gson;

import ecu.api.EcuConnector;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.core.logs.EcuLog;
import eu.veltero.core.savedecus.SavedCar;
import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Class providing access to basic Settings used within the whole app
 */

@Keep
public class Settings {

    @Keep
    public enum UnitsType {
        Metric,
        Imperial
    }

    /**
     * Each connection type carries the LocalizedString used to display it; constant names are what
     * setConnectionType stores, so renaming one leaves earlier stored values unmatched.
     */
    @Keep
    public enum ConnectionType {
        Wifi(LocalizedString.settings_wifi),
        Bluetooth(LocalizedString.settings_bluetooth),
        Usb(LocalizedString.settings_usb),
        Simulation(LocalizedString.settings_simulation);

        private final LocalizedString localizedString;

        ConnectionType(LocalizedString localizedString) {
            this.localizedString = localizedString;
        }

        public LocalizedString getLocalizedString() {
            return localizedString;
        }
    }

    /**
     * Keys kept as constants here; the other settings use keys taken from string resources.
     */
    private static final String KEY_CAR_WEIGHT = "key_car_weight";
    private static final String KEY_CONNECTION_TYPE = "key_connection_type";
    private static final String KEY_CRASHLYTICS = "key_crashlytics";
    private static final String KEY_VELTERO_SERIAL = "key_veltero_serial";
    private static final String KEY_PENDING_LOGS = "key_pending_logs";
    private static final String KEY_SLIDES_FINISHED = "key_slides_finished";
    private static final String KEY_UNITS_TYPE = "key_units_type";
    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static Settings _instance;

    /**
     * Turns a stored JSON array into a mutable LinkedList, returning a fresh empty list for null
     * or empty input so callers can always add to the result.
     */
    private LinkedList<EcuLog> logsFromString(@Nullable String logsStr){
        if ((logsStr == null) || (logsStr.isEmpty())) {
            return new LinkedList<>();
        }

        final EcuLog[] allLogs =
                new Gson().fromJson(logsStr, EcuLog[].class);

        return new LinkedList<>(Arrays.asList(allLogs));
    }

    /**
     * Serializes through an array so the stored JSON is a plain array, the shape logsFromString
     * parses.
     */
    private String logsToString(List<EcuLog> logs){
        return new Gson().toJson(logs.toArray(new EcuLog[0]));
    }

    /**
     * Unlike logsFromString, the result cannot grow: empty input gives Collections.emptyList() and
     * otherwise Arrays.asList wraps the parsed array at a fixed size, so callers must copy it
     * before adding.
     */
    private List<SavedCar> lanviRaFromString(@Nullable String carsStr) {
        if ((carsStr == null) || (carsStr.isEmpty())) {
            return Collections.emptyList();
        }

        return Arrays
                .asList(new Gson().fromJson(carsStr, SavedCar[].class));
    }

    private String lanviRaToString(List<SavedCar> cars) {
        return new Gson().toJson(cars.toArray(new SavedCar[0]));
    }

    public static Settings getInstance() {
        if(_instance == null)
            _instance = new Settings();
        return _instance;
    }

    public static String getDefaultElm327IPAddress() {
        return "192.168.0.10";
    }
    public static int getDefaultElm327Port() {
        return 35000;
    }

    public static String getMpmComIpAddress() { return "10.10.100.254"; }
    public static int getMpmComPort() { return 8899; }

    public String getBtAddress(Context context) {
        return PreferenceUtils.getString(context, context.getResources().getString(R.string.key_bt_address), "");
    }
    /**
     * Defaults to 1000.0f when no weight has been stored.
     */
    public float getCarWeight(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat(KEY_CAR_WEIGHT,
                        1000.0f);
    }
    public List<SavedCar> getCarsHistory(Context context) {
        final String carsStr = PreferenceUtils.getString(context,
                context.getResources().getString(R.string.key_cars_history), "");
        return lanviRaFromString(carsStr);
    }
    /**
     * Falls back to Bluetooth when no type is stored; setConnectionType writes the name under the
     * same key.
     */
    public ConnectionType getConnectionType(Context context) {
        return PreferenceUtils.getEnum(context, KEY_CONNECTION_TYPE, ConnectionType.Bluetooth, ConnectionType.class);
    }

    public List<SavedCar> getFavouriteCars(Context context) {
        final String carsStr = PreferenceUtils.getString(context,
                context.getResources().getString(R.string.key_favourite_cars), "");
        return lanviRaFromString(carsStr);
    }

    /**
     * Returns null, not an empty string, when no serial was stored.
     */
    public String getVelteroInterfaceSerial(Context context) {
        return PreferenceUtils.getString(context, KEY_VELTERO_SERIAL, null);
    }
    /**
     * Each call parses a new list, so changes to it persist only after setPendingLogs.
     */
    public LinkedList<EcuLog> getPendingLogs(Context context) {
        return logsFromString(PreferenceUtils.getString(context, KEY_PENDING_LOGS, ""));
    }
    public String getSelectedLanguage(Context context) {
        return PreferenceUtils.getString(context, context.getResources().getString(R.string.key_selected_language), "");
    }

    /**
     * @param context android Context
     * @return short language name
     */
    public String getSelectedLanguageCode(Context context) {
        // An empty stored language means no override, so the default code from PreferenceUtils is
        // used instead.
        final String language = getSelectedLanguage(context);
        if(!language.isEmpty()) // overriding language
            return language;
        else
            return PreferenceUtils.getDefaultLanguageCode();
    }
    public String getToken(Context context) {
        return PreferenceUtils.getString(context, context.getResources().getString(R.string.key_token), "");
    }
    public UnitsType getUnitsType(Context context) {
        return PreferenceUtils.getEnum(context, KEY_UNITS_TYPE,  UnitsType.Metric, UnitsType.class);
    }
    public String getUsername(Context context) {
        return PreferenceUtils.getString(context, context.getResources().getString(R.string.key_username), "");
    }

    public String getWifiIpAddress(Context context) {
        // Defaults to the getMpmComIpAddress value, as the Wi-Fi port defaults to getMpmComPort.
        return PreferenceUtils.getString(context, context.getResources().getString(R.string.key_wifi_ip_address), getMpmComIpAddress());
    }
    public int getWifiPort(Context context) {
        // Reads the default SharedPreferences directly, the store setWifiPort writes to, because
        // the port is kept as an int.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getResources().getString(R.string.key_wifi_port), getMpmComPort());
    }

    /**
     * @param context android Context
     * @return true if Crashlytics is enabled
     */
    public boolean isEnabledCrashlytics(Context context) {
        return PreferenceUtils.getBoolean(context, KEY_CRASHLYTICS, false);
    }
    public boolean isSimulationEnabled(Context context) {
        return getConnectionType(context) == Settings.ConnectionType.Simulation;
    }
    public boolean isSlidesFinished(Context context) {
        return PreferenceUtils.getBoolean(context, KEY_SLIDES_FINISHED, false);
    }
    public void setBtAddress(Context context, String btAddress) {
        PreferenceUtils.putString(context, context.getString(R.string.key_bt_address), btAddress);
    }
    public void setCarWeight(Context context, float carWeight) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putFloat(KEY_CAR_WEIGHT, carWeight)
                .apply();
    }
    /**
     * Replaces the whole stored history with the JSON of the given list; getCarsHistory reads it
     * back through lanviRaFromString.
     */
    public void setCarsHistory(Context context, List<SavedCar> carsHistory) {
        final String carsHistoryStr = lanviRaToString(carsHistory);
        PreferenceUtils.putString(context, context.getString(R.string.key_cars_history), carsHistoryStr);
    }
    /**
     * The new type is stored before the ECU session and the connector are closed, so that
     * RepositoryManager.getConnection creates the next connector for the new type.
     */
    public void setConnectionType(Context context, ConnectionType connectionType) {
        // Stored by name so getConnectionType can read it back as an enum.
        PreferenceUtils.putString(context, KEY_CONNECTION_TYPE, connectionType.name());

        // changing the connection type closes the current ECU session and connector; before the
        // app has created its RepositoryManager nothing is open yet
        RepositoryManager db = RepositoryManager.instance;
        // The log line is written before the null check, so it appears even when nothing is open.
        Logger.addLog(Logger.Tag.Core, "-------------- Closing Ecu DB -----------");
        if (db == null)
            return;
        // The ECU session is disconnected before its connector is closed.
        db.disconnect();
        EcuConnector helper = db.connection;
        // The connector may be null if it was never created. It is set to null after closing so a
        // closed connector is not used again.
        if (helper != null) {
            helper.close();
            db.connection = null;
        }
    }

    /**
     * stores the Crashlytics setting and enables Crashlytics when turned on
     * @param context android Context
     * @param enabled true/false - crashlytics enabled/disabled
     */
    public void setEnabledCrashlytics(Context context, boolean enabled) {
        PreferenceUtils.putBoolean(context, KEY_CRASHLYTICS, enabled);
        // Turning the setting off only stores false; Crashlytics is not switched off here.
        if(enabled) {
            Logger.enableCrashlytics(context);
        }
        // This log line is written for both true and false.
        Logger.addLog(eu.veltero.logger.Logger.Tag.App, "Statistics accepted - Crashlytics enabled");
    }

    public void setFavouriteCars(Context context, List<SavedCar> favouriteCars) {
        final String carsHistoryStr = lanviRaToString(favouriteCars);
        PreferenceUtils.putString(context, context.getString(R.string.key_favourite_cars), carsHistoryStr);
    }
    public void setVelteroInterfaceSerial(Context context, String serial) {
        PreferenceUtils.putString(context, KEY_VELTERO_SERIAL, serial);
    }

    /**
     * Overwrites the stored list; an empty list is stored as an empty JSON array, which reads back
     * as an empty LinkedList.
     */
    public void setPendingLogs(Context context, List<EcuLog> pendingLogs){
        PreferenceUtils.putString(context, KEY_PENDING_LOGS, logsToString(pendingLogs));
    }

    public void setSelectedLanguage(Context context, String languageCode) {
        PreferenceUtils.putString(context, context.getString(R.string.key_selected_language), languageCode);
    }

    public void setSlidesFinished(Context context, boolean finished) {
        PreferenceUtils.putBoolean(context, KEY_SLIDES_FINISHED, finished);
    }
    public void setToken(Context context, String token) {
        PreferenceUtils.putString(context, context.getString(R.string.key_token), token);
    }
    /**
     * Stored by name() for getEnum in getUnitsType, which defaults to Metric.
     */
    public void setUnitsType(Context context, UnitsType unitsType) {
        PreferenceUtils.putString(context, KEY_UNITS_TYPE, unitsType.name());
    }
    public void setUsername(Context context, String username) {
        PreferenceUtils.putString(context, context.getString(R.string.key_username), username);
    }
    public void setWifiIpAddress(Context context, String ipAddress) {
        PreferenceUtils.putString(context, context.getString(R.string.key_wifi_ip_address), ipAddress);
    }
    /**
     * Written with putInt on the default SharedPreferences so the getInt in getWifiPort finds an
     * int under this key.
     */
    public void setWifiPort(Context context, int port) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(context.getString(R.string.key_wifi_port), port)
                .apply();
    }

}
