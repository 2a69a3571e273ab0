// Stands in for Realm's io.realm.DynamicRealmObject (the native Realm library does not load on this JVM): one stored
// object of an in-memory store, read and written by field name.
package io.realm;

import java.util.Locale;
import java.util.Map;

public class DynamicRealmObject {
    private final BaseRealm realm;
    private final RealmStore.Table table;
    private final Map<String, Object> row;

    DynamicRealmObject(BaseRealm realm, RealmStore.Table table, Map<String, Object> row) {
        this.realm = realm;
        this.table = table;
        this.row = row;
    }

    public long getLong(String fieldName) {
        return (Long) get(fieldName, RealmFieldType.INTEGER);
    }

    public double getDouble(String fieldName) {
        return (Double) get(fieldName, RealmFieldType.DOUBLE);
    }

    public String getString(String fieldName) {
        return (String) get(fieldName, RealmFieldType.STRING);
    }

    /** The linked object, or null when the link is empty. */
    @SuppressWarnings("unchecked")
    public DynamicRealmObject getObject(String fieldName) {
        Map<String, Object> link = (Map<String, Object>) get(fieldName, RealmFieldType.OBJECT);
        return link == null ? null : new DynamicRealmObject(realm, realm.store.tables.get(table.linkTargets.get(fieldName)), link);
    }

    public void setBoolean(String fieldName, boolean value) {
        put(fieldName, RealmFieldType.BOOLEAN, value);
    }

    public void setLong(String fieldName, long value) {
        put(fieldName, RealmFieldType.INTEGER, value);
    }

    public void setFloat(String fieldName, float value) {
        put(fieldName, RealmFieldType.FLOAT, value);
    }

    /** Sets a Boolean, Integer, Long, Float, Double or String value, or null, on a field of that type. */
    public void set(String fieldName, Object value) {
        // Unlike Realm, which parses a String given for an integer, boolean, float, double or date
        // field into that type, this stub takes a String only on a STRING field, and Short, Byte,
        // Date, byte[] and object values throw here instead of being stored.
        if (value instanceof Integer) {
            setLong(fieldName, (Integer) value);
        } else if (value instanceof Long) {
            setLong(fieldName, (Long) value);
        } else if (value instanceof Boolean) {
            setBoolean(fieldName, (Boolean) value);
        } else if (value instanceof Float) {
            setFloat(fieldName, (Float) value);
        } else if (value instanceof Double) {
            put(fieldName, RealmFieldType.DOUBLE, value);
        } else if (value instanceof String) {
            put(fieldName, RealmFieldType.STRING, value);
        } else if (value == null) {
            // This stub stores null even on a required field, where Realm throws.
            put(fieldName, table.fields.get(fieldName), null);
        } else {
            throw new IllegalArgumentException("Value type not supported: " + value.getClass().getName());
        }
    }

    private Object get(String fieldName, RealmFieldType type) {
        realm.checkIfValid();
        checkFieldType(fieldName, type);
        return row.get(fieldName);
    }

    /** Needs a write transaction; the primary key cannot change once the object exists. */
    private void put(String fieldName, RealmFieldType type, Object value) {
        realm.checkInTransaction();
        checkFieldType(fieldName, type);
        if (fieldName.equals(table.primaryKey)) {
            throw new IllegalArgumentException(String.format(Locale.US, "Primary key field '%s' cannot be changed after object was created.", fieldName));
        }
        row.put(fieldName, value);
    }

    private void checkFieldType(String fieldName, RealmFieldType expected) {
        RealmFieldType actual = table.fields.get(fieldName);
        if (actual == null) {
            throw new IllegalArgumentException(String.format(Locale.US, "Field not found: %s", fieldName));
        }
        if (actual != expected) {
            throw new IllegalArgumentException(String.format(Locale.US, "The field '%s' is not of the expected type. Actual: %s, Expected: %s", fieldName, actual, expected));
        }
    }
}
