/*
 * Shows a fixed-length wait screen. Starting it arms a main-thread timer that dismisses it after
 * DURATION_MS, and stopping it clears the timer.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.alledor.draw.R;

/**
 * A short non-cancelable progress dialog shown after a purchase while the state settles. It
 * dismisses itself after DURATION_MS; callers finish their page in its dismiss listener.
 */
public class LoadingDialog extends Dialog {

    public static final long DURATION_MS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Activity activity) {
        super(activity);
        // Back presses and outside touches cannot close it, so the dismiss listener fires only
        // from the timer or an explicit dismiss.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_loading);
    }

    @Override
    protected void onStart() {
        super.onStart();
        handler.postDelayed(this::dismiss, DURATION_MS);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null removes every pending callback, so a stopped dialog never gets a late
        // dismiss; showing it again arms a fresh 1500 ms timer.
        handler.removeCallbacksAndMessages(null);
    }
}
