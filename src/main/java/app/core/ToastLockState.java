package app.core;

import android.widget.Toast;

import app.timing.CoroutineDispatchers;
import app.timing.CoroutineProvider;

import com.google.android.gms.internal.measurement.kb_2;

import java.util.List;

import kotlinx.coroutines.internal.Symbol;

import shape.ShapePathData;

public class ToastLockState implements CoroutineProvider {
    /**
     * The last toast shown; ToastShowTask cancels it before replacing it.
     */
    public static Toast currentToast;
    public static final Symbol unlockFailState;
    public static final kotlinx.coroutines.sync.a_2 lockedMutex;
    public static final Symbol lockedState;
    public static final Symbol unlockedState;
    public static final kotlinx.coroutines.sync.a_2 unlockedMutex;
    public static final ToastLockState INSTANCE;

    @Override
    public Object provide() {
        List list = CoroutineDispatchers.ENTRIES;
        return kb_2.s.a().i();
    }

    public void buildPath(float f, float f2, ShapePathData pathData) {
        throw null;
    }

    static {
        // The state symbols are created before the two a_2 instances because each is built from
        // one of them.
        unlockFailState = new Symbol("UNLOCK_FAIL");
        lockedState = new Symbol("LOCKED");
        unlockedState = new Symbol("UNLOCKED");
        // One a_2 instance starts from LOCKED and the other from UNLOCKED, both shared for the
        // whole process.
        lockedMutex = new kotlinx.coroutines.sync.a_2(lockedState);
        unlockedMutex = new kotlinx.coroutines.sync.a_2(unlockedState);
        INSTANCE = new ToastLockState();
    }
}
