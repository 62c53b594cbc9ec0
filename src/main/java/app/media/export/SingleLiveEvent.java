package app.media.export;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {

        // Only warns; every observer still registers, but all of them share one pending flag.
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        // Pass a value on only once after it was set
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // Clearing the flag atomically lets a single set value reach at most one wrapped
                // observer.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    public void setValue(T t) {
        // The flag is set before super.setValue, so it is already true if delivery happens during that
        // call.
        pending.set(true);
        super.setValue(t);
    }

}
