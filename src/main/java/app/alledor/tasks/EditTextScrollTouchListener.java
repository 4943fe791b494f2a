/*
 * Touch listener on the image-to-image screen. On the first touch it starts watching layout
 * changes for the keyboard, and it lets the prompt field scroll its own text instead of the parent
 * taking the gesture.
 */
package app.alledor.tasks;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;
import kotlin.jvm.internal.Intrinsics;

public final class EditTextScrollTouchListener implements View.OnTouchListener {
    public final ImageToImageActivity activity;

    public EditTextScrollTouchListener(ImageToImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ImageToImageActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (view != null) {
            // The imageChanged flag means the layout listener is added only once, on the first
            // touch that reaches this point.
            if (!activity.imageChanged) {
                activity.imageChanged = true;
                activity.getBinding().root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(activity));
            }
            if (view.getId() == activity.getBinding().promptEdit.getId()) {
                // While the prompt text can scroll, keep the parent from taking the touch until it is released.
                EditText editText = (EditText) view;
                int scrollY = editText.getScrollY();
                // Scroll range is the text layout height minus the visible content area: layout
                // 500 in a view of 300 with paddings 20 and 20 gives 500 - 260 = 240.
                int height = editText.getLayout().getHeight() - ((editText.getHeight() - editText.getCompoundPaddingTop()) - editText.getCompoundPaddingBottom());
                // Skips only when the range is 0, or when scrollY is 0 or less and the range is at
                // most 1, as happens when the text fits. A range of 240 claims the touch even at
                // scrollY 0.
                if (!(height == 0 || scrollY <= 0 && scrollY >= height - 1)) {
                    editText.getParent().requestDisallowInterceptTouchEvent(true);
                    // Lifting the finger hands touches back to the parent.
                    if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        editText.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
        // Returning false leaves the event to the field's own handling, so typing and scrolling
        // still work.
        return false;
    }
}
