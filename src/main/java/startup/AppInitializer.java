/*
 * Discovers Initializer classes named in a metadata Bundle and runs each one once, dependencies
 * first, caching what create returns. getInstance gives one shared instance, built with
 * double-checked locking. discover loads every key whose value equals the androidx_startup string
 * and keeps the classes that implement Initializer. It then initializes each discovered class,
 * with one shared set tracking work in progress for cycle detection. initialize recurses
 * depth-first into uncached dependencies and builds each component with its no-argument
 * constructor. It calls create with the application context and caches the result, so later
 * requests return the same object. Any failure surfaces as a StartupException.
 */
package startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.alledor.draw.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

public final class AppInitializer {
    /**
     * Volatile so a thread that sees a non-null value also sees a fully constructed instance.
     */
    public static volatile AppInitializer sInstance;

    public static final Object sLock = new Object();

    public final Context appContext;

    /**
     * Grows with each discover call. Classes from earlier calls are visited again, but their
     * cached results are reused.
     */
    public final HashSet<Class<?>> discoveredClasses;

    /**
     * create results keyed by class. A class present here is never constructed again.
     */
    public final HashMap<Class<?>, Object> initialized;

    public static AppInitializer getInstance(Context context) {
        // Only the first caller's context is used. Later contexts are ignored.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    public AppInitializer(Context context) {
        // The application context is kept, so no Activity passed in is held.
        this.appContext = context.getApplicationContext();
        this.discoveredClasses = new HashSet<>();
        this.initialized = new HashMap<>();
    }

    public final void discover(Bundle metadata) {
        String startupValue = this.appContext.getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                HashSet<Class<?>> initializing = new HashSet<>();
                for (String key : metadata.keySet()) {
                    String value = metadata.getString(key, null);
                    // Keys with any other value are skipped. A listed class that does not
                    // implement Initializer is ignored, while a name that cannot be loaded raises
                    // StartupException.
                    if (startupValue.equals(value)) {
                        Class<?> clazz = Class.forName(key);

                        if (Initializer.class.isAssignableFrom(clazz))
                            this.discoveredClasses.add(clazz);
                    }
                }
                // HashSet order is unspecified, but each class's dependencies are still created
                // before the class itself.
                for (Class<?> clazz : this.discoveredClasses)
                    initialize(clazz, initializing);
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }


    public final Object initialize(Class<?> component, HashSet<Class<?>> initializing) {
        if (androidx.tracing.Trace.isEnabled()) {
            Trace.beginSection(
                    component.getSimpleName());
        }
        try {
            // For example, if A depends on B and B on A: initialize(A) adds A, recurses into B and
            // adds B. B's dependency A is not yet cached, so initialize(A) finds it here and
            // throws. The outer catches then wrap this as StartupException.
            if (initializing.contains(component)) {
                String message =
                        String.format("Cannot initialize %s. Cycle detected.", component.getName());
                throw new IllegalStateException(message);
            }
            Object result;
            if (!initialized.containsKey(component)) {
                initializing.add(component);
                try {
                    // Needs an accessible no-argument constructor. Failures here, in dependencies
                    // or in create are all rethrown as StartupException.
                    Object instance = component.getDeclaredConstructor().newInstance();
                    Initializer<?> initializer = (Initializer<?>) instance;
                    List<Class<? extends Initializer<?>>> dependencies =
                            initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> clazz : dependencies) {
                            if (!initialized.containsKey(clazz)) {
                                initialize(clazz, initializing);
                            }

                        }

                    }
                    result =
                            initializer.create(this.appContext);

                    // Leaving the in-progress set before caching means later requests take the
                    // cached branch rather than the cycle check.
                    initializing.remove(component);

                    initialized.put(component, result);

                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                // Cached result, so repeated requests return the same object create gave the first
                // time.
                result = initialized.get(component);

            }

            return result;
        } finally {

            Trace.endSection();
        }
    }

}
