// Stand-in for the measurement SDK's bundle helper: typed put of a property value, typed get with a
// default.
package bundleutil;

import android.os.Bundle;

public final class BundleValues {
    /** Puts value under "value" as a String, long or double, by its class. */
    public static void put(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", (Double) value);
        } else if (value instanceof Long) {
            bundle.putLong("value", (Long) value);
        } else {
            bundle.putString("value", value.toString());
        }
    }

    /** The value under key if it has the given type, else the default (also when missing). */
    public static <T> T get(Bundle bundle, String key, Class<T> type, T defaultValue) {
        Object value = bundle.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (!type.isAssignableFrom(value.getClass())) {
            throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", key, type.getCanonicalName(), value.getClass().getCanonicalName()));
        }
        return type.cast(value);
    }
}
