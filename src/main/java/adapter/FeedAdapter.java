/*
 * Binds a list of InspirationsItemBean entries to image cells. onCreateViewHolder inflates
 * item_feeds_image into a FeedViewHolder. onBindViewHolder then loads the item's trimmed image URL
 * as a bitmap through Glide into that holder's FeedImageTarget. It also installs a
 * FeedClickListener that carries the bound position. Taps reach the optional listener field, which
 * FeedClickListener reads at tap time. The list is kept as passed in, so the caller must notify
 * the adapter after changing it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.bean.InspirationsItemBean;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FeedAdapter extends RecyclerView.Adapter {

    /**
     * Optional. While it is null, taps on images are ignored.
     */
    public SelectionListener listener;

    /**
     * The caller's list itself, not a copy. getItemCount and every bind read it directly.
     */
    public final List<InspirationsItemBean> items;

    public FeedAdapter(List<InspirationsItemBean> datas) {

        Intrinsics.checkNotNullParameter(datas, "datas");
        this.items = datas;

    }

    @Override
    public final int getItemCount() {

        return this.items.size();

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int imagePosition) {

        FeedAdapter.FeedViewHolder holder = (FeedAdapter.FeedViewHolder) viewHolder;

        View view = holder.image;

        // View 是面向程序员的抽象类，任何一个Android的UI控件都是View的子类
        // Context 提供了关于应用环境全局信息的接口getContext() Get the Context associated with this view.
        Context context = view.getContext();
        String imgUrl = this.items.get(imagePosition).getImgUrl();

        // The result goes to the FeedImageTarget of this holder, which sets the bitmap itself.
        // Loading into the same target again cancels its earlier load, so a recycled holder only
        // shows its newest item.
        Glide.with(context).asBitmap().load(imgUrl.trim()).into(holder.target);
        //点击事件
        view.setOnClickListener(new FeedClickListener(this, imagePosition));

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Intrinsics.checkNotNullParameter(parent, "parent");

        Context context = parent.getContext();

        // attachToRoot is false because RecyclerView attaches the item view itself. The parent is
        // still passed so the layout's size attributes are resolved against it.
        View view = LayoutInflater.
                from(context).inflate(R.layout.item_feeds_image, parent, false);

        Intrinsics.checkNotNullExpressionValue(view, "view");

        return new FeedAdapter.FeedViewHolder(view);
    }

    public static final class FeedViewHolder extends RecyclerView.ViewHolder {
        public final ShapeableImageView image;

        /**
         * One target per holder, created with it and reused for every bind. The target reaches the
         * image view through this holder.
         */
        public final FeedImageTarget target = new FeedImageTarget(this);

        public FeedViewHolder(View view) {
            super(view);
            // The image view is looked up once per holder, so binds skip the view search.
            View viewById = view.findViewById(R.id.image);
            Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.image)");
            this.image = (ShapeableImageView) viewById;
        }

    }

}
