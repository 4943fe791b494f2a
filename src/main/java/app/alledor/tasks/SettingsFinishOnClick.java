/*
 * Click handler that closes the settings screen by finishing its activity.
 */
package app.alledor.tasks;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.alledor.draw.ui.main.activity.SettingsActivity;

public final class SettingsFinishOnClick implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsFinishOnClick(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }
}
