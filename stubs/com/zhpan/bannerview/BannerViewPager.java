/*
 * Stand-in for com.zhpan.bannerview.BannerViewPager (io.github.zhpanvip:bannerviewpager, not served):
 * a ViewPager2 that shows the pages of a BaseBannerAdapter, with only the
 * members the app calls. It has no auto-play loop and draws no indicator of its own.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import app.alledor.tasks.PurchaseResultTask;

public class BannerViewPager<T> extends FrameLayout {

    /** Called with the tapped page and its position in the list given to create/refreshData. */
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private BaseBannerAdapter<T> adapter;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    /** The library pauses its loop with the lifecycle; without a loop there is nothing to pause. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        // The listener is kept on the adapter in this stub, so setAdapter must come first or this
        // throws; the library keeps it on the pager, so there the order does not matter.
        adapter.pageClickListener = listener;
        return this;
    }

    /** This stand-in draws no indicator of its own, so there is nothing to show or hide. */
    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        return this;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }

    /** Shows the given pages through the adapter set before. */
    public void create(List<T> data) {
        adapter.setData(data);
        // Swiping stops at the first and last page here because the adapter holds just the list,
        // while the library's default loop mode wraps from the last page back to the first.
        viewPager.setAdapter(adapter);
    }

    /** Replaces the pages once the queued work of the main thread has run, as the library does. */
    public void refreshData(List<T> list) {
        post(new PurchaseResultTask(this, 1, list));
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    /** The body of refreshData's posted runnable: new pages, back on the first one. */
    @SuppressWarnings("unchecked")
    public static void applyData(BannerViewPager banner, List list) {
        if (list == null || banner.adapter == null) {
            return;
        }
        banner.adapter.setData(list);
        banner.adapter.notifyDataSetChanged();
        banner.viewPager.setCurrentItem(0, false);
    }
}
