/*
 * Handles a tap on one style row, using the row position and payer-only flag captured at bind
 * time. Subscribers and free styles get the check moved immediately and the selection reported.
 * Otherwise a StyleLimitDialog is shown and the position is left in the adapter's selectedPosition
 * for applySelection.
 */
package adapter;

import android.content.Context;
import android.view.View;

import com.alledor.draw.ui.main.bean.StyleBean;

import java.util.List;

import config.AppConfig;
import kotlin.jvm.internal.Intrinsics;
import dialog.StyleLimitDialog;

/**
 * 风格点击事件监听器
 */
public final class StyleClickListener implements View.OnClickListener {
    public final boolean payerOnly;
    public final StyleAdapter adapter;
    public final int position;
    public final StyleAdapter.StyleViewHolder holder;

    public StyleClickListener(boolean payerOnly, StyleAdapter adapter, int position, StyleAdapter.StyleViewHolder holder) {
        this.payerOnly = payerOnly;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        StyleAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        StyleAdapter.StyleViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        boolean isPremium = AppConfig.isSubscribed;
        int position = this.position;
        // AppConfig.isSubscribed is read at click time, so a subscription started after binding
        // takes effect without a rebind.
        if (isPremium || !payerOnly) {
            List<StyleBean> items = adapter.items;
            int size = items.size();
            int checkedIndex = 0;
            while (true) {
                if (checkedIndex >= size) {
                    checkedIndex = 0;
                    break;
                }
                if (items.get(checkedIndex).getChecked()) {
                    break;
                }
                checkedIndex++;
            }
            // Tapping the row that is already checked changes no flags and redraws nothing, yet
            // the listener below still receives its position.
            if (position != checkedIndex) {
                items.get(checkedIndex).setChecked(false);
                items.get(position).setChecked(true);
                adapter.notifyItemChanged(checkedIndex);
                adapter.notifyItemChanged(position);
            }
            SelectionListener listener = adapter.listener;
            if (listener != null) {
                listener.onSelected(position);
            }
            // Clears any position left by an earlier blocked tap, so a later applySelection
            // returns early instead of overriding this choice.
            adapter.selectedPosition = -1;
            return;
        }
        // 付费风格且未开通时弹窗提示，并记下待应用的位置
        Context context = holder.root.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.root.context");
        new StyleLimitDialog(context).show();
        adapter.selectedPosition = position;
    }
}
