package app.alledor.tasks;

import android.view.View;

import com.alledor.draw.ui.main.activity.StyleListActivity;

public final class StyleListFinishOnClick implements View.OnClickListener {
    public final StyleListActivity activity;

    public StyleListFinishOnClick(StyleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = StyleListActivity.DEFAULT_FLAG;
        StyleListActivity activity = this.activity;
        db.i_2.f("this$0", activity);
        // Only finishes the activity; no result is set for the caller.
        activity.finish();
    }
}
