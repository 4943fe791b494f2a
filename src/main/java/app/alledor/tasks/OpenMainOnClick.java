/*
 * Click handler on the launcher that opens the main screen.
 */
package app.alledor.tasks;

import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.alledor.draw.ui.main.activity.LauncherActivity;
import com.alledor.draw.ui.main.activity.MainActivity;

public final class OpenMainOnClick implements View.OnClickListener {
    public final LauncherActivity activity;

    public OpenMainOnClick(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LauncherActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing after starting MainActivity takes the launcher off the back stack, so Back
        // from the main screen does not return to it.
        activity.finish();
    }
}
