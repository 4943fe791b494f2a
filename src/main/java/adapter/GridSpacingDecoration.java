/*
 * Sets per-item offsets for a RecyclerView laid out in two columns, so the layout leaves gaps of
 * the given pixel size beside and above items.
 */
package adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 网格间距修饰类
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * 默认两列
     */
    public final int spanCount;

    /*组件间的间隔*/
    public final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spanCount = 2;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");

        super.getItemOffsets(outRect, view, parent, state);
        // The adapter position modulo spanCount stands for the column: position 4 gives 0 and gets
        // top and left gaps, while position 5 gives 1 and gets only the left gap.
        int spanIndex = parent.getChildAdapterPosition(view) % this.spanCount;
        if (spanIndex == 0) {
            outRect.top = this.spacing;
        }
        outRect.left = this.spacing;
    }
}
