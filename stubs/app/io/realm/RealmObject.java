// Stands in for Realm's io.realm.RealmObject (the native Realm library does not load on this JVM): the base of the
// model classes, which stay plain objects; while one is managed it is bound to its Realm instance and row.
package io.realm;

import java.util.Map;

public abstract class RealmObject {
    transient Realm realm;
    transient Map<String, Object> row;

    /** Removes the object from the store; needs a write transaction. */
    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.delete(this);
    }
}
