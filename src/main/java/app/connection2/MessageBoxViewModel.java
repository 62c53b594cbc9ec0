/*
 * Connects ApplicationHandler message-box requests to the UI and holds licence and log flags. The
 * constructor registers this object as the handler's listener. A request carrying an
 * ApplicationResult is stored in pendingResult, and its config is emitted on messageBoxEvent; the
 * UI answers through setMessageBoxResult or confirmIfPending, which complete that result. A
 * request without a result only emits the config. refreshLicenseState recomputes the licence and
 * log LiveData from repository and log-manager state.
 */
package app.connection2;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.license.response.LicenseResult;
import app.log.LogManager;
import app.repository.RepositoryManager;
import ecu.api.DiagnosticService;
import app.media.export.SingleLiveEvent;

import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.ecu.applicationhandler.ApplicationHandler;
import eu.veltero.core.ecu.applicationhandler.ApplicationResult;
import eu.veltero.core.ecu.applicationhandler.MessageBox;
import eu.veltero.core.logs.EcuLog;
import eu.veltero.logger.Logger;

public class MessageBoxViewModel extends AndroidViewModel implements ApplicationHandler.MessageBoxListener {

    /**
     * Only one unanswered result is held. A second onMessageBox before an answer replaces it, and
     * this class never sets the replaced one.
     */
    public ApplicationResult<MessageBox.Result> pendingResult = null;
    public boolean dismissed = false;

    // One-time set-up done by MainActivity: the rate-app prompt flag (FeatureFlags) is read once
    // per view model; flagEnabledEvent fires when the prompt is due, flagState keeps the value.
    public boolean initialized = false;
    public final String flagKey = app.common.core.features.FeatureFlags.RATE_APP;
    public final SingleLiveEvent<Boolean> flagEnabledEvent = new SingleLiveEvent<>();
    public final MutableLiveData<Boolean> flagState = new MutableLiveData<>();

    public LicenseResult activeSession = null;
    public final SingleLiveEvent<Void> refreshEvent = new SingleLiveEvent<>();
    public final MutableLiveData<Boolean> isProLicensed = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isObdLicensed = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLicensed = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLogsEnabled = new MutableLiveData<>();

    public final SingleLiveEvent<String> toastEvent = new SingleLiveEvent<>();

    public final SingleLiveEvent<MessageBox.Config> messageBoxEvent = new SingleLiveEvent<>();

    public final SingleLiveEvent<Void> closeEvent = new SingleLiveEvent<>();

    public final SingleLiveEvent<EcuLog> logEvent = new SingleLiveEvent<>();

    public MessageBoxViewModel(Application application) {
        super(application);

        // These start at false so observers have a value before refreshLicenseState runs;
        // isObdLicensed and isLogsEnabled stay unset until then.
        isProLicensed.setValue(false);
        isLicensed.setValue(false);

        // This registration is undone only by removeMessageBoxListener in onCleared().
        ApplicationHandler.getInstance().setMessageBoxListener(this);
    }

    @Override
    public void onCleared() {
        Logger.addLog(Logger.Tag.App, "onCleared - " + this);
        ApplicationHandler.getInstance().removeMessageBoxListener(this);
    }

    /**
     * Answers a waiting box with Ok and does nothing when none waits, so callers need not check
     * first.
     */
    public void confirmIfPending() {
        if (pendingResult != null) {
            setMessageBoxResult(MessageBox.Result.Ok);
        }
    }

    /**
     * Updates the simulation, OBD II licence and pending log flags
     */
    public void refreshLicenseState() {
        DiagnosticService diagnosticService = RepositoryManager.getInstance().localStorage;
        if (diagnosticService.isSimulated()) {
            // Both branches write, so a stale true is replaced on each refresh; the value follows
            // isSimulated().
            isProLicensed.setValue(true);
        } else {
            isProLicensed.setValue(false);
        }
        if (diagnosticService.getLicenseManager().isManufacturerLicensed(Manufacturer.getObdII())) {
            isObdLicensed.setValue(true);
        } else {
            isObdLicensed.setValue(false);
        }
        boolean hasLogs = LogManager.getInstance().hasPendingLogs(getApplication());
        isLogsEnabled.setValue(hasLogs);
    }

    public void setMessageBoxResult(MessageBox.Result result) {
        // Answering when no box waits throws, so each call must follow an onMessageBox that
        // carried a result.
        if (pendingResult == null) {
            throw new RuntimeException("Failed to set MessageBox result, current result is null");
        }

        pendingResult.setResult(result);
        // Clearing marks the box as answered, so a repeat call without a new request throws.
        pendingResult = null;
        confirmIfPending();
    }

    @Override
    public void onMessageBox(MessageBox.Config messageConfig, ApplicationResult<MessageBox.Result> result) {
        Logger.addLog(Logger.Tag.App, "OnMessageBox: " + messageConfig.getTitle());
        // Stored before the event is emitted, so an observer that answers right away finds the
        // result to set.
        pendingResult = result;
        messageBoxEvent.setValue(messageConfig);
    }

    @Override
    public void onMessageBox(MessageBox.Config messageData) {
        messageBoxEvent.setValue(messageData);
    }

}
