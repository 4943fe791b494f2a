/*
 * Detects at class-load time whether an Android main looper exists. If it does, it exposes the
 * Android logger and main-thread support through one shared instance; otherwise implementation
 * stays null. Detection goes through reflection, so the class still loads where android.os.Looper
 * is absent.
 */
package app.platform;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.android.AndroidComponents;
import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public abstract class PlatformComponents {

    /**
     * Support for the main thread.
     */
    public final MainThreadSupport mainThreadSupport;
    /**
     * Used for Log output.
     */
    public final Logger logger;
    /*
     * The Android implementation, or null when the Android main looper is not available.
     */
    public static final PlatformComponents implementation;

    static {
        PlatformComponents platform = null;

        boolean isAndroidLooper = false;
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooperMethod = looperClass.getDeclaredMethod("getMainLooper");
            // getMainLooper is static, hence the null receiver, and a null result means there is
            // no main looper and skips the Android path.
            Object mainLooper = getMainLooperMethod.invoke(null);
            isAndroidLooper = mainLooper != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
        }

        if (isAndroidLooper) {
            try {
                Class<?> androidClass = AndroidComponentsImpl.class;
                Constructor<?> ctor = androidClass.getConstructor();
                AndroidComponents android = (AndroidComponents) ctor.newInstance();
                // PlatformComponents is abstract, so an empty anonymous subclass is needed to
                // carry the two Android objects.
                platform = new PlatformComponents(android.logger, android.defaultMainThreadSupport) { };
            } catch (Throwable t) {

            }
        }

        // A failure in either step leaves platform null, so users of implementation must handle
        // null.
        implementation = platform;
    }

    public PlatformComponents(Logger logger, MainThreadSupport mainThreadSupport) {
        this.logger = logger;
        this.mainThreadSupport = mainThreadSupport;
    }
}
