/*
 * Stand-in for com.google.android.gms.tasks.Task as Remote Config returns it: an already completed
 * task whose listeners run on the main thread (posted, as Play services does), and not once the
 * given activity is destroyed.
 */
package remote;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Task<T> {
    private final boolean successful;
    private final T result;

    Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isDestroyed()) {
                listener.onComplete(this);
            }
        });
        return this;
    }
}
