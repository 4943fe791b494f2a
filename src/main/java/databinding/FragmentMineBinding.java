/*
 * Inflates the mine tab and keeps its settings icon, list, loading indicator, empty view and top
 * bar, all looked up by id without checks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alledor.draw.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/** Views of fragment_mine. */
public final class FragmentMineBinding {
    public final View root;
    public final ImageView imageSetting;
    public final RecyclerView recyclerView;
    public final CircularProgressIndicator progress;
    /**
     * empty is typed as a plain View, so only View methods are available without a cast.
     */
    public final View empty;
    public final View topBar;

    private FragmentMineBinding(View root) {
        this.root = root;
        imageSetting = root.findViewById(R.id.image_setting);
        recyclerView = root.findViewById(R.id.recycler_view);
        progress = root.findViewById(R.id.progress);
        empty = root.findViewById(R.id.empty);
        topBar = root.findViewById(R.id.top_bar);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        // A null parent is skipped rather than attached; a non-null parent has already supplied
        // the root's layout params during inflate.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FragmentMineBinding(root);
    }
}
