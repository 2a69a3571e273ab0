// Stands in for Realm's io.realm.RealmResults (the native Realm library does not load on this JVM): the objects a
// query found, as a list.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> items;

    RealmResults(Realm realm, Class<E> clazz, List<E> items) {
        this.realm = realm;
        this.clazz = clazz;
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** A sorted copy; nulls come first in ascending order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        realm.fieldType(clazz, fieldName);
        List<E> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> {
            Comparable x = (Comparable) realm.read(a, fieldName);
            Comparable y = (Comparable) realm.read(b, fieldName);
            int order = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
            return sortOrder == Sort.ASCENDING ? order : -order;
        });
        return new RealmResults<>(realm, clazz, sorted);
    }

    /** Long for integer fields, Double otherwise; nulls are skipped. */
    public Number sum(String fieldName) {
        RealmFieldType type = realm.numericType(clazz, fieldName);
        long longSum = 0;
        double doubleSum = 0;
        for (E item : items) {
            Number value = (Number) realm.read(item, fieldName);
            if (value != null) {
                longSum += value.longValue();
                doubleSum += value.doubleValue();
            }
        }
        return type == RealmFieldType.INTEGER ? (Number) longSum : (Number) doubleSum;
    }

    /** Deletes every object in the results, which are empty afterwards; needs a write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean deleted = false;
        for (E item : items) {
            if (item.realm != null) {
                item.deleteFromRealm();
                deleted = true;
            }
        }
        items.clear();
        return deleted;
    }
}
