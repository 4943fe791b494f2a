/*
 * Moves the single check among the RatioAdapter's beans to the tapped row. It finds the currently
 * checked index, swaps the two flags, and notifies only those two rows so the adapter rebinds
 * them.
 */
package adapter;

import android.view.View;

import com.alledor.draw.ui.main.bean.RatioBean;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RatioClickListener implements View.OnClickListener {

    public final RatioAdapter adapter;

    public final int position;

    public RatioClickListener(RatioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {

        // 获取 RatioAdapter
        RatioAdapter ratioAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(ratioAdapter, "this$0");
        List<RatioBean> ratios = ratioAdapter.ratios;

        // 找到当前选中项的下标,没有选中项时为 0
        int checkedIndex = 0;
        for (int i = 0, size = ratios.size(); i < size; i++) {
            RatioBean item = ratios.get(i);
            if (item.getChecked()) {
                checkedIndex = i;
                break;
            }
        }

        // 判断当前点击的位置是否离开原来的位置
        if (this.position != checkedIndex) {

            // If no bean was checked, checkedIndex stays 0. Row 0 is then unchecked again and the
            // tapped row becomes checked. Tapping row 0 in that state changes nothing, because the
            // positions match.
            ratios.get(checkedIndex).setChecked(false);
            ratios.get(this.position).setChecked(true);

            // Both calls pass no payload, so each row gets a full bind, and bindRatio then reports
            // the newly checked row to SelectionListener.
            ratioAdapter.notifyItemChanged(checkedIndex);
            ratioAdapter.notifyItemChanged(position);
        }

    }
}
