/*
 * Inflates activity_launcher with no parent and keeps the ad container and the enter button.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alledor.draw.R;

/** Views of activity_launcher: the native ad's container and the enter button. */
public final class ActivityLauncherBinding {
    public final View root;
    public final FrameLayout adContainer;
    public final TextView enter;

    private ActivityLauncherBinding(View root) {
        this.root = root;
        // Plain findViewById: a missing id leaves the field null, instead of throwing as the
        // require-based bindings do.
        adContainer = root.findViewById(R.id.ad_container);
        enter = root.findViewById(R.id.enter);
    }

    public View getRoot() {
        return root;
    }

    public static ActivityLauncherBinding inflate(LayoutInflater inflater) {
        // No cast here, so the root may be any View type.
        return new ActivityLauncherBinding(inflater.inflate(R.layout.activity_launcher, null, false));
    }
}
