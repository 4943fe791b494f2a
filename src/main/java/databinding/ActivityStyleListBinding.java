/*
 * Binds StyleListActivity's close button, grid and loading indicator. The activity sets the grid's
 * layout manager and adapter itself, because the binding only finds views.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alledor.draw.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/** Views of R.layout.activity_style_list (StyleListActivity). */
public final class ActivityStyleListBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final RecyclerView recyclerView;
    public final CircularProgressIndicator loadingLayout;

    /**
     * A missing id throws here, before the activity touches any field.
     */
    private ActivityStyleListBinding(ConstraintLayout root) {
        this.root = root;
        close = BindingViews.require(root, R.id.close);
        recyclerView = BindingViews.require(root, R.id.recycler_view);
        loadingLayout = BindingViews.require(root, R.id.loading_layout);
    }

    public static ActivityStyleListBinding inflate(LayoutInflater inflater) {
        // The cast requires a ConstraintLayout root. StyleListActivity hands this root to
        // setContentView and to its global-layout listener.
        return new ActivityStyleListBinding(
                (ConstraintLayout) inflater.inflate(R.layout.activity_style_list, null, false));
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
