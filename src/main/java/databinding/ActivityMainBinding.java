/*
 * Inflates activity_main with no parent and keeps the three bottom-bar tabs as TextViews.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alledor.draw.R;

/** Views of activity_main: the fragment container and the three tabs of the bottom bar. */
public final class ActivityMainBinding {
    public final View root;
    public final TextView tabCreate;
    public final TextView tabInspirations;
    public final TextView tabMine;

    private ActivityMainBinding(View root) {
        this.root = root;
        // None of these lookups throws; any field can be null if the layout lacks its id.
        tabCreate = root.findViewById(R.id.tab_create);
        tabInspirations = root.findViewById(R.id.tab_inspirations);
        tabMine = root.findViewById(R.id.tab_mine);
    }

    public View getRoot() {
        return root;
    }

    /**
     * The root is kept as a plain View.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
