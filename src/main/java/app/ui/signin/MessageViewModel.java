package app.ui.signin;

import android.app.Application;

import i.p.u;

/** Base view model holding a loading flag and a message */
public class MessageViewModel extends i.p.a {
    public u<Boolean> loading = new u<>();
    public u<String> message = new u<>();

    public MessageViewModel(Application application) {
        super(application);
        loading.k(false);
        message.k("");
    }

    public void showError(String text) {
        loading.k(false);
        message.k(text);
    }
}
