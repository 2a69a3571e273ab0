// Stands in for Realm's io.realm.RealmQuery (the native Realm library does not load on this JVM): conditions over one
// class of an in-memory store.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Map<String, Object>>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // Only a field of the queried class itself is found here, so a dotted path such as
        // "owner.name" throws. Realm itself follows such a path into the linked class.
        checkType(fieldName, RealmFieldType.STRING);
        conditions.add(row -> Objects.equals(row.get(fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        checkType(fieldName, RealmFieldType.INTEGER);
        Long stored = value == null ? null : value.longValue();
        conditions.add(row -> Objects.equals(row.get(fieldName), stored));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, realm.find(clazz, this::matches));
    }

    /** The first match in insertion order, or null. */
    public E findFirst() {
        List<E> found = realm.find(clazz, this::matches);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Largest value among the matches (Long for integer fields, Double otherwise), or null when none match. */
    public Number max(String fieldName) {
        RealmFieldType type = realm.numericType(clazz, fieldName);
        Number max = null;
        for (E object : realm.find(clazz, this::matches)) {
            Number value = (Number) realm.read(object, fieldName);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        if (max == null) {
            return null;
        }
        return type == RealmFieldType.INTEGER ? (Number) max.longValue() : (Number) max.doubleValue();
    }

    private void checkType(String fieldName, RealmFieldType type) {
        RealmFieldType actual = realm.fieldType(clazz, fieldName);
        if (actual != type) {
            throw new IllegalArgumentException(String.format(Locale.US, "Invalid query: field '%s' in class '%s' is of invalid type '%s'.", fieldName, clazz.getSimpleName(), actual));
        }
    }

    private boolean matches(Map<String, Object> row) {
        for (Predicate<Map<String, Object>> condition : conditions) {
            if (!condition.test(row)) {
                return false;
            }
        }
        return true;
    }
}
