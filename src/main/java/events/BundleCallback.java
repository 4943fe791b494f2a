/*
 * Single-method callback interface through which a Bundle is delivered.
 */
package events;

import android.os.Bundle;

/**
 * Receives a Bundle.
 */
public interface BundleCallback {
    void onBundle(Bundle bundle);
}
