package collections;

import helpers.ContainerHelpers;

/**
 * SparseArrays map integers to Objects. Unlike a normal array of Objects,
 * there can be gaps in the indices. It is intended to be more memory efficient
 * than using a HashMap to map Integers to Objects, both because it avoids
 * auto-boxing keys and its data structure doesn't rely on an extra entry object
 * for each mapping.
 */

public final class IntSparseArray<E> implements Cloneable {

    /**
     * Marker value: get treats a slot holding it as absent, and put reuses that slot when a new
     * key sorts into it.
     */
    public static final Object DELETED = new Object();

    /**
     * Sorted ascending and unique over [0, mSize), because binary search depends on it; mValues[i]
     * belongs to mKeys[i].
     */
    public int[] mKeys;

    public Object[] mValues;

    /**
     * Count of used slots, including slots that hold DELETED.
     */
    public int mSize;

    public IntSparseArray() {
        // 默认容量 10 个 key (40 字节),向上取整到理想的分配大小
        int bytes = 40;
        // Rounds 40 bytes up to the first candidate that fits: 12, 20, 52, so bytes becomes 52 and
        // the capacity is 13.
        for (int shift = 4; shift < 32; shift++) {
            int ideal = (1 << shift) - 12;
            if (bytes <= ideal) {
                bytes = ideal;
                break;
            }
        }
        int n = bytes / 4;

        //给int数组赋值
        mKeys = new int[n];
        //给Object数组赋值一个长度
        mValues = new Object[n];
        mSize = 0;
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public final void put(int key, E value) {
        // A negative result carries the insertion point as ~index.
        int i = ContainerHelpers.binarySearch(mSize, key, mKeys);

        //存在key,直接将i所在元素替换成新值value
        if (i >= 0) {
            mValues[i] = value;
        } else {
            //不存在,找到插入点
            i = ~i;
            //插入点上是已删除的元素,直接复用
            if (i < mSize && mValues[i] == DELETED) {
                // Reusing this slot keeps the keys sorted, because i is where the key would be
                // inserted.
                mKeys[i] = key;
                mValues[i] = value;
                return;
            }

            // Growth example: when mSize is 13, 56 bytes rounds up to 116, so the new capacity is
            // 29.
            if (mSize >= mKeys.length) {
                //需要的字节数向上取整到理想的分配大小
                int n = (mSize + 1) * 4;
                for (int shift = 4; shift < 32; shift++) {
                    int ideal = (1 << shift) - 12;
                    if (n <= ideal) {
                        n = ideal;
                        break;
                    }
                }
                n /= 4;

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                // The whole old arrays are copied; slots at or past mSize are unused.
                System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
                System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

                mKeys = nkeys;
                mValues = nvalues;
            }

            /**
             * 后面值,key全部后移一位*/
            if (mSize - i != 0) {
                // Moves the tail right by one to open slot i; arraycopy handles the overlapping
                // ranges.
                System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
                System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
            }

            mKeys[i] = key;
            mValues[i] = value;
            mSize++;
        }
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * <p>assuming that the key is greater than any other key in the array.
     * If the key is not greater than any other key in the array,
     * this method calls {@link #put(int, Object)}.
     */
    public final void append(int key, E value) {
        // The fast path is taken only for a key strictly above the last one; equal or smaller keys
        // go through put so order and replacement still hold.
        if (mSize != 0 && key <= mKeys[mSize - 1]) {
            put(key, value);
            return;
        }
        //如果数组没有空间,重新申请空间,赋值时将原数组的数据复制过来
        if (mSize >= mKeys.length) {
            int n = (mSize + 1) * 4;
            for (int shift = 4; shift < 32; shift++) {
                int ideal = (1 << shift) - 12;
                if (n <= ideal) {
                    n = ideal;
                    break;
                }
            }
            n /= 4;
            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];
            System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
            System.arraycopy(mValues, 0, nvalues, 0, mValues.length);
            mKeys = nkeys;
            mValues = nvalues;
        }
        mKeys[mSize] = key;
        mValues[mSize] = value;
        mSize++;
    }

    @Override
    public final String toString() {
        if (mSize <= 0) {
            return "{}";
        }

        // Rough guess of 28 characters per entry for the initial capacity.
        StringBuilder buffer = new StringBuilder(mSize * 28);
        buffer.append('{');
        for (int i = 0; i < mSize; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = mKeys[i];
            buffer.append(key);
            buffer.append('=');
            Object value = mValues[i];

            //数组包含自身时不递归打印
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    @Override
    public final IntSparseArray<E> clone() {
        try {
            // Both arrays are cloned so the copies don't share storage, but the values themselves
            // are shared.
            IntSparseArray<E> clone = (IntSparseArray<E>) super.clone();
            clone.mKeys = mKeys.clone();
            clone.mValues = mValues.clone();
            return clone;
        } catch (CloneNotSupportedException cnse) {
            // Cannot happen, because this class implements Cloneable.
            throw new AssertionError(cnse);
        }
    }

    /**
     * Gets the value mapped from the specified key, or the given default
     * if no such mapping exists or it was deleted.
     */
    public final Object get(int key, Integer valueIfKeyNotFound) {
        // Returns the default both for a missing key and for a slot holding DELETED.
        int i = ContainerHelpers.binarySearch(mSize, key, mKeys);

        if (i < 0 || mValues[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return mValues[i];
        }
    }

}
