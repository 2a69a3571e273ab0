// Stands in for Realm's io.realm.DynamicRealm (the native Realm library does not load on this JVM): untyped access to
// an in-memory store, as a migration gets it.
package io.realm;

public class DynamicRealm extends BaseRealm {
    DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return new RealmSchema(this);
    }
}
