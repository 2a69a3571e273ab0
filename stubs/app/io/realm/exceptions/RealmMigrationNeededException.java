// Stands in for Realm's io.realm.exceptions.RealmMigrationNeededException (the native Realm library does not load on this JVM).
package io.realm.exceptions;

/** Thrown when the stored schema does not match the model classes and no migration makes them match. */
public final class RealmMigrationNeededException extends RuntimeException {
    private final String canonicalRealmPath;

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage);
        this.canonicalRealmPath = canonicalRealmPath;
    }

    public String getPath() {
        return canonicalRealmPath;
    }
}
