// Stands in for Realm's io.realm.RealmMigration (the native Realm library does not load on this JVM).
package io.realm;

/** Moves stored data from oldVersion's schema to newVersion's; run inside a write transaction. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
