// Stands in for Realm's io.realm.RealmFieldType (the native Realm library does not load on this JVM).
package io.realm;

/** Column types of the in-memory store. */
public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    BINARY,
    DATE,
    FLOAT,
    DOUBLE,
    OBJECT
}
