package app.account;

import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import app.common.core.preferences.PreferenceUtils;
import app.core.TextResources;
import app.core.units.UnitConverterKt;
import app.ecu.param.ParameterItem;
import app.ecu.simulation.MessageBoxDialog;
import app.license.storage.LicenseState;
import app.license.ui.LicenseDialogFragment;
import app.media.export.Predicate;
import app.repository.RepositoryManager;
import eu.veltero.core.ecu.applicationhandler.MessageBox;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Static helpers shared across the app: preferences, locale, server URLs, toasts and dialogs,
 * and a few list and number helpers. One method per meaning.
 */
public final class CoroutineUtils {

    /**
     * System property that overrides the API base URL (tests point it at a local server).
     */
    public static final String SERVER_URL_PROPERTY = "maxielm.serverUrl";

    /**
     * Used when neither {@link #serverUrl} nor the system property is set.
     */
    public static final String DEFAULT_SERVER_URL = "https://api.example.invalid";

    /**
     * API base URL; when null, the system property or the default is used.
     */
    public static volatile String serverUrl = null;

    /**
     * Start of the current ECU session in milliseconds; EcuFragment adds the session length to
     * the stored total when it ends.
     */
    public static long ecuStartTime = 0;

    private CoroutineUtils() {
    }

    // Preferences (default SharedPreferences, as PreferenceUtils)

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceUtils.getBoolean(context, key, defaultValue);
    }

    public static void putBooleanPreference(Context context, String key, boolean value) {
        PreferenceUtils.putBoolean(context, key, value);
    }

    /**
     * 0 when nothing is stored under the key.
     */
    public static long getLongPref(Context context, String key) {
        return preferences(context).getLong(key, 0L);
    }

    public static void putLongPref(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceUtils.getString(context, key, defaultValue);
    }

    // Locale

    /**
     * The language of the device, not of the app's override: "en", "de", ...
     */
    public static String getSystemLanguage() {
        return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }

    /**
     * The device language when a text database exists for it, else the first available one.
     */
    public static String getDefaultLanguage() {
        return TextResources.getDefaultLanguage();
    }

    private static Locale localeFor(String language) {
        return new Locale(language);
    }

    /**
     * Applies the language to the context's resources. An empty language means the default one.
     */
    @SuppressWarnings("deprecation")
    public static void setLanguage(Context context, String language) {
        if (language == null || language.isEmpty()) {
            language = getDefaultLanguage();
        }
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(localeFor(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Returns a context whose configuration uses the language selected in the settings; with no
     * language selected, the context is returned unchanged.
     */
    public static Context wrap(Context context) {
        String language = getString(context, context.getString(R.string.key_selected_language), "");
        if (language == null || language.isEmpty()) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(localeFor(language));
        return context.createConfigurationContext(configuration);
    }

    // Server URLs

    /**
     * API base URL, https, without a trailing slash. Paths are appended as base + "/" + path.
     */
    public static String getServerUrl() {
        String url = serverUrl;
        if (url == null || url.isEmpty()) {
            url = System.getProperty(SERVER_URL_PROPERTY);
        }
        if (url == null || url.isEmpty()) {
            url = DEFAULT_SERVER_URL;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static String getClientPanelUrl() {
        return getServerUrl() + "/profile/";
    }

    public static String getTermsOfServiceUrl() {
        return getServerUrl() + "/terms/";
    }

    public static String getPrivacyPolicyUrl() {
        return getServerUrl() + "/privacy/";
    }

    /**
     * Checked before every network task: the base URL must be a valid https URL.
     */
    public static void ensureInitialized() throws java.net.MalformedURLException {
        URL url = new URL(getServerUrl());
        if (!"https".equals(url.getProtocol())) {
            throw new java.net.MalformedURLException("Server URL must use https: " + url);
        }
    }

    // UI

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, LocalizedString message) {
        showToast(context, TextResources.getString(message));
    }

    public static void showMessageBox(FragmentManager fragmentManager, MessageBox.Config config) {
        MessageBoxDialog dialog = MessageBoxDialog.newInstance(config, false);
        dialog.show(fragmentManager, "message_box_tag");
    }

    /**
     * Opens the URL in the browser.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Puts the text on the clipboard as plain text. */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("MaxiElm", text));
    }

    /** The app's log file as Logger has written it so far; empty when there is none. */
    public static String getLogText() {
        String path = Logger.getLogPath();
        try {
            return path == null ? "" : new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The facts about the device and the app that Logger has collected, one "key: value" a line. */
    public static String getInfoText() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(Logger.getInfo()).entrySet()) {
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        return text.toString();
    }

    /**
     * The licence dialog shown when there is no usable licence: "not ready yet" while the
     * server prepares one, otherwise "no licence". It offers the client panel and a refresh.
     */
    public static LicenseDialogFragment createLicenseDialog() {
        LicenseState state = RepositoryManager.getInstance().localStorage.getLicenseManager().getLicenseState();
        LicenseDialogFragment.DialogConfig config = new LicenseDialogFragment.DialogConfig();
        config.iconRes = R.drawable.ico_account_large;
        if (state == LicenseState.LicenseNotReady) {
            config.title = TextResources.getString(LocalizedString.noLicense_titleNotReady);
            config.message = TextResources.getString(LocalizedString.noLicense_licenseNoReady);
            config.secondaryMessage = TextResources.getString(LocalizedString.noLicense_licenseNotReadyLong);
        } else {
            config.title = TextResources.getString(LocalizedString.noLicense_title);
            config.message = TextResources.getString(LocalizedString.noLicense_mainMsg);
            config.secondaryMessage = TextResources.getString(LocalizedString.noLicense_buyLicenseMsg);
        }
        config.showClientPanelButton = true;
        config.showRefreshButton = true;
        LicenseDialogFragment dialog = new LicenseDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("arg_params", config);
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Locks a text field: it can no longer be focused, edited or show a cursor.
     */
    public static void disableEditing(EditText editText) {
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setCursorVisible(false);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    // Data helpers

    public static long getJsonLong(JsonObject json, String key) {
        return json.get(key).getAsLong();
    }

    /**
     * The first item that matches, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T find(Iterable<T> items, Predicate predicate) {
        for (T item : items) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Index of the first item that matches, or -1.
     */
    @SuppressWarnings("unchecked")
    public static <T> int findIndex(List<T> items, Predicate predicate) {
        for (int i = 0; i < items.size(); i++) {
            if (predicate.test(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The matching items in their order, as a new list.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> filter(Iterable<T> items, Predicate predicate) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Each item converted, in their order, as a new list.
     */
    public static <T, R> List<R> map(Iterable<T> items, app.media.export.Converter<? super T, ? extends R> converter) {
        List<R> result = new ArrayList<>();
        for (T item : items) {
            result.add(converter.apply(item));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> boolean anyMatch(Iterable<T> items, Predicate predicate) {
        for (T item : items) {
            if (predicate.test(item)) {
                return true;
            }
        }
        return false;
    }

    public static <T> Lazy<T> lazyValue(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    // Numbers

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Linear blend: 0 gives start, 1 gives end.
     */
    public static double lerp(double start, double end, double fraction) {
        return start + (end - start) * fraction;
    }

    /**
     * The parameter's value as a number; decimal commas are accepted, and a value that is not a
     * number gives 0.
     */
    public static float getFloatValue(ParameterItem parameter) {
        return UnitConverterKt.parseValue(parameter.value);
    }
}
