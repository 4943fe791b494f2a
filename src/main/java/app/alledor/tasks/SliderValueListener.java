package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;
import com.google.android.material.slider.Slider;

public final class SliderValueListener implements s7.a_2 {
    public final ImageToImageActivity activity;

    public SliderValueListener(ImageToImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj, float f) {
        Slider slider = (Slider) obj;
        int i = ImageToImageActivity.sentinelCode;
        ImageToImageActivity activity = this.activity;
        db.i_2.f("this$0", activity);
        db.i_2.f("<anonymous parameter 0>", slider);
        // The cast truncates, so a value of 37.8 shows "37%".
        activity.getBinding().strengthText.setText(((int) f) + "%");
    }
}
