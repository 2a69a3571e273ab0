// Stand-in for com.google.firebase.database.DataSnapshot: an immutable copy of the data at a location.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String childKey = key;
        for (String part : FirebaseDatabase.parts(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
            childKey = part;
        }
        return new DataSnapshot(childKey, node);
    }

    /** Null, a String, Boolean, Long, Double, or a Map of children. */
    public Object getValue() {
        return value;
    }

    /** Converts a leaf as the SDK does: numbers to the asked width, no other coercion. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value == null) return null;
        Object result;
        if (valueType == Integer.class || valueType == int.class) {
            result = number(valueType).intValue();
        } else if (valueType == Long.class || valueType == long.class) {
            result = number(valueType).longValue();
        } else if (valueType == Double.class || valueType == double.class) {
            result = number(valueType).doubleValue();
        } else if (valueType == Boolean.class || valueType == boolean.class) {
            if (!(value instanceof Boolean)) throw mismatch(valueType);
            result = value;
        } else if (valueType.isInstance(value)) {
            result = value;
        } else {
            throw mismatch(valueType);
        }
        return (T) result;
    }

    private Number number(Class<?> valueType) {
        if (!(value instanceof Number)) throw mismatch(valueType);
        Number n = (Number) value;
        // A fractional value such as 2.5 fails this check and throws in this stub, unlike the
        // Firebase SDK, which truncates any Double within int range (2.5 gives 2).
        if ((valueType == Integer.class || valueType == int.class) && (n.doubleValue() != n.intValue())) {
            throw new DatabaseException("Numeric value out of 32-bit integer range: " + n + ". Did you mean to use a long or double instead of an int?");
        }
        return n;
    }

    private DatabaseException mismatch(Class<?> valueType) {
        return new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + valueType.getSimpleName());
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
