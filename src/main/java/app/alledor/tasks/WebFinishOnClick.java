/*
 * Click handler that closes the web screen by finishing its activity.
 */
package app.alledor.tasks;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.alledor.draw.ui.main.activity.WebActivity;

public final class WebFinishOnClick implements View.OnClickListener {
    public final WebActivity activity;

    public WebFinishOnClick(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WebActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }
}
