/*
 * Keys stay sorted in keys[0..count), with values in the parallel slots of values, so lookups can
 * binary-search. Both arrays start at 10 slots and double when full. gc keeps the surviving
 * entries in order, which preserves the sort.
 */
package collection;

import java.util.Arrays;

/**
 * Values under sorted long keys. A removal only marks the slot REMOVED and sets hasGarbage; the
 * marked slots are squeezed out before the next size, valueAt or put.
 */
public final class CompactSparseArray {
    public static final Object REMOVED = new Object();

    public long[] keys = new long[10];
    public Object[] values = new Object[10];
    public int count;
    public boolean hasGarbage;

    public void put(final long key, final Object value) {
        if (hasGarbage) {
            gc();
        }
        int index = Arrays.binarySearch(keys, 0, count, key);
        if (index >= 0) {
            values[index] = value;
            return;
        }
        // A miss returns -(insertion point)-1, so ~index is the insertion point. For example, with
        // keys {2,5,9} and put(7), the search gives -3 and ~ gives 2, so 9 shifts right and 7
        // lands at index 2.
        index = ~index;
        if (count == keys.length) {
            keys = Arrays.copyOf(keys, count * 2);
            values = Arrays.copyOf(values, count * 2);
        }
        System.arraycopy(keys, index, keys, index + 1, count - index);
        System.arraycopy(values, index, values, index + 1, count - index);
        keys[index] = key;
        values[index] = value;
        count++;
    }

    public int size() {
        if (hasGarbage) {
            gc();
        }
        return count;
    }

    public Object valueAt(final int index) {
        if (hasGarbage) {
            gc();
        }
        return values[index];
    }

    private void gc() {
        int kept = 0;
        for (int i = 0; i < count; i++) {
            if (values[i] != REMOVED) {
                keys[kept] = keys[i];
                values[kept] = values[i];
                kept++;
            }
        }
        // Nulls the vacated tail so dropped values no longer stay referenced by the array.
        Arrays.fill(values, kept, count, null);
        count = kept;
        hasGarbage = false;
    }
}
