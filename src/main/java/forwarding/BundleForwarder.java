/*
 * Keeps a fixed Consumer as the target for Bundles; the field is set once at construction and
 * never changes.
 */
package forwarding;

import android.os.Bundle;

import androidx.core.util.Consumer;

/**
 * Hands each Bundle it gets on to its target.
 */
public final class BundleForwarder {
    public final Consumer<Bundle> target;

    public BundleForwarder(Consumer<Bundle> target) {
        this.target = target;
    }
}
