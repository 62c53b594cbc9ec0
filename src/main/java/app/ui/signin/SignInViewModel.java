/*
 * Holds the session screen state as LiveData, written by AuthResultObserver, SessionStateObserver
 * and LogoutObserver. refreshSession shuts the local service down and, once that finishes,
 * LogoutObserver calls logout, which sets loggedOut. showError and showLoading keep errorText and
 * loadingFlag in step, and onCleared cancels the pending requests.
 */
package app.ui.signin;

import android.app.Application;

import app.core.logs.LogArchiver;
import ecu.api.DiagnosticService;
import app.license.response.LicenseResult;
import app.license.response.LicenseVerification;
import app.media.export.SingleLiveEvent;
import app.repository.Outcome;
import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import androidx.lifecycle.MutableLiveData;

/**
 * Layer between user interface and services
 */
public class SignInViewModel extends androidx.lifecycle.AndroidViewModel {
    // === requests ===
    public TaskHandle<Outcome<Void>> refreshRequest;
    public TaskHandle<LicenseResult> loginRequest;
    public TaskHandle<LicenseVerification> registerRequest;
    // === fields ===
    public final MutableLiveData<String> savedEmail = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loggedOut = new MutableLiveData<>();
    public final MutableLiveData<String> errorText = new MutableLiveData<>();
    /**
     * Typed as MutableLiveData but built as a SingleLiveEvent.
     */
    public final MutableLiveData<String> infoText = new SingleLiveEvent<>();
    public final MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>();
    /**
     * Starts false through the constructor argument; AuthResultObserver sets it once failureCount
     * reaches 2.
     */
    public final MutableLiveData<Boolean> loggedIn = new MutableLiveData<>(false);

    /**
     * Counts every AuthResultObserver callback, not only failures, and nothing in this class
     * resets it.
     */
    public int failureCount = 0;

    public SignInViewModel(Application application) {
        super(application);
        loggedOut.setValue(false);
        loadingFlag.setValue(false);
        // savedEmail starts with whatever getVersion of the local storage service returns.
        savedEmail.setValue(RepositoryManager.getInstance().localStorage.getVersion());
        errorText.setValue("");
    }

    @Override
    protected void onCleared() {
        if (refreshRequest != null)
            refreshRequest.cancel();
        if (loginRequest != null)
            loginRequest.cancel();
        if (registerRequest != null)
            registerRequest.cancel();
    }

    /**
     * Sets the text, then ends loading; an empty text is stored as is.
     */
    public final void showError(String text) {
        errorText.setValue(text);
        loadingFlag.setValue(false);
    }

    public final void showLoading() {
        loadingFlag.setValue(true);
        errorText.setValue("");
    }

    public void refreshSession() {
        showLoading();
        // The service is fetched from RepositoryManager on each call rather than kept in a field.
        DiagnosticService repository = RepositoryManager.getInstance().localStorage;
        // Stored so onCleared can cancel the shutdown if the view model is cleared first.
        refreshRequest = repository.shutdown();
        refreshRequest.addResultCallback(new LogoutObserver(this));
    }

    public final void logout() {
        // The event is logged by name alone, with no parameter bundle.
        LogArchiver.analytics.logEvent("logout", null);
        loggedOut.setValue(true);
        errorText.setValue("");
        loadingFlag.setValue(false);
    }

}
