// Stand-in for the GMS Preconditions.checkNotNull helper.
package checks;

public final class Require {
    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
