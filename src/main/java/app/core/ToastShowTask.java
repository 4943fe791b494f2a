/*
 * Kotlin zero-argument lambda that shows its message as a short toast and returns Unit. It first
 * cancels any toast still held in ToastLockState.currentToast, so a new message hides the previous
 * one.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

import config.AppConfig;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class ToastShowTask extends Lambda implements Function0 {
    public final String message;

    @Override
    public final Object invoke() {
        Toast toast = ToastLockState.currentToast;
        if (toast != null) {
            toast.cancel();
        }
        // The context comes from AppConfig, not from the caller.
        Context context = AppConfig.getContext();
        // The new toast replaces the shared reference before it is shown.
        ToastLockState.currentToast = Toast.makeText(context, this.message, Toast.LENGTH_SHORT);
        Toast toast2 = ToastLockState.currentToast;
        if (toast2 != null) {
            toast2.show();
        }
        return Unit.INSTANCE;
    }

    public ToastShowTask(String message) {
        // An arity of 0 matches Function0.
        super(0);
        this.message = message;
    }
}
