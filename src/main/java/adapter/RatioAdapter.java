/*
 * Shows RatioBean entries as checkable labels, with single choice enforced by RatioClickListener.
 * A full bind through bindRatio sets the text, the checked state and the tap listener, and reports
 * the checked row to listener. A bind with payloads only refreshes the checked state.
 * RatioClickListener notifies without a payload, so both changed rows get full binds, which is how
 * a new selection reaches listener.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.bean.RatioBean;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RatioAdapter extends RecyclerView.Adapter {

    /**
     * Called from bindRatio with the index of the checked row, both on first display and after a
     * tap.
     */
    public SelectionListener listener;

    public final List<RatioBean> ratios;

    public RatioAdapter(List<RatioBean> datas) {
        Intrinsics.checkNotNullParameter(datas, "datas");
        this.ratios = datas;
    }

    @Override
    public final int getItemCount() {
        return this.ratios.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RatioAdapter.RatioViewHolder ratioViewHolder = (RatioAdapter.RatioViewHolder) viewHolder;
        this.bindRatio(ratioViewHolder, position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        RatioAdapter.RatioViewHolder ratioViewHolder = (RatioAdapter.RatioViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // An empty list means a full rebind. notifyItemChanged without a payload, as used by
        // RatioClickListener, arrives this way.
        if (payloads.isEmpty()) {

            bindRatio(ratioViewHolder, position);
        } else {
            // Any non-empty payload, whatever it holds, refreshes only the check. Text, the tap
            // listener and the listener callback are left untouched.
            boolean checked = this.ratios.get(position).getChecked();
            ratioViewHolder.checkText.setChecked(checked);

        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ratio, parent, false);

        Intrinsics.checkNotNullExpressionValue(view, "view");

        return new RatioAdapter.RatioViewHolder(view);
    }

    public static final class RatioViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView checkText;

        public RatioViewHolder(View view) {
            super(view);

            View checkRatio = view.findViewById(R.id.check_ratio);

            Intrinsics.checkNotNullExpressionValue(checkRatio, "view.findViewById(R.id.check_ratio)");

            this.checkText = (CheckedTextView) checkRatio;
        }

    }

    public final void bindRatio(RatioAdapter.RatioViewHolder ratioViewHolder, int index) {
        String ratio = this.ratios.get(index).getRatio();

        ratioViewHolder.checkText.setText(ratio);
        //checkText_checked赋值
        boolean checked = this.ratios.get(index).getChecked();

        ratioViewHolder.checkText.setChecked(checked);
        //点击事件
        ratioViewHolder
                .checkText
                .setOnClickListener(new RatioClickListener(this, index));

        // Fires on a full bind of the checked row only; payload binds skip it.
        SelectionListener selectionListener = this.listener;

        // For example, after a tap moves the check from row 0 to row 2, both rows rebind. Row 0 is
        // unchecked and reports nothing, and row 2 calls onSelected(2). Scrolling the checked row
        // back into view reports it again.
        if (selectionListener != null && checked) {
            selectionListener.onSelected(index);
        }
    }
}
