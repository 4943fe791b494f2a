package adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.bean.InspirationsItemBean;
import com.bumptech.glide.Glide;
import com.zhpan.bannerview.BaseBannerAdapter;

import banner.BannerViewHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binds InspirationsItemBean pages for a BaseBannerAdapter. getLayoutId supplies item_banner_page.
 * bindData loads the bean's trimmed image URL into the page's banner_image view with Glide.
 */
public final class InspirationBannerAdapter extends BaseBannerAdapter<InspirationsItemBean> {

    /**
     * Used as the Glide request context. Glide ties the load's lifecycle to this context.
     */
    public final Context context;

    public InspirationBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final void bindData(BannerViewHolder holder, InspirationsItemBean bean) {
        // Each holder caches found views by ID, so only the first bind of a holder searches the
        // view tree.
        SparseArray<View> views = holder.views;
        View view = views.get(R.id.banner_image);
        if (view == null) {
            view = holder.itemView.findViewById(R.id.banner_image);
            views.put(R.id.banner_image, view);
        }
        Intrinsics.checkNotNullExpressionValue(view, "holder.findViewById(R.id.banner_image)");
        ImageView imageView = (ImageView) view;
        Context context = this.context;
        String imgUrl;
        String url;
        // A null bean or a null URL yields a null model. Glide still runs the call, so any earlier
        // load into this recycled view is cancelled instead of showing the previous page's image.
        if (bean != null && (imgUrl = bean.getImgUrl()) != null) {
            url = imgUrl.trim();
        } else {
            url = null;
        }
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.item_banner_page;
    }

}
