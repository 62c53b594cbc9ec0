/*
 * Holds the settings screen state: the connection types offered, the language codes with their
 * display names, the selected indexes, the units type and the two dialog-request flags. The
 * constructor builds every list and seeds each LiveData from the values stored in Settings.
 * Listeners then change the state through setLanguageIndex, setUnitsType2 or direct setValue
 * calls, and the fragment's observers react to it.
 */
package app.connection.dialog;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.account.CoroutineUtils;
import app.core.TextResources;
import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.obdcon.Connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SettingsViewModel extends AndroidViewModel {
    /**
     * Parallel to languageCodes: entry i is the display name for code i.
     */
    public List<String> languageNames;
    /**
     * Index 0 holds the empty default code, and the later entries follow the order of
     * TextResources.databaseInfos.
     */
    public List<String> languageCodes;
    public List<Settings.ConnectionType> connectionTypeOptions;
    public MutableLiveData<Integer> languageIndex = new MutableLiveData<>();
    public MutableLiveData<Integer> connectionIndex = new MutableLiveData<>();
    public ArrayList<Connection.PortInfo> btDevices;
    public List<Settings.ConnectionType> availableConnectionTypes = new ArrayList<Settings.ConnectionType>();
    public String btErrorText;
    public MutableLiveData<Settings.UnitsType> unitsType = new MutableLiveData<Settings.UnitsType>();
    public MutableLiveData<Boolean> wifiDialogRequested = new MutableLiveData<Boolean>();
    public MutableLiveData<Boolean> bluetoothDialogRequested = new MutableLiveData<Boolean>();

    public SettingsViewModel(Application application) {
        super(application);
        Settings.ConnectionType[] _connectionTypes = Settings.ConnectionType.values();
        // Only the first four declared ConnectionType constants are considered.
        for (int i2 = 0; i2 < 4; i2++) {
            Settings.ConnectionType _connectionType = _connectionTypes[i2];
            // USB is only offered when the device can act as a USB host
            if ((_connectionType != Settings.ConnectionType.Usb) || getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST)) {
                this.availableConnectionTypes.add(_connectionType);
            }
        }
        // A separate list that holds the same types as availableConnectionTypes.
        this.connectionTypeOptions = new ArrayList<>();
        this.connectionTypeOptions.addAll(this.availableConnectionTypes);
        Settings.ConnectionType _selectedConnectionType = Settings.getInstance().getConnectionType(getApplication());
        int _selectedConnIndex = CoroutineUtils.findIndex(this.availableConnectionTypes, new ConnectionTypePredicate(_selectedConnectionType));
        this.connectionIndex.setValue(_selectedConnIndex);
        // languages
        this.languageCodes = new ArrayList<String>();
        // The empty code takes index 0, so database entry i ends up at position i + 1.
        this.languageCodes.add("");
        String[] _tempLangs = new String[TextResources.databaseInfos.length];
        for (int i = 0; i < TextResources.databaseInfos.length; i++) {
            _tempLangs[i] = TextResources.databaseInfos[i].getLanguage();
        }
        this.languageCodes.addAll(Arrays.asList(_tempLangs));
        this.languageNames = new ArrayList<String>();
        this.languageNames.add(TextResources.getString(LocalizedString.settings_default));
        for (int i = 1; i < this.languageCodes.size(); i++) {
            // Each name is written in its own language; for example, code "de" gives "Deutsch" and
            // "fr" gives "français".
            final Locale locale = new Locale(this.languageCodes.get(i));
            languageNames.add(locale.getDisplayLanguage(locale));
        }
        String selectedLang = Settings.getInstance().getSelectedLanguage(getApplication());
        Logger.addLog(Logger.Tag.App, "Selected lang: " + selectedLang);
        Logger.addLog(Logger.Tag.App, "Languages size: " + languageCodes.size());
        for (String lang : languageCodes) {
            Logger.addLog(Logger.Tag.App, "    lang: '" + lang + "'");
        }
        // This index also serves languageNames, since both lists share positions.
        final int lang = CoroutineUtils.findIndex(languageCodes, new StringEqualsPredicate(selectedLang));
        languageIndex.setValue(lang);
        this.unitsType.setValue(Settings.getInstance().getUnitsType(getApplication()));
    }

    public void setLanguageIndex(int index) {
        // An equal value returns early, so observers are not notified again. Only the LiveData
        // changes; nothing is written to Settings here.
        if (index == languageIndex.getValue()) {
            return;
        }
        languageIndex.setValue(index);
    }

    /**
     * Saves the new units type to Settings before publishing it. The early return ends the round
     * trip in which an observer checks a radio button and that button's listener calls back here
     * with the same value.
     */
    public void setUnitsType2(Settings.UnitsType unitsType) {
        final Settings.UnitsType currentUnitsType = this.unitsType.getValue();
        if (unitsType == currentUnitsType) {
            return;
        }
        Settings.getInstance().setUnitsType(getApplication(), unitsType);
        this.unitsType.setValue(unitsType);
    }
}
