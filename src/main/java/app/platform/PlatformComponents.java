package app.platform;

import com.google.android.gms.internal.ads.e50;
import com.google.gson.internal.k_2;

import eventbus.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public abstract class PlatformComponents {

    /**
     * Support for the main thread.
     */
    public final e50 mainThreadSupport;
    /**
     * Used for Log output.
     */
    public final Logger logger;
    /*
     * The Android implementation, or null when the Android main looper is not available.
     */
    public static final PlatformComponents implementation;

    static {
        // Stays null unless the Android main looper is found and the Android implementation can be
        // built.
        PlatformComponents platform = null;

        boolean isAndroidLooper = false;
        try {
            // Looked up by reflection so this class still loads where android.os.Looper is absent;
            // getMainLooper is static, hence invoke(null).
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooperMethod = looperClass.getDeclaredMethod("getMainLooper");
            Object mainLooper = getMainLooperMethod.invoke(null);
            isAndroidLooper = mainLooper != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
        }

        if (isAndroidLooper) {
            try {
                Class<?> androidClass = AndroidComponentsImpl.class;
                Constructor<?> ctor = androidClass.getConstructor();
                // Any failure here is swallowed so class initialization completes anyway, leaving
                // implementation null.
                platform = (PlatformComponents) ctor.newInstance();
            } catch (Throwable t) {

            }
        }

        implementation = platform;
    }

    public PlatformComponents(k_2 gson, e50 mainThreadSupport) {
        this.logger = gson;
        this.mainThreadSupport = mainThreadSupport;
    }
}
