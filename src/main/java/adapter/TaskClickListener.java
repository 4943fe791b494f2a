/*
 * Forwards a tap on a finished task row to the adapter's SelectionListener with the position
 * stored at bind time, reading the listener at click time and doing nothing when it is null.
 */
package adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * 任务点击事件监听器
 */
public final class TaskClickListener implements View.OnClickListener {
    public final int position;
    public final TaskAdapter adapter;

    public TaskClickListener(TaskAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        TaskAdapter taskAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(taskAdapter, "this$0");

        SelectionListener selectionListener = taskAdapter.listener;
        if (selectionListener != null) {
            selectionListener.onSelected(this.position);
        }

    }
}
