/*
 * Fills the shared notice layout with the Pro-only message and turns the confirm tap into a start
 * of BenefitOfProActivity; both buttons close the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.activity.BenefitOfProActivity;

/** Tells a non-subscriber that the style is for Pro users; its button opens the Pro page. */
public class StyleLimitDialog extends Dialog {

    public StyleLimitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The layout must contain the title, message, confirm and cancel ids looked up below.
        setContentView(R.layout.dialog_error);
        ((TextView) findViewById(R.id.dialog_title)).setText(R.string.style_limit_title);
        ((TextView) findViewById(R.id.dialog_message)).setText(R.string.style_limit_message);
        TextView confirm = findViewById(R.id.dialog_confirm);
        confirm.setText(R.string.style_limit_go_pro);
        confirm.setOnClickListener(v -> {
            // The start uses the dialog's context with no intent flags, so the page opens as from
            // the context the dialog was built with; the dialog is dismissed afterwards.
            getContext().startActivity(new Intent(getContext(), BenefitOfProActivity.class));
            dismiss();
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
    }
}
