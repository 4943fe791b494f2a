/*
 * inflate builds the Pro page's view tree, and the private constructor resolves each named view by
 * id. A binding therefore exists only with every field non-null, and callers reach the page
 * through these final fields and the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alledor.draw.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/** Views of R.layout.activity_benefit_of_pro (BenefitOfProActivity, the Pro page). */
public final class ActivityBenefitOfProBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final RecyclerView productRecycler;
    public final CircularProgressIndicator loadingView;
    public final TextView subscribe;
    public final TextView restore;

    /**
     * Each lookup throws NullPointerException naming the id if the layout lacks that view, so a
     * renamed id fails at inflation, not at first use.
     */
    private ActivityBenefitOfProBinding(ConstraintLayout root) {
        this.root = root;
        close = BindingViews.require(root, R.id.close);
        productRecycler = BindingViews.require(root, R.id.product_recycler);
        loadingView = BindingViews.require(root, R.id.loading_view);
        subscribe = BindingViews.require(root, R.id.subscribe);
        restore = BindingViews.require(root, R.id.restore);
    }

    public static ActivityBenefitOfProBinding inflate(LayoutInflater inflater) {
        // The cast requires a ConstraintLayout root element.
        return new ActivityBenefitOfProBinding(
                (ConstraintLayout) inflater.inflate(R.layout.activity_benefit_of_pro, null, false));
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
