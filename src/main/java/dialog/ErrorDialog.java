/*
 * Builds the notice dialog from its public fields when it is first created, so the fields must be
 * filled in before the first show(); later changes do not reach the views. The static showing flag
 * follows onStart and onStop of whichever instance was last started or stopped.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alledor.draw.R;

/**
 * The app's notice dialog: a title, a message, a confirm button and (unless singleButton) a cancel
 * button. Confirm runs positiveListener when one is set, then dismisses. The members are set before
 * show().
 */
public class ErrorDialog extends Dialog {

    /** True while an ErrorDialog is on screen, so callers can avoid stacking a second one. */
    public static boolean showing = false;

    public String title = "";
    public String message = "";
    public String confirmText = "";
    public boolean cancelOnTouchOutside = false;
    public boolean singleButton = false;
    public View.OnClickListener positiveListener;

    public ErrorDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_error);
        TextView titleView = findViewById(R.id.dialog_title);
        TextView messageView = findViewById(R.id.dialog_message);
        TextView confirm = findViewById(R.id.dialog_confirm);
        TextView cancel = findViewById(R.id.dialog_cancel);
        titleView.setText(title);
        // A null or empty title hides the title view entirely instead of leaving a blank line.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        // An empty or null confirmText keeps whatever label the layout gives the button.
        if (confirmText != null && !confirmText.isEmpty()) {
            confirm.setText(confirmText);
        }
        // The listener runs before dismiss, while the dialog is still showing.
        confirm.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
            dismiss();
        });
        cancel.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        showing = false;
    }
}
