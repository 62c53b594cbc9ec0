/*
 * Holds one payload-free SingleLiveEvent, which the constructor gives an initial null value.
 */
package app.ui.signin;

import app.media.export.SingleLiveEvent;

import androidx.lifecycle.ViewModel;

/**
 * View model holding a single event
 */
public class EventViewModel extends ViewModel {
    public SingleLiveEvent<Void> event;

    public EventViewModel() {
        event = new SingleLiveEvent<>();
        event.setValue(null);
    }
}
