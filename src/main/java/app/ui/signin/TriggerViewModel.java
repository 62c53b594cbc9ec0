/*
 * Same shape as EventViewModel: one payload-free SingleLiveEvent, set to null once at
 * construction.
 */
package app.ui.signin;

import app.media.export.SingleLiveEvent;

import androidx.lifecycle.ViewModel;

/**
 * View model holding a single event
 */
public class TriggerViewModel extends ViewModel {
    public SingleLiveEvent<Void> event;

    public TriggerViewModel() {
        event = new SingleLiveEvent<>();
        event.setValue(null);
    }
}
