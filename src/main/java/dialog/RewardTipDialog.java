/*
 * Reuses the notice layout, filling its title, message and button from fixed strings. The confirm
 * tap becomes a WatchAdEvent on the default EventBus, so the ad screen needs no reference to the
 * dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.event.WatchAdEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the user that a rewarded ad comes next. Its button posts WatchAdEvent(type) (1 generate,
 * 2 regenerate, 3 watermark) for the screen that shows the ad; cancel only dismisses.
 */
public class RewardTipDialog extends Dialog {

    /**
     * Fixed at construction and copied into every event this dialog posts.
     */
    public final int type;

    public RewardTipDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_error);
        ((TextView) findViewById(R.id.dialog_title)).setText(R.string.reward_tip_title);
        ((TextView) findViewById(R.id.dialog_message)).setText(R.string.reward_tip_message);
        TextView confirm = findViewById(R.id.dialog_confirm);
        confirm.setText(R.string.reward_tip_watch);
        confirm.setOnClickListener(v -> {
            // The type is passed through unchanged. The event is posted before dismiss, and
            // EventBus hands it to the subscribers registered at that moment.
            EventBus.getDefault().post(new WatchAdEvent(type));
            dismiss();
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
    }
}
