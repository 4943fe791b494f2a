/*
 * Shows a three-button chooser where each choice closes the dialog and then calls one Listener
 * method, while cancel closes it without calling the listener.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.alledor.draw.R;

/** Offers the photo picker or the camera; the choice goes to the Listener and the dialog closes. */
public class ImagePickerDialog extends Dialog {

    public interface Listener {
        void onPickPhoto();

        void onTakePhoto();
    }

    /**
     * Must not be null, because both choice buttons call it without a check.
     */
    private final Listener listener;

    public ImagePickerDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_image_picker);
        findViewById(R.id.pick_photo).setOnClickListener(v -> {
            // Dismissing first means the dialog is already closing when the listener starts the
            // picker or camera.
            dismiss();
            listener.onPickPhoto();
        });
        findViewById(R.id.take_photo).setOnClickListener(v -> {
            dismiss();
            listener.onTakePhoto();
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
    }
}
