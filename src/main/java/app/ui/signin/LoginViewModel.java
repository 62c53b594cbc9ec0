/*
 * Drives the login screen: signIn opens a session and hands the result to LoginResultObserver,
 * which chains the account check and settings loading through further observers that write back
 * into this view model's public fields. The request handles are kept so onCleared can cancel
 * whatever each last held, and the LiveData fields are what the UI observes.
 */
package app.ui.signin;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.account.ConnectionSettings;
import app.account.network.DbInfo;
import ecu.api.DiagnosticService;
import app.license.response.LicenseResult;
import app.media.export.SingleLiveEvent;
import app.net.OperationResult;
import app.repository.Outcome;
import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import eu.veltero.logger.Logger;

import androidx.lifecycle.MutableLiveData;

/**
 * Layer between user interface and services
 */
public class LoginViewModel extends androidx.lifecycle.AndroidViewModel {
    // === requests ===
    public TaskHandle<OperationResult> signInRequest;
    public TaskHandle<Outcome<Void>> refreshRequest;
    public TaskHandle<LicenseResult> accountRequest;
    public TaskHandle<DbInfo> licenseRequest;
    /**
     * Set by AccountCheckObserver with the account check result, success or not.
     */
    public LicenseResult currentSession;
    /**
     * Set by SettingsLoadObserver just before signedIn turns true.
     */
    public DbInfo license;
    // === data ===
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Turns true when the login chain ends, either after settings load or after a failed account
     * check.
     */
    public MutableLiveData<Boolean> signedIn = new MutableLiveData<>();
    /** Fired when a Google/Facebook token sign-in finds no account, so the user must sign up. */
    public SingleLiveEvent<Void> loadedEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<String> errorText = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> signInFailedEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> signUpFailedEvent = new SingleLiveEvent<>();
    // === services ===
    public final DiagnosticService repository;

    public LoginViewModel(Application application) {
        super(application);
        FirebaseAnalytics.getInstance(application);
        // Every request goes through the localStorage service of the RepositoryManager singleton,
        // fixed for this view model's life.
        repository = RepositoryManager.getInstance().localStorage;
        loading.setValue(false);
        signedIn.setValue(false);
    }

    @Override
    protected void onCleared() {
        // Each handle is null until its request first starts, hence the null checks before cancel.
        if (signInRequest != null)
            signInRequest.cancel();
        if (refreshRequest != null)
            refreshRequest.cancel();
        if (accountRequest != null)
            accountRequest.cancel();
        if (licenseRequest != null)
            licenseRequest.cancel();
    }

    /**
     * Always ends loading; errorText is set only for non-empty text, so showError("") leaves the
     * last shown error as it is.
     */
    public final void showError(String text) {
        Logger.addLog(Logger.Tag.Debug, "finishLoading: '" + text + "'");
        loading.setValue(false);
        if (!text.isEmpty())
            errorText.setValue(text);
    }

    public void signIn(ConnectionSettings credentials) {
        Logger.addLog(Logger.Tag.Debug, "startLoading");
        loading.setValue(true);
        // The previous error is cleared with an empty string before the new attempt starts.
        errorText.setValue("");
        signInRequest = repository.openSession(credentials);
        // The credentials go along so the observer can tell which sign-in method was used.
        signInRequest.addResultCallback(new LoginResultObserver(this, credentials));
    }

}
