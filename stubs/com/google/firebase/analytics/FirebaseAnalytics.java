// Stand-in for Firebase Analytics (not served): one per process; a is its measurement client,
// which records what it is given.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.l2_2;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final l2_2 a = new l2_2();

    /**
     * The context is ignored here, unlike Firebase's getInstance.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
