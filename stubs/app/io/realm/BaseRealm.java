// Stands in for Realm's io.realm.BaseRealm (the native Realm library does not load on this JVM): an open instance of
// an in-memory store with write transactions that commit or roll back.
package io.realm;

import java.io.Closeable;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public abstract class BaseRealm implements Closeable {
    final RealmConfiguration configuration;
    final RealmStore store;
    private boolean closed;
    /** The store as it was when the transaction began; null outside a transaction. */
    private Map<String, RealmStore.Table> savedTables;
    private Map<Map<String, Object>, Map<String, Object>> savedRows;
    private long savedVersion;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.acquire(configuration);
    }

    /** Takes the store's write lock until commit or cancel, and brings this instance's objects up to date. */
    public void beginTransaction() {
        checkIfValid();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getRealmFileName());
        }
        store.lock.lock();
        savedVersion = store.schemaVersion;
        savedTables = new HashMap<>();
        savedRows = new IdentityHashMap<>();
        for (RealmStore.Table table : store.tables.values()) {
            savedTables.put(table.name, table.copy());
            for (Map<String, Object> row : table.rows) {
                savedRows.put(row, new HashMap<>(row));
            }
        }
        refresh();
    }

    public void commitTransaction() {
        checkInTransaction();
        flush();
        endTransaction();
    }

    /** Puts back every table, row and the schema version as they were when the transaction began. */
    public void cancelTransaction() {
        checkInTransaction();
        store.tables.clear();
        store.tables.putAll(savedTables);
        for (Map.Entry<Map<String, Object>, Map<String, Object>> saved : savedRows.entrySet()) {
            saved.getKey().clear();
            saved.getKey().putAll(saved.getValue());
        }
        store.schemaVersion = savedVersion;
        refresh();
        endTransaction();
    }

    private void endTransaction() {
        savedTables = null;
        savedRows = null;
        store.lock.unlock();
    }

    public boolean isInTransaction() {
        return savedTables != null;
    }

    /** An open transaction is cancelled. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (isInTransaction()) {
            cancelTransaction();
        }
        closed = true;
        store.release();
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkIfValid();
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Writes the objects this instance handed out back to their rows. */
    void flush() {
    }

    /** Reloads the objects this instance handed out from their rows. */
    void refresh() {
    }
}
