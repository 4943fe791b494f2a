/*
 * Wraps ImageToImageActivity.generateArtPic as a Kotlin no-argument function so it can be passed
 * wherever a Function0 is expected; each invoke makes one call and returns Unit.
 */
package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GenerateArtAction extends Lambda<Unit> implements Function0<Unit> {
    public final ImageToImageActivity activity;
    public GenerateArtAction(ImageToImageActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        this.activity.generateArtPic();
        return Unit.INSTANCE;
    }

}
