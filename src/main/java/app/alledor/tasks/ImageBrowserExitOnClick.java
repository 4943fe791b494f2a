/*
 * Click handler that closes the image browser with finishAfterTransition, so the activity's exit
 * transition runs before it finishes.
 */
package app.alledor.tasks;

import android.view.View;

import com.alledor.draw.ui.main.activity.ImageBrowserActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ImageBrowserExitOnClick implements View.OnClickListener {
    public final ImageBrowserActivity activity;

    public ImageBrowserExitOnClick(ImageBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ImageBrowserActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finishAfterTransition();
    }
}
