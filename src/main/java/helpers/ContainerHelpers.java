/*
 * Static-only search helper; the private constructor blocks instances, and keys must be sorted
 * ascending.
 */
package helpers;

/**
 * Search helpers for sorted key arrays.
 */
public final class ContainerHelpers {
    private ContainerHelpers() {
    }

    /**
     * Binary search over keys[0..size): the key's index, or ~insertionPoint when it is missing.
     */
    public static int binarySearch(int size, int key, int[] keys) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even when lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int midVal = keys[mid];
            if (midVal < key) {
                lo = mid + 1;
            } else if (midVal > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // Example: keys {2, 5, 9} with key 6 ends with lo 2 and returns ~2 = -3, and ~(-3) gives
        // back insertion point 2. A size of 0 returns -1.
        return ~lo;
    }
}
