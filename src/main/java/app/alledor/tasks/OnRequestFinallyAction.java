package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;

public final class OnRequestFinallyAction extends db.j_2 implements cb.p_2 {
    public final ImageToImageActivity activity;

    public OnRequestFinallyAction(ImageToImageActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object error) {
        com.drake.net.scope.a_2 it = (com.drake.net.scope.a_2) scope;
        Throwable throwable = (Throwable) error;
        this.activity.getBinding().loadingView.a();
        return sa.x_2.a;
    }

}
