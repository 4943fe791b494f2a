/*
 * Inflates activity_settings with no parent and keeps its top bar and back button.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alledor.draw.R;

/** Views of activity_settings: the top bar with its back button; the fragment goes in settings_container. */
public final class ActivitySettingsBinding {
    public final View root;
    public final View topBar;
    public final ImageView back;

    private ActivitySettingsBinding(View root) {
        this.root = root;
        // Neither lookup throws, so a missing id leaves its field null. settings_container has no
        // field and is reached through its R.id.
        topBar = root.findViewById(R.id.top_bar);
        back = root.findViewById(R.id.back);
    }

    public View getRoot() {
        return root;
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return new ActivitySettingsBinding(inflater.inflate(R.layout.activity_settings, null, false));
    }
}
