/*
 * Picks the title, message and button texts for the shared notice layout from upgradeType. For
 * type 1 the dialog cannot be closed, so the user must take the upgrade button.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alledor.draw.R;

import app.alledor.tasks.DispatchClickListener;

/**
 * Version dialog. upgradeType 1: a forced upgrade (cannot be closed, the button opens the store);
 * 2: a newer version exists (the button opens the store, "later" closes); 3: already up to date.
 * The button is DispatchClickListener(1, this).
 */
public class UpgradeDialog extends Dialog {

    public final Context ctx;
    public final int upgradeType;

    public UpgradeDialog(Context ctx, int upgradeType) {
        super(ctx);
        this.ctx = ctx;
        this.upgradeType = upgradeType;
        // Only type 1 blocks back presses and outside touches.
        setCancelable(upgradeType != 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_error);
        // Trace: type 1 gives the upgrade title, the forced message, the upgrade button and no
        // later button. Type 2 gives the same title, the normal message and a visible later
        // button. Type 3 gives the up-to-date title and message with an OK button. Any other value
        // reads like type 2 but hides the later button.
        boolean upToDate = upgradeType == 3;
        ((TextView) findViewById(R.id.dialog_title)).setText(upToDate ? R.string.upgrade_latest_title : R.string.upgrade_title);
        ((TextView) findViewById(R.id.dialog_message)).setText(
                upgradeType == 1 ? R.string.upgrade_force_message : upToDate ? R.string.upgrade_latest_message : R.string.upgrade_message);
        TextView button = findViewById(R.id.dialog_confirm);
        button.setText(upToDate ? R.string.dialog_btn_ok : R.string.upgrade_now);
        button.setOnClickListener(new DispatchClickListener(1, this));
        TextView later = findViewById(R.id.dialog_cancel);
        later.setText(R.string.upgrade_later);
        later.setVisibility(upgradeType == 2 ? View.VISIBLE : View.GONE);
        later.setOnClickListener(v -> dismiss());
    }
}
