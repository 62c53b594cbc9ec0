package app.ui.signin;

import app.media.export.SingleLiveEvent;

import i.p.d0;

/**
 * View model holding a single event
 */
public class EventViewModel extends d0 {
    public SingleLiveEvent<Void> event;

    public EventViewModel() {
        event = new SingleLiveEvent<>();
        event.k(null);
    }
}
