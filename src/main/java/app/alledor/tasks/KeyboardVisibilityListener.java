/*
 * Layout listener that runs on every global layout pass. When the screen's root view is much
 * shorter than the window's root view, it scrolls the form to its bottom.
 */
package app.alledor.tasks;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ImageToImageActivity activity;

    public KeyboardVisibilityListener(ImageToImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        ImageToImageActivity activity = this.activity;

        // A height gap of more than 100px between the root view and the layout means the soft keyboard is shown
        if (activity.getBinding().root.getRootView().getHeight() - activity.getBinding().root.getHeight() > 100) {
            Log.e("test", "100");
            activity.getBinding().scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
