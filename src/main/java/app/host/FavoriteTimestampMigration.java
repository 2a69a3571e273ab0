package app.host;

import io.realm.N_2;
import io.realm.P_2;
import io.realm.a_2;
import io.realm.k_2;
import io.realm.n_2;
import io.realm.y_2;
import io.realm.internal.OsObjectStore;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Locale;

public final class FavoriteTimestampMigration implements N_2.c_2 {
    @Override // io.realm.N_2.c_2
    public final void a(k_2 realm) {
        // Only a favorite value of exactly 1 becomes true; anything else is false.
        realm.h0("isFavorite", (int) realm.f0("favorite") == 1);
        // Read now from the old field; written into timestamp at the end.
        long timestamp = realm.f0("timeStamp");
        y_2 state = realm.a_6;
        state.c.E();
        P_2 schema = state.c.T();
        state.c.E();
        String primaryKey = state.b.e().f();
        String className = Table.m(primaryKey);
        HashMap classes = schema.d;
        N_2 oldClassSchema = (N_2) classes.get(className);
        // The cached class schema is reused only if its table matches; otherwise one is built from
        // the table and cached.
        if (oldClassSchema == null || !oldClassSchema.b.p() || !oldClassSchema.b.f().equals(primaryKey)) {
            a_2 baseRealm = schema.f;
            // Fails when the Realm has no table for this class.
            if (!baseRealm.e.hasTable(className)) {
                Object[] formatArgs = {primaryKey};
                throw new IllegalArgumentException(String.format("The class %s doesn't exist in this Realm.", formatArgs));
            }
            Table table = baseRealm.e.getTable(className);
            oldClassSchema = new n_2(baseRealm, table, new N_2.a_2(table));
            classes.put(className, oldClassSchema);
        }
        a_2 baseRealm2 = oldClassSchema.a_6;
        OsSharedRealm sharedRealm = baseRealm2.e;
        Table table2 = oldClassSchema.b;
        String pkField = OsObjectStore.c(sharedRealm, table2.f());
        // A primary key named timestamp is refused, since a primary key cannot change after
        // creation.
        if (pkField != null) {
            String pkField2 = OsObjectStore.c(baseRealm2.e, table2.f());
            if (pkField2 == null) {
                throw new IllegalStateException(table2.f() + " doesn't have a primary key.");
            }
            if (pkField2.equals("timestamp")) {
                Locale locale = Locale.US;
                throw new IllegalArgumentException("Primary key field 'timestamp' cannot be changed after object was created.");
            }
        }
        long columnIndex = state.b.B("timestamp");
        state.b.w(columnIndex, timestamp);
    }
}
