/*
 * Stand-in for com.zhpan.bannerview.BaseViewHolder (bannerviewpager, not served): a page's holder
 * with the view cache the app's banner adapter fills.
 */
package banner;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    public final SparseArray<View> views = new SparseArray<>();

    public BannerViewHolder(View itemView) {
        super(itemView);
    }
}
