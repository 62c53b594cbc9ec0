package app.throttle;

import i.p.u;

import java.util.LinkedList;
import java.util.Queue;

// Values set while inactive are queued and set again once active.
public class PausableLiveData<T> extends u<T> {
    /**
     * Values queued while inactive, in arrival order.
     */
    public Queue<T> pending = new LinkedList<>();
    public boolean active = false;

    @Override
    public void g() {
        active = true;
        // Replays everything queued before returning, oldest first.
        while (!pending.isEmpty()) {
            k(pending.poll());
        }
    }

    @Override
    public void h() {
        active = false;
    }

    /**
     * Inactive values are kept, not dropped.
     */
    @Override
    public void k(T value) {
        if (active) {
            super.k(value);
        } else {
            pending.add(value);
        }
    }

}
