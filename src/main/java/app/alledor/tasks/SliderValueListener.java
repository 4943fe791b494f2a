package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;
import com.google.android.material.slider.Slider;

import intrinsics.NullChecks;

public final class SliderValueListener implements Slider.OnChangeListener {
    public final ImageToImageActivity activity;

    public SliderValueListener(ImageToImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        ImageToImageActivity activity = this.activity;
        NullChecks.checkParameter("this$0", activity);
        NullChecks.checkParameter("<anonymous parameter 0>", slider);
        // The cast truncates, so a value of 37.8 shows "37%".
        activity.getBinding().textWeight.setText(((int) value) + "%");
    }
}
