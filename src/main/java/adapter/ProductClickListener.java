/*
 * Makes the tapped product the only checked one. It clears the first checked bean it finds, checks
 * the tapped bean, and then has the adapter rebind every row so the radio and background drawables
 * follow the flags.
 */
package adapter;

import android.view.View;

import com.alledor.draw.ui.main.bean.ProductItemBean;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ProductClickListener implements View.OnClickListener {

    public final ProductAdapter adapter;

    public final int position;

    public ProductClickListener(ProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        ProductAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Iterator<ProductItemBean> iterator = adapter.products.iterator();
        ProductItemBean checkedItem = null;
        // The search stops at the first checked bean. A second checked bean would stay checked.
        while (iterator.hasNext()) {
            ProductItemBean next = iterator.next();
            if (next.getChecked()) {
                checkedItem = next;
                break;
            }
        }
        if (checkedItem != null) {
            checkedItem.setChecked(false);
        }
        // If the tapped row was already checked, it was just cleared and is set again, so it ends
        // up checked.
        adapter.products.get(position).setChecked(true);
        // The whole range is refreshed because the old row's index is not kept. With four
        // products, rows 0 to 3 are rebound.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

}
