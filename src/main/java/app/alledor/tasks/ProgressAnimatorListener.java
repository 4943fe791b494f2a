/*
 * Animator listener that copies each frame's animated value into the progress label as a
 * percentage.
 */
package app.alledor.tasks;

import android.animation.ValueAnimator;

import com.alledor.draw.ui.main.activity.GenerateProgressActivity;

import databinding.ActivityGenerateProgressBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final GenerateProgressActivity activity;

    public ProgressAnimatorListener(GenerateProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        GenerateProgressActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(valueAnimator, "animation");
        ActivityGenerateProgressBinding binding = activity.getBinding();
        // The value's string form plus "%": 42 gives "42%", while a float value would give
        // "42.0%".
        String text = valueAnimator.getAnimatedValue() + "%";
        binding.progressText.setText(text);
    }
}
