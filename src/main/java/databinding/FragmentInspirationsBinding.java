/*
 * Inflates the inspirations feed and keeps its top bar, settings and Pro icons, loading indicator,
 * banner with its RecyclerView indicator, refresh layout, feed list and feed heading.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.bean.InspirationsItemBean;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;

/** Views of fragment_inspirations. */
public final class FragmentInspirationsBinding {
    public final View root;
    public final ImageView imageSetting;
    public final ImageView imagePro;
    public final CircularProgressIndicator progress;
    /**
     * The pager is generic over InspirationsItemBean, so any adapter given to it must use that
     * type.
     */
    public final BannerViewPager<InspirationsItemBean> bannerView;
    public final RecyclerView bannerIndicator;
    public final RecyclerView recyclerView;
    /**
     * refreshLayout is a SmartRefreshLayout; none of its callbacks are set here.
     */
    public final SmartRefreshLayout refreshLayout;
    public final View feedLine;
    public final TextView feedTitle;
    public final View topBar;

    /**
     * Lookups use plain findViewById and never throw; a missing id leaves its field null.
     */
    private FragmentInspirationsBinding(View root) {
        this.root = root;
        imageSetting = root.findViewById(R.id.image_setting);
        imagePro = root.findViewById(R.id.image_pro);
        progress = root.findViewById(R.id.progress);
        bannerView = root.findViewById(R.id.banner_view);
        bannerIndicator = root.findViewById(R.id.banner_indicator);
        recyclerView = root.findViewById(R.id.recycler_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        feedLine = root.findViewById(R.id.feed_line);
        feedTitle = root.findViewById(R.id.feed_title);
        topBar = root.findViewById(R.id.top_bar);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentInspirationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Giving inflate the parent keeps the root's XML layout params for that parent, while
        // attach set to false defers adding it.
        View root = inflater.inflate(R.layout.fragment_inspirations, parent, false);
        // A null parent skips the add, whatever attachToParent says, instead of throwing.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FragmentInspirationsBinding(root);
    }
}
