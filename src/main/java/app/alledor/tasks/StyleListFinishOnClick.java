/*
 * Click handler that closes the style list screen by finishing its activity.
 */
package app.alledor.tasks;

import android.view.View;

import com.alledor.draw.ui.main.activity.StyleListActivity;
import kotlin.jvm.internal.Intrinsics;

public final class StyleListFinishOnClick implements View.OnClickListener {
    public final StyleListActivity activity;

    public StyleListFinishOnClick(StyleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StyleListActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }
}
