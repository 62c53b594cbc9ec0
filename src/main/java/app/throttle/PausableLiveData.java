/*
 * The active flag follows LiveData's onActive and onInactive callbacks. On activation the queue is
 * drained through setValue, so every queued value reaches the observers in order, not just the
 * last one.
 */
package app.throttle;

import androidx.lifecycle.MutableLiveData;

import java.util.LinkedList;
import java.util.Queue;

// Values set while inactive are queued and set again once active.
public class PausableLiveData<T> extends MutableLiveData<T> {
    public Queue<T> pending = new LinkedList<>();
    public boolean active = false;

    @Override
    protected void onActive() {
        active = true;
        while (!pending.isEmpty()) {
            setValue(pending.poll());
        }
    }

    @Override
    protected void onInactive() {
        active = false;
    }

    @Override
    public void setValue(T value) {
        if (active) {
            super.setValue(value);
        } else {
            pending.add(value);
        }
    }

}
