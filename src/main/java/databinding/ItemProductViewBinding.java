/*
 * Holds the four views of one plan row exactly as passed to the constructor; nothing is looked up
 * here, and getRoot returns the row container.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of R.layout.item_product_view (one plan row of the Pro page); ProductAdapter looks them up. */
public final class ItemProductViewBinding {
    public final ConstraintLayout root;
    public final TextView content;
    /**
     * Typed as plain View, so callers get only View methods without a cast.
     */
    public final View radio;
    public final TextView title;

    public ItemProductViewBinding(ConstraintLayout root, TextView content, View radio, TextView title) {
        this.root = root;
        this.content = content;
        this.radio = radio;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
