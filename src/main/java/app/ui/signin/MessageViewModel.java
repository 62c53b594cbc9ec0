/*
 * Base for screens with one message and a loading flag; both start idle and empty, and showError
 * ends loading and sets the message.
 */
package app.ui.signin;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

/** Base view model holding a loading flag and a message */
public class MessageViewModel extends androidx.lifecycle.AndroidViewModel {
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<String> message = new MutableLiveData<>();

    public MessageViewModel(Application application) {
        super(application);
        loading.setValue(false);
        message.setValue("");
    }

    /**
     * Unlike LoginViewModel.showError, an empty text is stored too, clearing any earlier message.
     */
    public void showError(String text) {
        loading.setValue(false);
        message.setValue(text);
    }
}
