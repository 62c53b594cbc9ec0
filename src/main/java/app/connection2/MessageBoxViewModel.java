package app.connection2;

import android.app.Application;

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

/**
 * Registers itself as the message box listener on the ApplicationHandler singleton and holds at
 * most one unanswered result at a time.
 */
public class MessageBoxViewModel extends i.p.a implements ApplicationHandler.MessageBoxListener {

    public ApplicationResult<MessageBox.Result> pendingResult = null;
    public boolean dismissed = false;

    public LicenseResult activeSession = null;
    public final SingleLiveEvent<Void> refreshEvent = new SingleLiveEvent<>();
    public final i.p.u<Boolean> isProLicensed = new i.p.u<>();
    public final i.p.u<Boolean> isObdLicensed = new i.p.u<>();
    public final i.p.u<Boolean> isLicensed = new i.p.u<>();
    public final i.p.u<Boolean> isLogsEnabled = new i.p.u<>();

    public final SingleLiveEvent<String> toastEvent = new SingleLiveEvent<>();

    public final SingleLiveEvent<MessageBox.Config> messageBoxEvent = new SingleLiveEvent<>();

    public final SingleLiveEvent<Void> closeEvent = new SingleLiveEvent<>();

    public final SingleLiveEvent<EcuLog> logEvent = new SingleLiveEvent<>();

    public MessageBoxViewModel(Application application) {
        super(application);

        // isObdLicensed and isLogsEnabled get no starting value here; only refreshLicenseState
        // sets them.
        isProLicensed.k(false);
        isLicensed.k(false);

        // This registration is undone only by removeMessageBoxListener in c().
        ApplicationHandler.getInstance().setMessageBoxListener(this);
    }

    @Override
    public void c() {
        Logger.addLog(Logger.Tag.App, "onCleared - " + this);
        ApplicationHandler.getInstance().removeMessageBoxListener(this);
    }

    /**
     * Answers Ok only while a message box is waiting for a result. With nothing pending it does
     * nothing, so repeated calls are harmless.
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
        // isProLicensed follows isSimulated() here, not a licence check.
        if (diagnosticService.isSimulated()) {
            isProLicensed.k(true);
        } else {
            isProLicensed.k(false);
        }
        if (diagnosticService.getLicenseManager().isManufacturerLicensed(Manufacturer.getObdII())) {
            isObdLicensed.k(true);
        } else {
            isObdLicensed.k(false);
        }
        boolean hasLogs = LogManager.getInstance().hasPendingLogs(c_3);
        isLogsEnabled.k(hasLogs);
    }

    /**
     * Precondition: a message box result must be pending, or this throws RuntimeException. The
     * result is delivered once and the slot is cleared, so a second call without a new box throws.
     */
    public void setMessageBoxResult(MessageBox.Result result) {
        if (pendingResult == null) {
            throw new RuntimeException("Failed to set MessageBox result, current result is null");
        }

        pendingResult.setResult(result);
        pendingResult = null;
        confirmIfPending();
    }

    @Override
    public void onMessageBox(MessageBox.Config messageConfig, ApplicationResult<MessageBox.Result> result) {
        Logger.addLog(Logger.Tag.App, "OnMessageBox: " + messageConfig.getTitle());
        // A new box replaces any unanswered pending result without answering it.
        pendingResult = result;
        messageBoxEvent.k(messageConfig);
    }

    @Override
    public void onMessageBox(MessageBox.Config messageData) {
        messageBoxEvent.k(messageData);
    }

}
