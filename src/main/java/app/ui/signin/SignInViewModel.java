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

import i.p.u;

/**
 * Layer between user interface and services
 */
public class SignInViewModel extends i.p.a {
    // === requests ===
    public TaskHandle<Outcome<Void>> refreshRequest;
    public TaskHandle<LicenseResult> loginRequest;
    public TaskHandle<LicenseVerification> registerRequest;
    // === fields ===
    public final u<String> savedEmail = new u<>();
    public final u<Boolean> loggedOut = new u<>();
    public final u<String> errorText = new u<>();
    public final u<String> infoText = new SingleLiveEvent<>();
    public final u<Boolean> loadingFlag = new u<>();
    public final u<Boolean> loggedIn = new u<>(false);

    public int failureCount = 0;

    public SignInViewModel(Application application) {
        super(application);
        loggedOut.k(false);
        loadingFlag.k(false);
        savedEmail.k(RepositoryManager.getInstance().localStorage.getSavedEmail());
        errorText.k("");
    }

    @Override
    public void c() {
        if (refreshRequest != null)
            refreshRequest.cancel();
        if (loginRequest != null)
            loginRequest.cancel();
        if (registerRequest != null)
            registerRequest.cancel();
    }

    public final void showError(String text) {
        errorText.k(text);
        loadingFlag.k(false);
    }

    public final void showLoading() {
        loadingFlag.k(true);
        errorText.k("");
    }

    public void refreshSession() {
        showLoading();
        DiagnosticService repository = RepositoryManager.getInstance().localStorage;
        refreshRequest = repository.signOut();
        refreshRequest.addResultCallback(new LogoutObserver(this));
    }

    public final void logout() {
        LogArchiver.analytics.a("logout", null);
        loggedOut.k(true);
        errorText.k("");
        loadingFlag.k(false);
    }

}
