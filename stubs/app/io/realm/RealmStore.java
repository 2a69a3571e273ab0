// Stands in for Realm's native storage engine (realm-core, whose native library does not load on this JVM): the
// tables of one Realm, kept in memory for the life of the process and keyed by the configuration's file name.
package io.realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    /** One class: its fields and their types, the primary key field, the classes its links point at, and its rows. */
    static final class Table {
        final String name;
        final LinkedHashMap<String, RealmFieldType> fields = new LinkedHashMap<>();
        final Map<String, String> linkTargets = new HashMap<>();
        String primaryKey;
        final List<Map<String, Object>> rows = new ArrayList<>();

        Table(String name) {
            this.name = name;
        }

        /** The same schema and the same row objects, for restoring after a cancelled transaction. */
        Table copy() {
            Table copy = new Table(name);
            copy.fields.putAll(fields);
            copy.linkTargets.putAll(linkTargets);
            copy.primaryKey = primaryKey;
            copy.rows.addAll(rows);
            return copy;
        }

        Map<String, Object> findByPrimaryKey(Object value) {
            for (Map<String, Object> row : rows) {
                if (Objects.equals(row.get(primaryKey), value)) {
                    return row;
                }
            }
            return null;
        }
    }

    /** Held by a write transaction; reads take it briefly, so they never see another thread's uncommitted writes. */
    final ReentrantLock lock = new ReentrantLock();
    final Map<String, Table> tables = new HashMap<>();
    /** -1 until the first instance opens it. */
    long schemaVersion = -1;
    private int openInstances;

    static RealmStore acquire(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.computeIfAbsent(configuration.getRealmFileName(), name -> new RealmStore());
            store.openInstances++;
            return store;
        }
    }

    void release() {
        synchronized (STORES) {
            openInstances--;
        }
    }

    static boolean delete(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getRealmFileName());
            if (store != null && store.openInstances > 0) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remaining open instances: " + store.openInstances);
            }
            STORES.remove(configuration.getRealmFileName());
            return true;
        }
    }

    /** Column type of a Java field type; integers are stored as Long. */
    static RealmFieldType typeOf(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
            return RealmFieldType.INTEGER;
        } else if (type == boolean.class || type == Boolean.class) {
            return RealmFieldType.BOOLEAN;
        } else if (type == float.class || type == Float.class) {
            return RealmFieldType.FLOAT;
        } else if (type == double.class || type == Double.class) {
            return RealmFieldType.DOUBLE;
        } else if (type == String.class) {
            return RealmFieldType.STRING;
        } else if (type == Date.class) {
            return RealmFieldType.DATE;
        } else if (type == byte[].class) {
            return RealmFieldType.BINARY;
        } else if (RealmObject.class.isAssignableFrom(type)) {
            return RealmFieldType.OBJECT;
        }
        throw new IllegalArgumentException("Field type not supported: " + type.getName());
    }

    /** Value a new non-null column gets in the rows already stored. */
    static Object zero(RealmFieldType type) {
        switch (type) {
            case INTEGER: return 0L;
            case BOOLEAN: return false;
            case FLOAT: return 0f;
            case DOUBLE: return 0d;
            case STRING: return "";
            case DATE: return new Date(0);
            case BINARY: return new byte[0];
            default: return null;
        }
    }
}
