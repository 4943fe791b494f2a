package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;

import adapter.SelectionListener;

public final class StyleSelectedListener implements SelectionListener {
    public final ImageToImageActivity activity;
    public StyleSelectedListener(ImageToImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(int position) {
        ImageToImageActivity this$0 = this.activity;
        if (position < this$0.styleList.size()) {
            this$0.styleId = this$0.styleList.get(position).getId();
            this$0.getBinding().generateView.setEnabled(this$0.canGenerate());

        }
    }

}
