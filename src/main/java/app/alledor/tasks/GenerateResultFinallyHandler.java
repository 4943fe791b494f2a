package app.alledor.tasks;

import com.alledor.draw.ui.main.activity.GenerateResultActivity;

public final class GenerateResultFinallyHandler extends db.j_2 implements cb.p_2 {
    public final GenerateResultActivity activity;

    public GenerateResultFinallyHandler(GenerateResultActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GenerateResultActivity activity = this.activity;
        db.i_2.f("$this$finally", (com.drake.net.scope.a_2) obj);
        // Runs as the finally step of the network scope, so the loading layout is handled whether
        // the request succeeded or failed.
        activity.getBinding().loadingLayout.a();
        return sa.x_2.a;
    }
}
