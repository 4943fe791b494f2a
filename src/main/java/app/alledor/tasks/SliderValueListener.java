/*
 * Slider listener on the image-to-image screen that shows the current value as a whole percentage.
 */
package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;
import com.google.android.material.slider.Slider;

import kotlin.jvm.internal.Intrinsics;

public final class SliderValueListener implements Slider.OnChangeListener {
    public final ImageToImageActivity activity;

    public SliderValueListener(ImageToImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        ImageToImageActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
        // The int cast drops the fraction, e.g. 37.8 shows "37%". fromUser is not read, so changes
        // made in code also update the label.
        activity.getBinding().textWeight.setText(((int) value) + "%");
    }
}
