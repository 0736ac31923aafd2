package app.priority2;

import android.util.SparseArray;

import java.util.HashMap;

import v2.d_2;

/**
 * Two-way mapping between d_2 constants and the ints 0 to 2. Both maps are filled once here and
 * must stay exact inverses.
 */
public final class PriorityMapping {
    public static final SparseArray<d_2> priorityByValue;
    public static final HashMap<d_2, Integer> valueByPriority;
    
    static {
        priorityByValue = new SparseArray<>();
        valueByPriority = new HashMap<>();

        valueByPriority.put(d_2.DEFAULT, 0);
        valueByPriority.put(d_2.VERY_LOW, 1);
        valueByPriority.put(d_2.HIGHEST, 2);
        
        // The reverse map is built from the forward one, so a new pair only needs adding to
        // valueByPriority. HashMap order is unspecified, but SparseArray.append still places
        // out-of-order keys correctly.
        for (d_2 priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    /**
     * Unknown values, e.g. 3, throw instead of falling back to a default.
     */
    public static d_2 fromValue(int value) throws IllegalArgumentException {
        d_2 priority = priorityByValue.get(value);
        if (priority != null) {
            return priority;
        }
        throw new IllegalArgumentException("Unknown Priority for value " + value);
    }

    public static int toValue(d_2 priority) {
        Integer value = valueByPriority.get(priority);
        if (value != null) {
            return value;
        }
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }
}
