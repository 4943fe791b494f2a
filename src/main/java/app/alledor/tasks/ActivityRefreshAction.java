package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;

public final class ActivityRefreshAction extends db.j_2 implements cb.a_2 {
    public final ImageToImageActivity activity;
    public ActivityRefreshAction(ImageToImageActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int i = ImageToImageActivity.sentinelCode;
        this.activity.generateArtPic();
        return sa.x_2.a;
    }

}
