/*
 * Converts between datatransport Priority constants and small int codes in both directions, with a
 * HashMap for Priority to int and a SparseArray for int to Priority. The static block fills the
 * HashMap by hand and builds the SparseArray from it, so the two maps agree.
 */
package app.datatransport;

import android.util.SparseArray;

import java.util.HashMap;

import com.google.android.datatransport.Priority;

/**
 * Two-way mapping between Priority constants and the ints 0 to 2. Both maps are filled once here and
 * must stay exact inverses.
 */
public final class PriorityMapping {
    public static final SparseArray<Priority> priorityByValue;
    public static final HashMap<Priority, Integer> valueByPriority;
    
    static {
        priorityByValue = new SparseArray<>();
        valueByPriority = new HashMap<>();

        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);
        
        // The reverse map is built from the forward one, and SparseArray.append still files each
        // key correctly when HashMap returns them out of order.
        for (Priority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    /**
     * Any int outside 0 to 2, for example 3 or -1, finds no entry and raises
     * IllegalArgumentException.
     */
    public static Priority fromValue(int value) throws IllegalArgumentException {
        Priority priority = priorityByValue.get(value);
        if (priority != null) {
            return priority;
        }
        throw new IllegalArgumentException("Unknown Priority for value " + value);
    }

    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value != null) {
            return value;
        }
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }
}
