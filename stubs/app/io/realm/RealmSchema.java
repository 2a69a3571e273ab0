// Stands in for Realm's io.realm.RealmSchema (the native Realm library does not load on this JVM): the classes of an
// in-memory store.
package io.realm;

public class RealmSchema {
    private final BaseRealm realm;

    RealmSchema(BaseRealm realm) {
        this.realm = realm;
    }

    /** The class's schema, or null when the store has no such class. */
    public RealmObjectSchema get(String className) {
        realm.checkIfValid();
        RealmStore.Table table = realm.store.tables.get(className);
        return table == null ? null : new RealmObjectSchema(realm, table);
    }
}
