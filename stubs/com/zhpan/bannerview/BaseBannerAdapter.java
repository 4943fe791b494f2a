/*
 * Stand-in for com.zhpan.bannerview.BaseBannerAdapter (bannerviewpager, not served):
 * bindData(holder, item) binds one page, getLayoutId() gives the page layout.
 */
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import banner.BannerViewHolder;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BannerViewHolder> {

    private final List<T> data = new ArrayList<>();

    BannerViewPager.OnPageClickListener pageClickListener;

    /** Binds one item. */
    public abstract void bindData(BannerViewHolder holder, T data);

    /** The page layout. */
    public abstract int getLayoutId();

    /** Copies the list, so the caller may go on changing its own. */
    void setData(List<? extends T> list) {
        data.clear();
        data.addAll(list);
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        // This stub passes only the holder and the item, while the library's bindData also gets
        // the position and the page count.
        bindData(holder, data.get(position));
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getBindingAdapterPosition();
            if (pageClickListener != null && current != RecyclerView.NO_POSITION) {
                pageClickListener.onPageClick(v, current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
