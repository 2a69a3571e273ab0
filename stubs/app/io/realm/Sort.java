// Stands in for Realm's io.realm.Sort (the native Realm library does not load on this JVM).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
