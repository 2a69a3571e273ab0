// Stands in for Realm's io.realm.FieldAttribute (the native Realm library does not load on this JVM).
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
