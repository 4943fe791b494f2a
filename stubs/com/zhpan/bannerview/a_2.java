/*
 * Stand-in for com.zhpan.bannerview.BaseBannerAdapter (bannerviewpager, not served), under the
 * name the app's adapter extends: i(holder, item) binds one page, j() gives the page layout.
 */
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import banner.BannerViewHolder;

public abstract class a_2<T> extends RecyclerView.Adapter<BannerViewHolder> {

    private final List<T> data = new ArrayList<>();

    BannerViewPager.OnPageClickListener pageClickListener;

    /** Binds one item (the library's bindData). */
    public abstract void i(BannerViewHolder holder, Object data);

    /** The page layout (the library's getLayoutId). */
    public abstract int j();

    /** Copies the list, so the caller may go on changing its own. */
    void setData(List<? extends T> list) {
        data.clear();
        data.addAll(list);
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(j(), parent, false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        i(holder, data.get(position));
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
