/*
 * Adds a sign-up success flag and one cancellable request to MessageViewModel's loading and
 * message state; signUpSuccess starts false and SignUpResultObserver sets it true.
 */
package app.ui.signin;

import android.app.Application;

import app.repository.Outcome;
import app.task.queue.TaskHandle;

import androidx.lifecycle.MutableLiveData;

public class SignUpViewModel extends MessageViewModel {
    // === requests ===
    public TaskHandle<Outcome<Void>> pendingRequest;
    // === data ===
    public MutableLiveData<Boolean> signUpSuccess;

    public SignUpViewModel(Application application) {
        super(application);
        // defaults
        signUpSuccess = new MutableLiveData<>();
        signUpSuccess.setValue(false);
    }

    @Override
    protected void onCleared() {
        // Null until a request is assigned; otherwise that request is cancelled when the view
        // model is cleared.
        if (pendingRequest != null)
            pendingRequest.cancel();
    }
}
