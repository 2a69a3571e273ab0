// Stands in for Realm's io.realm.RealmList (the native Realm library does not load on this JVM): an unmanaged list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
