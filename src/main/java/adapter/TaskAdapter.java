package adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.bean.TaskBean;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import db.NullChecks;
import key.SignatureKey;
import options.LoadOptions;
import signature.ConfigSignature;
import signature.SignatureCache;
import signature.VersionSignature;

/**
 * 任务适配器
 */
public final class TaskAdapter extends RecyclerView.e_2 {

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
        NullChecks.checkParameter("datas", tasks);
        this.tasks = tasks;
    }

    @Override
    public final int a() {
        return this.tasks.size();
    }

    @Override
    public final RecyclerView.b0_2 h(RecyclerView parent, int viewType) {
        NullChecks.checkParameter("parent", parent);
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
        NullChecks.checkValue("view", inflate);
        return new TaskViewHolder(inflate);
    }

    /**
     * 任务视图持有者
     */
    public static final class TaskViewHolder extends RecyclerView.b0_2 {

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
            NullChecks.checkValue("view.findViewById(R.id.image)", image);
            this.imageView = (ShapeableImageView) image;
            View loading = view.findViewById(R.id.loading);
            NullChecks.checkValue("view.findViewById(R.id.loading)", loading);
            this.loadingView = (ImageView) loading;
            View loadingLayout = view.findViewById(R.id.loading_layout);
            NullChecks.checkValue("view.findViewById(R.id.loading_layout)", loadingLayout);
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
    public final void f(RecyclerView.b0_2 holder, int position) {
        // Tasks with status "generating" show the loading layout over a placeholder. Other tasks
        // hide it, load their URL and become clickable.
        TaskViewHolder holder2 = (TaskViewHolder) holder;

        TaskBean bean = this.tasks.get(position);
        boolean equals = NullChecks.areEqual("generating", bean.getStatus());
        View loadingLayout = holder2.loadingLayout;
        androidx.appcompat.widget.r_2 imageView = holder2.imageView;

        if (equals) {
            int mask = 6 ^ 0;
            loadingLayout.setVisibility(0);
            imageView.setImageResource(R.mipmap.bg_task);

            ImageView loadingView = holder2.loadingView;
            com.bumptech.glide.o requestManager = com.bumptech.glide.b_2.e(loadingView);
            Integer valueOf = R.mipmap.loading_smile;
            com.bumptech.glide.b_2 glide = requestManager.r;
            Class drawableClass = Drawable.class;
            Context managerContext = requestManager.s;
            com.bumptech.glide.n_2 builder = new com.bumptech.glide.n_2<>(glide, requestManager, drawableClass, managerContext);
            com.bumptech.glide.n_2 loaded = builder.z(valueOf);
            ConcurrentHashMap concurrentHashMap = SignatureCache.cache;
            Context context = builder.R;
            String packageName = context.getPackageName();
            ConcurrentHashMap concurrentHashMap2 = SignatureCache.cache;
            // The version key for each package is built once and cached, so the package lookup
            // runs only on a cache miss.
            SignatureKey signatureKey = (SignatureKey) concurrentHashMap2.get(packageName);
            if (signatureKey == null) {
                PackageInfo packageInfo;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
                    packageInfo = null;
                }
                // If the package cannot be resolved, a random UUID takes the place of the version
                // code. Once cached, that key stays fixed for the life of the map.
                String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
                signatureKey = new VersionSignature(version);
                // putIfAbsent keeps whichever key another thread stored first, so all callers
                // share one key per package.
                SignatureKey putIfAbsent = (SignatureKey) concurrentHashMap2.putIfAbsent(packageName, signatureKey);
                if (putIfAbsent != null) {
                    signatureKey = putIfAbsent;
                }
            }
            // 0x30 is Configuration.UI_MODE_NIGHT_MASK. The signature changes when the app
            // switches between day and night mode, or when the version key changes.
            int uiMode = context.getResources().getConfiguration().uiMode & 0x30;
            ConfigSignature configSignature = new ConfigSignature(uiMode, signatureKey);
            loaded.u((LoadOptions) new LoadOptions().withSignature(configSignature)).x(loadingView);

        } else {
            // Only this branch sets a click listener; generating tasks get none here.
            loadingLayout.setVisibility(8);

            com.bumptech.glide.o requestManager2 = com.bumptech.glide.b_2.e(imageView);
            String imageUrl = bean.getUrl();
            Context managerContext2 = requestManager2.s;
            com.bumptech.glide.b_2 glide2 = requestManager2.r;
            ((com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) new com.bumptech.glide.n_2<>(glide2, requestManager2, Drawable.class, managerContext2)
                    .z(imageUrl).k()).f()).x(imageView);
            TaskClickListener listener = new TaskClickListener(this, position);
            holder2.root.setOnClickListener(listener);
        }
    }
}
