package app.alledor.tasks;

import android.util.Log;
import android.view.ViewTreeObserver;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ImageToImageActivity activity;

    public KeyboardVisibilityListener(ImageToImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        ImageToImageActivity this$0 = this.activity;

        // A height gap of more than 100px between the root view and the layout means the soft keyboard is shown
        if (this$0.getBinding().root.getRootView().getHeight() - this$0.getBinding().root.getHeight() > 100) {
            Log.e("test", "100");
            // 130 is View.FOCUS_DOWN: scroll to the bottom
            this$0.getBinding().scrollView.fullScroll(130);
        }
    }
}
