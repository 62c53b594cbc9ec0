package app.ui.signin;

import android.app.Application;

import app.repository.Outcome;
import app.task.queue.TaskHandle;

import i.p.u;

public class SignUpViewModel extends MessageViewModel {
    // === requests ===
    public TaskHandle<Outcome<Void>> pendingRequest;
    // === data ===
    public u<Boolean> signUpSuccess;

    public SignUpViewModel(Application application) {
        super(application);
        // defaults
        signUpSuccess = new u<>();
        signUpSuccess.k(false);
    }

    @Override
    public void c() {
        if (pendingRequest != null)
            pendingRequest.cancel();
    }
}
