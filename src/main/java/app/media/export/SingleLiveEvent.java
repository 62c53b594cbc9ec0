package app.media.export;

import android.util.Log;

import i.p.n_2;
import i.p.u;
import i.p.v;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends u<T> {

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void f(n_2 owner, final v<? super T> observer) {

        // Only warns; every observer still registers, but all of them share one pending flag.
        if (e()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        // Pass a value on only once after it was set
        super.f(owner, new v<T>() {
            @Override
            public void a(T t) {
                // Clearing the flag atomically lets a single set value reach at most one wrapped
                // observer.
                if (pending.compareAndSet(true, false)) {
                    observer.a(t);
                }
            }
        });
    }

    @Override
    public void k(T t) {
        // The flag is set before super.k, so it is already true if delivery happens during that
        // call.
        pending.set(true);
        super.k(t);
    }

}
