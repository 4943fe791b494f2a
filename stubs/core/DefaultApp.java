// Stand-in for the default FirebaseApp (firebase is not served): initializeApp, getInstance,
// checkNotDeleted (ensureValid) and the application context.
package core;

import android.content.Context;

public final class DefaultApp {
    private static DefaultApp instance;
    private final Context context;

    private DefaultApp(Context context) {
        this.context = context;
    }

    /** Like FirebaseApp.initializeApp(Context): makes the default app once and returns it. */
    public static synchronized DefaultApp initializeApp(Context context) {
        // Never null in this stub, while FirebaseApp.initializeApp(Context) returns null when no
        // options can be read from the resources.
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new DefaultApp(app != null ? app : context);
        }
        return instance;
    }

    public static synchronized DefaultApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    /** The default app is never deleted, so it is always valid. */
    public void ensureValid() {
    }

    public Context getContext() {
        return context;
    }
}
