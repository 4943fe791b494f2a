/*
 * Shows a list of TaskBean rows, each rendered according to its status. A row whose status is
 * "generating" shows a placeholder image, a visible loading layout with an animation loaded by
 * Glide, and no click handler. Any other row hides the loading layout, loads the bean's URL into
 * the image view and gets a TaskClickListener that passes its position to the SelectionListener.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.bean.TaskBean;
import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 任务适配器
 */
public final class TaskAdapter extends RecyclerView.Adapter {

    /**
     * 数据列表
     */
    public final List<TaskBean> tasks;

    /**
     * 选择监听器
     */
    public SelectionListener listener;

    /**
     * 任务适配器构造器
     *
     * @param tasks 数据列表
     */
    public TaskAdapter(List<TaskBean> tasks) {
        Intrinsics.checkNotNullParameter(tasks, "datas");
        this.tasks = tasks;
    }

    @Override
    public final int getItemCount() {
        return this.tasks.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new TaskViewHolder(inflate);
    }

    /**
     * 任务视图持有者
     */
    public static final class TaskViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows the placeholder while the task is generating and the task's image afterwards.
         */
        public final ShapeableImageView imageView;

        /*加载图片*/
        public final ImageView loadingView;

        /*加载布局*/
        public final View loadingLayout;

        /*根容器*/
        public final View root;

        public TaskViewHolder(View view) {
            super(view);
            View image = view.findViewById(R.id.image);
            Intrinsics.checkNotNullExpressionValue(image, "view.findViewById(R.id.image)");
            this.imageView = (ShapeableImageView) image;
            View loading = view.findViewById(R.id.loading);
            Intrinsics.checkNotNullExpressionValue(loading, "view.findViewById(R.id.loading)");
            this.loadingView = (ImageView) loading;
            View loadingLayout = view.findViewById(R.id.loading_layout);
            Intrinsics.checkNotNullExpressionValue(loadingLayout, "view.findViewById(R.id.loading_layout)");
            this.loadingLayout = loadingLayout;
            this.root = view;
        }
    }

    /**
     * 绑定任务数据
     *
     * @param holder   任务视图持有者
     * @param position 数据位置
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder taskHolder = (TaskViewHolder) holder;

        TaskBean bean = this.tasks.get(position);
        // Intrinsics.areEqual tolerates a null status, which counts as not generating and takes
        // the finished branch with its URL load and click listener.
        boolean generating = Intrinsics.areEqual("generating", bean.getStatus());
        View loadingLayout = taskHolder.loadingLayout;
        ShapeableImageView imageView = taskHolder.imageView;

        if (generating) {
            // The loading layout is made visible here and hidden in the other branch, so each bind
            // sets it explicitly whatever state the recycled row held.
            loadingLayout.setVisibility(View.VISIBLE);
            // Setting the placeholder directly replaces any image a recycled row still showed from
            // the task bound to it before.
            imageView.setImageResource(R.mipmap.bg_task);

            ImageView loadingView = taskHolder.loadingView;
            // Glide signs a resource id with the app version and the night mode, so the animation
            // reloads after an update or a day/night switch.
            Glide.with(loadingView).load(R.mipmap.loading_smile).into(loadingView);
            // A recycled row must not keep the listener of the finished task bound before.
            taskHolder.root.setOnClickListener(null);

        } else {
            // Only finished tasks are clickable; the other branch clears the listener.
            loadingLayout.setVisibility(View.GONE);

            // Whatever getUrl returns goes to Glide unchanged, without the trimming the style
            // icons get.
            String imageUrl = bean.getUrl();
            Glide.with(imageView).load(imageUrl).into(imageView);
            // The listener keeps the position given to this bind, not a reference to the bean.
            TaskClickListener listener = new TaskClickListener(this, position);
            taskHolder.root.setOnClickListener(listener);
        }
    }
}
