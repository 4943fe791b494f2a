/*
 * Shows a list of StyleBean rows in a RecyclerView and moves a single checked flag between the
 * beans. Binding fills each row's name, check mark, pro badge, background and icon. It also gives
 * the row a StyleClickListener. That listener either moves the check at once or, for a payer-only
 * style without a subscription, shows a dialog and stores the row in selectedPosition.
 * applySelection later moves the check to that stored row, and both paths report the new position
 * to the SelectionListener. The payload overload of onBindViewHolder refreshes only the
 * check-related views.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.bean.StyleBean;
import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 风格适配器
 */
public final class StyleAdapter extends RecyclerView.Adapter {

    /*数据列表*/
    public final List<StyleBean> items;
    /*选择*/
    public int selectedPosition;
    /*选择监听器*/
    public SelectionListener listener;

    /**
     * 风格数据视图持有者，用于初始化风格数据时
     */
    public static final class StyleViewHolder extends RecyclerView.ViewHolder {

        /*名称*/
        public final CheckedTextView nameView;
        /*背景*/
        public final View backgroundView;
        /*pro标识*/
        public final View proBadge;

        /*风格示例图*/
        public final ShapeableImageView imageView;

        /*root*/
        public final View root;

        public StyleViewHolder(View view) {
            super(view);
            View styleName = view.findViewById(R.id.style_name);
            Intrinsics.checkNotNullExpressionValue(styleName, "view.findViewById(R.id.style_name)");
            this.nameView = (CheckedTextView) styleName;
            View imageBg = view.findViewById(R.id.image_bg);
            Intrinsics.checkNotNullExpressionValue(imageBg, "view.findViewById(R.id.image_bg)");
            this.backgroundView = imageBg;
            View imagePro = view.findViewById(R.id.image_pro);
            Intrinsics.checkNotNullExpressionValue(imagePro, "view.findViewById(R.id.image_pro)");
            this.proBadge = imagePro;
            View image = view.findViewById(R.id.image);
            Intrinsics.checkNotNullExpressionValue(image, "view.findViewById(R.id.image)");
            this.imageView = (ShapeableImageView) image;
            this.root = view;
        }
    }

    /**
     * 风格适配器构造器
     *
     * @param items 数据列表
     */
    public StyleAdapter(List<StyleBean> items) {
        Intrinsics.checkNotNullParameter(items, "datas");
        this.items = items;
        // -1 means no pending selection; StyleClickListener stores a blocked row here and
        // applySelection reads it.
        this.selectedPosition = -1;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * 创建StyleViewHolder，交由框架管理
     *
     * @param parent   父容器
     * @param viewType 视图类型
     * @return StyleViewHolder
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false because RecyclerView adds the row view to parent
        // itself; parent is still passed so the layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new StyleViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStyle((StyleViewHolder) holder, position);
    }

    /**
     * 绑定风格
     *
     * @param styleViewHolder ViewHolder
     * @param position        数据位置
     */
    public final void bindStyle(StyleViewHolder styleViewHolder, int position) {
        CheckedTextView checkedTextView = styleViewHolder.nameView;
        checkedTextView.setText(this.items.get(position).getDisplayName());
        checkedTextView.setChecked(this.items.get(position).getChecked());
        // A style counts as payer-only only when getPayerOnly equals the string "1"; null or any
        // other value hides the badge and picks the plain background.
        boolean payerOnly = Intrinsics.areEqual(this.items.get(position).getPayerOnly(), "1");
        int proVisibility = payerOnly ? View.VISIBLE : View.GONE;
        styleViewHolder.proBadge.setVisibility(proVisibility);
        /* 样式图片背景 */
        View bgView = styleViewHolder.backgroundView;
        Context context = styleViewHolder.backgroundView.getContext();
        // Payer-only styles get their own background drawable, loaded through ContextCompat.
        int resId = payerOnly ? R.drawable.bg_style_image_pro : R.drawable.bg_style_image;
        bgView.setBackground(ContextCompat.getDrawable(context, resId));
        // The background shows only behind the checked row.
        bgView.setVisibility(!this.items.get(position).getChecked() ? View.GONE : View.VISIBLE);
        ShapeableImageView imageView = styleViewHolder.imageView;
        Context imageContext = imageView.getContext();
        // Surrounding whitespace is trimmed from the icon URL before Glide loads it into the image
        // view.
        String iconUrl = StringsKt.trim(this.items.get(position).getIconUrl()).toString();
        Glide.with(imageContext).load(iconUrl).into(imageView);
        // A new listener per bind captures the position and payer-only flag as they are at this
        // moment.
        StyleClickListener styleClickListener = new StyleClickListener(payerOnly, this, position, styleViewHolder);
        styleViewHolder.root.setOnClickListener(styleClickListener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        StyleViewHolder styleViewHolder = (StyleViewHolder) holder;
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // Payloads are empty when a change is notified without one, as with the
        // notifyItemChanged(int) calls in this package, so those reach the full bind. A non-empty
        // list refreshes only the check mark and background visibility and leaves text, badge and
        // icon as they were.
        if (payloads.isEmpty()) {
            bindStyle(styleViewHolder, position);
            return;
        }
        CheckedTextView checkedTextView = styleViewHolder.nameView;
        List<StyleBean> items = this.items;
        boolean checked = items.get(position).getChecked();
        checkedTextView.setChecked(checked);
        int visibility = items.get(position).getChecked() ? View.VISIBLE : View.GONE;
        styleViewHolder.backgroundView.setVisibility(visibility);
    }

    /**
     * 应用选中的结果
     */
    public final void applySelection() {
        // Does nothing unless a blocked click stored a row in selectedPosition.
        int pending = this.selectedPosition;
        if (pending == -1) {
            return;
        }
        List<StyleBean> items = this.items;
        int size = items.size();
        // Finds the first checked row; with none checked, the scan falls back to index 0. Example:
        // with row 1 checked and row 3 pending, it unchecks 1, checks 3, redraws both and reports
        // 3 to the listener.
        int checkedIndex = 0;
        while (true) {
            if (checkedIndex >= size) {
                checkedIndex = 0;
                break;
            } else if (items.get(checkedIndex).getChecked()) {
                break;
            } else {
                checkedIndex++;
            }
        }
        items.get(checkedIndex).setChecked(false);
        // If the pending row is the one already checked, it is unchecked and checked again, so it
        // ends checked.
        items.get(this.selectedPosition).setChecked(true);
        notifyItemChanged(checkedIndex);
        notifyItemChanged(this.selectedPosition);
        SelectionListener selectionListener = this.listener;
        if (selectionListener != null) {
            selectionListener.onSelected(this.selectedPosition);
        }
    }
}
