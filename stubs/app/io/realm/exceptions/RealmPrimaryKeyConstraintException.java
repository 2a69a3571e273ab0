// Stands in for Realm's io.realm.exceptions.RealmPrimaryKeyConstraintException (the native Realm library does not load on this JVM).
package io.realm.exceptions;

/** Thrown when an object is added with a primary key value that is already stored. */
public final class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}
