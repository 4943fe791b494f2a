package app.alledor.tasks;

import android.view.View;

import com.alledor.draw.ui.main.activity.SettingsActivity;

public final class SettingsFinishOnClick implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsFinishOnClick(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = SettingsActivity.DEFAULT_FLAG;
        SettingsActivity activity = this.activity;
        db.i_2.f("this$0", activity);
        // Only finishes the activity; no result is set for the caller.
        activity.finish();
    }
}
