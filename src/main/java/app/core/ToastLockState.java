/*
 * Holds the Toast reference shared with ToastShowTask, three kotlinx Symbol markers labelled
 * UNLOCK_FAIL, LOCKED and UNLOCKED, and a singleton. As a ValueSupplier, the singleton's get
 * returns kb_2.s.a().i().
 */
package app.core;

import android.widget.Toast;

import app.timing.Definitions;
import app.timing.ValueSupplier;

import com.google.android.gms.internal.measurement.kb_2;

import java.util.List;

import kotlinx.coroutines.internal.Symbol;

import com.google.android.material.shape.ShapePath;

public class ToastLockState implements ValueSupplier {
    /**
     * ToastShowTask replaces this reference with each new toast after cancelling the old one. It
     * is a plain static with no synchronization.
     */
    public static Toast currentToast;
    public static final Symbol unlockFailState;
    public static final Symbol lockedState;
    public static final Symbol unlockedState;
    public static final ToastLockState INSTANCE;

    @Override
    public Object get() {
        List list = Definitions.all;
        return kb_2.s.a().i();
    }

    public void buildPath(float f, float f2, ShapePath pathData) {
        throw null;
    }

    static {
        unlockFailState = new Symbol("UNLOCK_FAIL");
        lockedState = new Symbol("LOCKED");
        unlockedState = new Symbol("UNLOCKED");
        INSTANCE = new ToastLockState();
    }
}
