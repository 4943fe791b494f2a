/*
 * Selection callback that stores the chosen style's id on the screen and rechecks whether the
 * generate button should be enabled.
 */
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
        ImageToImageActivity activity = this.activity;
        // Positions at or past the end of the list are ignored, which keeps the previous style id
        // and button state.
        if (position < activity.styleList.size()) {
            activity.styleId = activity.styleList.get(position).getId();
            activity.getBinding().generateView.setEnabled(activity.canGenerate());

        }
    }

}
