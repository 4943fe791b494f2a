/*
 * Inflates the settings screen and looks up its rows, version label and ad container once, so the
 * fragment reads them as fields instead of searching the tree each time. inflate is the only way
 * to build one, and the private constructor does the lookups on the finished root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alledor.draw.R;

/** Views of fragment_settings. */
public final class FragmentSettingsBinding {
    public final View root;
    public final TextView versionName;
    public final View checkUpdateLayout;
    public final View privacyLayout;
    public final View termsLayout;
    public final View restoreLayout;
    public final View feedbackLayout;
    public final FrameLayout adContainer;

    private FragmentSettingsBinding(View root) {
        this.root = root;
        versionName = root.findViewById(R.id.version_name);
        checkUpdateLayout = root.findViewById(R.id.check_update_layout);
        privacyLayout = root.findViewById(R.id.privacy_layout);
        termsLayout = root.findViewById(R.id.terms_layout);
        restoreLayout = root.findViewById(R.id.restore_layout);
        feedbackLayout = root.findViewById(R.id.feedback_layout);
        adContainer = root.findViewById(R.id.ad_container);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes inflate return the layout's own root rather than the
        // parent, while the parent still supplies layout params; the view is then added by hand
        // below when asked.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        // With attachToParent true but a null parent, the view is left detached and still
        // returned.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FragmentSettingsBinding(root);
    }
}
