/*
 * Task that scrolls the style list on the image-to-image screen to a position fixed when the task
 * is built.
 */
package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollToPositionRunnable implements Runnable {
    public final ImageToImageActivity activity;
    public final int position;

    public ScrollToPositionRunnable(ImageToImageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        ImageToImageActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // scrollToPosition jumps to the item with no animation.
        activity.getBinding().styleRecyclerView.scrollToPosition(this.position);
    }
}
