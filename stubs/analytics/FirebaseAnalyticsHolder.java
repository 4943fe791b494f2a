// Stand-in for FirebaseAnalytics' own singleton holder (its instance and lock), inlined by the app.
package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseAnalyticsHolder {
    public static volatile FirebaseAnalytics instance;
    public static final Object lock = new Object();
}
