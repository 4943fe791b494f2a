/*
 * Shows ProductItemBean rows as a single-choice list. Each row shows the bean's title and
 * subtitle. Its checked flag picks both the radio drawable and the row background.
 * onCreateViewHolder builds the ItemProductViewBinding by hand: it looks up each required child
 * and fails at once, naming the missing ID. A tap runs ProductClickListener, which moves the
 * checked flag within products and makes the adapter rebind every row.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.bean.ProductItemBean;

import java.util.ArrayList;
import java.util.List;

import databinding.ItemProductViewBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ProductAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, not a copy. ProductClickListener changes the checked flags of its beans
     * in place, so any other code holding the list sees the selection.
     */
    public final List<ProductItemBean> products;

    public ProductAdapter(ArrayList<ProductItemBean> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.products = data;
    }

    @Override
    public final int getItemCount() {
        return this.products.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        ProductViewHolder holder = (ProductViewHolder) viewHolder;

        ProductItemBean itemBean = this.products.get(position);

        // A null entry in products fails here, before any view is touched.
        Intrinsics.checkNotNullParameter(itemBean, "bean");

        ItemProductViewBinding productViewBinding = holder.binding;
        productViewBinding.title.setText(itemBean.getTitle());

        View root = productViewBinding.root;
        Context context = root.getContext();

        // For example, a checked bean gets shape_circle_radio_selected on the radio and, below,
        // bg_benefit_item_selected on the row. Both drawables are set on every bind, so a recycled
        // row never keeps another row's look.
        int background = itemBean.getChecked() ?
                R.drawable.shape_circle_radio_selected :
                R.drawable.shape_circle_radio_unselected;

        Drawable drawable = ContextCompat.getDrawable(context, background);

        productViewBinding.radio.setBackground(drawable);

        Context rowContext = root.getContext();
        int rowBackground = itemBean.getChecked() ?
                R.drawable.bg_benefit_item_selected :
                R.drawable.bg_benefit_item_unselected;

        root.setBackground(ContextCompat.getDrawable(rowContext, rowBackground));

        productViewBinding.content.setText(itemBean.getSubTitle());

        // The position is fixed at bind time. ProductClickListener uses it to index products.
        root.setOnClickListener(new ProductClickListener(this, position));

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Intrinsics.checkNotNullParameter(parent, "parent");

        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_product_view, parent, false);

        // id always holds the ID being looked up, so the error below names the first view that
        // was missing.
        int id = R.id.content;

        View contentView = view.findViewById(id);

        // Children are checked in the order content, radio, title. If content exists but radio
        // does not, id is left as R.id.radio and the exception below names that resource.
        if (contentView != null) {

            id = R.id.radio;

            View radioView = view.findViewById(id);

            if (radioView != null) {

                id = R.id.title;
                View titleView = view.findViewById(id);

                if (titleView != null) {
                    // The inflated root is cast to ConstraintLayout, so item_product_view's root
                    // element must be one.
                    ItemProductViewBinding layoutBinding = new ItemProductViewBinding
                            ((ConstraintLayout) view, (TextView) contentView,
                                    radioView, (TextView) titleView);

                    return new ProductViewHolder(layoutBinding);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        // Reached only when one of the three lookups returned null.
        throw new NullPointerException("Missing" +
                " required view with ID: ".concat(resourceName));
    }

    public static final class ProductViewHolder extends RecyclerView.ViewHolder {
        public final ItemProductViewBinding binding;

        public ProductViewHolder(ItemProductViewBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

}
