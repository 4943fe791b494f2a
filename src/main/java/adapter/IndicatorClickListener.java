package adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sends a tapped indicator's position, fixed at bind time, to the IndicatorAdapter's listener. The
 * listener field is read when the tap happens, and a tap is ignored while no listener is set.
 */
public final class IndicatorClickListener implements View.OnClickListener {

    public final IndicatorAdapter adapter;

    public final int position;

    public IndicatorClickListener(IndicatorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        IndicatorAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        SelectionListener selectionListener = adapter.listener;
        if (selectionListener != null) {
            selectionListener.onSelected(position);
        }
    }

}
