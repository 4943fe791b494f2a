/*
 * Watches the prompt field. After each edit it enables the clear button only for non-blank text
 * and refreshes a length counter; the before-change and on-change hooks do nothing.
 */
package app.alledor.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;

import kotlin.text.StringsKt;

public final class PromptTextWatcher implements TextWatcher {
    public final ImageToImageActivity activity;


    public PromptTextWatcher(ImageToImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void afterTextChanged(Editable s) {
        ImageToImageActivity activity = this.activity;
       // Text made only of whitespace counts as blank, so the clear button stays disabled for it.
       activity.getBinding().clearText.setEnabled(s != null && !StringsKt.isBlank(s));
       // Character counter out of a 255 limit
       activity.getBinding().promptCountText.setText(new StringBuilder().append(s != null ? s.length() : 0).append("/255").toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
