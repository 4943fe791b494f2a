package adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import db.NullChecks;

/**
 * 网格间距修饰类
 */
public final class GridSpacingDecoration extends RecyclerView.l_2 {

    /**
     * 默认两列
     */
    public final int spanCount;

    /*组件间的间隔*/
    public final int spacing;

    public GridSpacingDecoration(int spacing) {
        // The span count is fixed at two; only the spacing can be set.
        this.spanCount = 2;
        this.spacing = spacing;
    }

    @Override
    public final void d(Rect outRect, View view, RecyclerView parent, RecyclerView.y state) {
        NullChecks.checkParameter("outRect", outRect);
        NullChecks.checkParameter("view", view);
        NullChecks.checkParameter("parent", parent);
        NullChecks.checkParameter("state", state);

        super.d(outRect, view, parent, state);
        // With two spans, views whose value is 0, 2, 4 and so on get the top inset. Every view
        // gets the left inset.
        int spanIndex = RecyclerView.J(view) % this.spanCount;
        if (spanIndex == 0) {
            outRect.top = this.spacing;
        }
        outRect.left = this.spacing;
    }
}
