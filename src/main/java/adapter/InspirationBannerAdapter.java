package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.bean.InspirationsItemBean;

import banner.BannerViewHolder;
import intrinsics.NullChecks;
import strings.TextUtil;

/**
 * Banner pages that show each bean's image.
 */
public final class InspirationBannerAdapter extends com.zhpan.bannerview.a_2<InspirationsItemBean> {

    public final Context context;

    public InspirationBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final void i(BannerViewHolder holder, Object obj) {
        InspirationsItemBean bean = (InspirationsItemBean) obj;
        SparseArray<View> sparseArray = holder.views;
        // Caches the lookup in the holder's SparseArray so findViewById runs once per holder.
        View view = sparseArray.get(R.id.banner_image);
        if (view == null) {
            view = holder.itemView.findViewById(R.id.banner_image);
            sparseArray.put(R.id.banner_image, view);
        }
        NullChecks.checkExpression("holder.findViewById(R.id.banner_image)", view);
        ImageView imageView = (ImageView) view;
        Context context = this.context;
        // Loads through the adapter's context, not the holder's view.
        com.bumptech.glide.o requestManager = com.bumptech.glide.b_2.c(context).f(context);
        String imgUrl;
        String url;
        // A null bean or a null URL gives a null load source; otherwise the URL is trimmed.
        if (bean != null && (imgUrl = bean.getImgUrl()) != null) {
            url = TextUtil.trim(imgUrl).toString();
        } else {
            url = null;
        }
        ((com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) new com.bumptech.glide.n_2<Drawable>(
                requestManager.r, requestManager, Drawable.class, requestManager.s)
                .z(url).k()).e()).x(imageView);
    }

    @Override
    public final void j() {
    }

}
