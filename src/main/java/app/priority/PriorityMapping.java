/*
 * Converts each transport Priority to a small integer code and back, using two static tables
 * filled once by the static initializer. toValue reads the HashMap and fromValue reads the
 * SparseArray built from it; each throws on a miss.
 */
package app.priority;

import android.util.SparseArray;

import java.util.HashMap;

import com.google.android.datatransport.Priority;

public abstract class PriorityMapping {
    public static final SparseArray<Priority> priorityByValue = new SparseArray<>();
    public static final HashMap<Priority, Integer> valueByPriority = new HashMap<>();

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // The reverse table is built from the forward map, so one entry above serves both
        // directions; for example, 2 maps back to HIGHEST.
        for (Priority priority : valueByPriority.keySet()) {
            final int value = valueByPriority.get(priority);
            priorityByValue.append(value, priority);
        }
    }

    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    public static Priority fromValue(int value) {
        Priority priority = priorityByValue.get(value);
        // Codes with no entry, such as 3 or -1, end here.
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
