// Stands in for Realm's io.realm.Realm (the native Realm library does not load on this JVM): typed access to an
// in-memory store. Model classes stay plain objects (no bytecode enhancement): an object this instance hands out is
// bound to its row, reloaded from it when handed out or when a transaction begins, and written back to it when this
// instance queries inside a transaction or commits.
package io.realm;

import android.content.Context;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class Realm extends BaseRealm {
    private static RealmConfiguration defaultConfiguration;
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    /** Objects handed out by this instance, by their row. */
    private final Map<Map<String, Object>, RealmObject> managed = new IdentityHashMap<>();

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    /** A store opened before with a lower schema version is migrated first, in one write transaction. */
    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call builds a new instance over the shared store. Realm itself hands back the
        // thread's cached instance for the same configuration and counts references to it.
        Realm realm = new Realm(configuration);
        try {
            realm.migrateIfNeeded();
        } catch (RuntimeException e) {
            realm.close();
            throw e;
        }
        return realm;
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration);
    }

    private void migrateIfNeeded() {
        store.lock.lock();
        try {
            long version = configuration.getSchemaVersion();
            if (store.schemaVersion < 0) {
                store.schemaVersion = version;
            } else if (version < store.schemaVersion) {
                throw new IllegalArgumentException(String.format(Locale.US, "Provided schema version %d is less than last set version %d.", version, store.schemaVersion));
            } else if (version > store.schemaVersion) {
                RealmMigration migration = configuration.getMigration();
                if (migration == null) {
                    throw new RealmMigrationNeededException(configuration.getRealmFileName(), "Migration is required due to the following errors: the schema version changed from " + store.schemaVersion + " to " + version + " and no migration is set.");
                }
                try (DynamicRealm dynamicRealm = new DynamicRealm(configuration)) {
                    dynamicRealm.beginTransaction();
                    migration.migrate(dynamicRealm, store.schemaVersion, version);
                    store.schemaVersion = version;
                    dynamicRealm.commitTransaction();
                }
            }
        } finally {
            store.lock.unlock();
        }
    }

    /** Commits when the transaction returns; cancels and rethrows when it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a copy and returns it bound to its row; a primary key value already stored throws. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        return store(object, false);
    }

    /** Stores a copy, replacing the stored object with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return store(object, true);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(store(object, true));
        }
        return stored;
    }

    public void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        store(object, true);
    }

    /** Plain copies that no longer follow the store. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            if (object.realm == null) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            copies.add((E) detach(object));
        }
        return copies;
    }

    private RealmObject detach(RealmObject object) {
        RealmObject copy = newInstance(object.getClass());
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            set(field, copy, value instanceof RealmObject ? detach((RealmObject) value) : value);
        }
        return copy;
    }

    /** The class's objects that pass the condition, in insertion order. */
    <E extends RealmObject> List<E> find(Class<E> clazz, Predicate<Map<String, Object>> condition) {
        checkIfValid();
        store.lock.lock();
        try {
            if (isInTransaction()) {
                flush();
            }
            List<E> found = new ArrayList<>();
            for (Map<String, Object> row : table(clazz).rows) {
                if (condition.test(row)) {
                    found.add(managed(clazz, row));
                }
            }
            return found;
        } finally {
            store.lock.unlock();
        }
    }

    RealmFieldType fieldType(Class<?> clazz, String fieldName) {
        checkIfValid();
        store.lock.lock();
        try {
            RealmFieldType type = table(clazz).fields.get(fieldName);
            if (type == null) {
                throw new IllegalArgumentException(String.format(Locale.US, "Field '%s' does not exist in class '%s'.", fieldName, clazz.getSimpleName()));
            }
            return type;
        } finally {
            store.lock.unlock();
        }
    }

    RealmFieldType numericType(Class<?> clazz, String fieldName) {
        RealmFieldType type = fieldType(clazz, fieldName);
        if (type != RealmFieldType.INTEGER && type != RealmFieldType.FLOAT && type != RealmFieldType.DOUBLE) {
            throw new IllegalArgumentException(String.format(Locale.US, "Field '%s' is not a number: %s", fieldName, type));
        }
        return type;
    }

    /** The object's current value of a field. */
    Object read(RealmObject object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                return get(field, object);
            }
        }
        throw new IllegalArgumentException(String.format(Locale.US, "Field '%s' does not exist.", fieldName));
    }

    void delete(RealmObject object) {
        checkInTransaction();
        Map<String, Object> row = object.row;
        table(object.getClass()).rows.removeIf(stored -> stored == row);
        managed.remove(row);
        object.realm = null;
        object.row = null;
    }

    @Override
    void flush() {
        for (Map<String, Object> row : new ArrayList<>(managed.keySet())) {
            row.putAll(values(managed.get(row), true));
        }
    }

    @Override
    void refresh() {
        Set<Map<String, Object>> live = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmStore.Table table : store.tables.values()) {
            live.addAll(table.rows);
        }
        for (Map<String, Object> row : new ArrayList<>(managed.keySet())) {
            RealmObject object = managed.get(row);
            if (live.contains(row)) {
                load(object, row);
            } else {
                managed.remove(row);
                object.realm = null;
                object.row = null;
            }
        }
    }

    /** The class's table, made from its fields the first time; a stored table that differs needs a migration. */
    private RealmStore.Table table(Class<?> clazz) {
        String name = clazz.getSimpleName();
        RealmStore.Table expected = new RealmStore.Table(name);
        for (Field field : fields(clazz)) {
            RealmFieldType type = RealmStore.typeOf(field.getType());
            expected.fields.put(field.getName(), type);
            if (type == RealmFieldType.OBJECT) {
                expected.linkTargets.put(field.getName(), field.getType().getSimpleName());
            }
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                expected.primaryKey = field.getName();
            }
        }
        RealmStore.Table table = store.tables.get(name);
        if (table == null) {
            store.tables.put(name, expected);
            return expected;
        }
        // Realm itself reports a schema mismatch when the instance opens. Here it shows only when
        // a query, write or type check first touches the class.
        if (!table.fields.equals(expected.fields) || !table.linkTargets.equals(expected.linkTargets) || !Objects.equals(table.primaryKey, expected.primaryKey)) {
            throw new RealmMigrationNeededException(configuration.getRealmFileName(), "Migration is required due to the following errors: the stored fields of '" + name + "' differ from those of " + clazz.getName());
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E store(E object, boolean update) {
        if (object.realm == this) {
            object.row.putAll(values(object, update));
            return object;
        }
        RealmStore.Table table = table(object.getClass());
        Map<String, Object> values = values(object, update);
        Map<String, Object> row = table.primaryKey == null ? null : table.findByPrimaryKey(values.get(table.primaryKey));
        if (row == null) {
            if (update && table.primaryKey == null) {
                throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
            }
            row = new HashMap<>(values);
            table.rows.add(row);
        } else if (update) {
            row.putAll(values);
        } else {
            throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + values.get(table.primaryKey) + " .");
        }
        return (E) managed(object.getClass(), row);
    }

    /** The object's fields as stored: integers as Long, linked objects as their rows (stored first). */
    private Map<String, Object> values(RealmObject object, boolean update) {
        Map<String, Object> values = new HashMap<>();
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                RealmObject link = store((RealmObject) value, update && table(value.getClass()).primaryKey != null);
                if (object.realm == this) {
                    // A managed object's link reads back as the stored object, as after an assignment in Realm.
                    set(field, object, link);
                }
                value = link.row;
            } else if (value instanceof Integer) {
                value = ((Integer) value).longValue();
            }
            values.put(field.getName(), value);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E managed(Class<E> clazz, Map<String, Object> row) {
        RealmObject object = managed.get(row);
        if (object == null || object.getClass() != clazz) {
            object = newInstance(clazz);
            object.realm = this;
            object.row = row;
            managed.put(row, object);
        }
        load(object, row);
        return (E) object;
    }

    @SuppressWarnings("unchecked")
    private void load(RealmObject object, Map<String, Object> row) {
        for (Field field : fields(object.getClass())) {
            Object value = row.get(field.getName());
            if (value instanceof Map) {
                value = managed((Class<? extends RealmObject>) field.getType(), (Map<String, Object>) value);
            } else if (value instanceof Long && (field.getType() == int.class || field.getType() == Integer.class)) {
                value = ((Long) value).intValue();
            }
            set(field, object, value);
        }
    }

    /** The persisted fields: those declared below RealmObject, neither static nor transient. */
    private static List<Field> fields(Class<?> clazz) {
        // A field marked @Ignore is still persisted here, since only static and transient fields
        // are skipped. Realm skips @Ignore fields as well.
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> type = c; type != RealmObject.class && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    private static RealmObject newInstance(Class<? extends RealmObject> clazz) {
        try {
            java.lang.reflect.Constructor<? extends RealmObject> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A RealmObject needs a constructor without arguments: " + clazz.getName(), e);
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
