/*
 * Shows one CheckedTextView per InspirationsItemBean, each checked according to that bean's
 * checked flag. The adapter never changes the flags itself. A tap only passes the row's position
 * to the optional listener. The owner must update the beans and notify the adapter before the
 * checks on screen change.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.bean.InspirationsItemBean;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class IndicatorAdapter extends RecyclerView.Adapter {

    /**
     * Optional. While it is null, taps on labels do nothing.
     */
    public SelectionListener listener;

    /**
     * Kept as passed in. A flag change in a bean shows only after the owner notifies the adapter.
     */
    public final List<InspirationsItemBean> items;

    public IndicatorAdapter(List<InspirationsItemBean> datas) {
        Intrinsics.checkNotNullParameter(datas, "datas");
        this.items = datas;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IndicatorAdapter.IndicatorViewHolder holder = (IndicatorAdapter.IndicatorViewHolder) viewHolder;
        boolean checked = this.items.get(position).getChecked();
        // Only the checked state is bound here. Any text comes from the layout.
        holder.label.setChecked(checked);
        // The position is captured at bind time, as in the other adapters' click listeners.
        holder.label.setOnClickListener(new IndicatorClickListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        Context context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_indicator, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");

        return new IndicatorAdapter.IndicatorViewHolder(view);
    }

    public static final class IndicatorViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView label;

        public IndicatorViewHolder(View view) {
            super(view);

            // The lookup runs once per holder, so binds reuse the stored label.
            View viewById = view.findViewById(R.id.check_text);
            Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.check_text)");
            this.label = (CheckedTextView) viewById;
        }

    }

}
