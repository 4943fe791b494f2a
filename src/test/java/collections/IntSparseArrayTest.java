/*
 * Tests IntSparseArray, which keeps int keys sorted in one array beside a parallel value array and
 * marks removed entries with DELETED instead of shifting them. The tests read mKeys, mValues and
 * mSize directly to check growth, slot reuse and copying.
 */
package collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class IntSparseArrayTest {
    @Test
    public void keepsKeysSortedAndGrows() {
        IntSparseArray<String> array = new IntSparseArray<>();
        assertEquals(13, array.mKeys.length);
        // Keys arrive in descending order, so every put lands in front of the existing keys; the
        // key array grows from 13 to 29 slots to hold 20 entries.
        for (int key = 20; key > 0; key--) {
            array.put(key, "v" + key);
        }
        assertEquals(20, array.mSize);
        assertEquals(29, array.mKeys.length);
        assertEquals("v1", array.get(1, null));
        assertEquals(-1, array.get(99, -1));
        // Putting an existing key replaces its value and leaves the size unchanged.
        array.put(5, "five");
        assertEquals("five", array.get(5, null));
        assertEquals(20, array.mSize);
    }

    @Test
    public void reusesDeletedSlotAndHidesDeletedValues() {
        IntSparseArray<String> array = new IntSparseArray<>();
        array.put(10, "a");
        array.put(30, "c");
        // Key 30 at index 1 is marked deleted by hand, so get returns the default.
        array.mValues[1] = IntSparseArray.DELETED;
        assertEquals(0, array.get(30, 0));
        // Key 20 sorts into index 1, the deleted slot, which is reused in place: the size stays 2
        // and key 30 is gone.
        array.put(20, "b");
        assertEquals(2, array.mSize);
        assertEquals("{10=a, 20=b}", array.toString());
    }

    @Test
    public void appendOutOfOrderFallsBackToPut() {
        IntSparseArray<String> array = new IntSparseArray<>();
        array.append(1, "a");
        array.append(3, "c");
        // Key 2 is below the last key, so append inserts it in order as put does; appending key 3
        // again replaces its value.
        array.append(2, "b");
        array.append(3, "C");
        assertEquals("{1=a, 2=b, 3=C}", array.toString());
        IntSparseArray<String> copy = array.clone();
        copy.put(4, "d");
        // The clone has its own key array, so the put on the copy leaves the original unchanged.
        assertNotSame(array.mKeys, copy.mKeys);
        assertEquals("{1=a, 2=b, 3=C}", array.toString());
        assertEquals("{}", new IntSparseArray<String>().toString());
    }
}
