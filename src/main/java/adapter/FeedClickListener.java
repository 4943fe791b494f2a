package adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards a tap on a feed image to the adapter's SelectionListener, together with the position
 * fixed at bind time. The listener field is read at tap time, so a listener set after binding
 * still receives taps.
 */
public final class FeedClickListener implements View.OnClickListener {
    public final FeedAdapter adapter;

    public final int position;

    public FeedClickListener(FeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        FeedAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        SelectionListener selectionListener = adapter.listener;
        if (selectionListener != null) {
            selectionListener.onSelected(position);
        }
    }
}
