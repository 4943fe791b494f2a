package app.alledor.tasks;

import android.view.View;

import com.alledor.draw.ui.main.activity.WebActivity;

public final class WebFinishOnClick implements View.OnClickListener {
    public final WebActivity activity;

    public WebFinishOnClick(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = WebActivity.NO_FLAG;
        WebActivity activity = this.activity;
        db.i_2.f("this$0", activity);
        // Only finishes the activity; no result is set.
        activity.finish();
    }
}
