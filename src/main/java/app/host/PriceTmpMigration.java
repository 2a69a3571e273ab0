/*
 * Realm per-object migration step that copies price into price_tmp, cast to int, so values outside
 * int range wrap.
 */
package app.host;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

public final class PriceTmpMigration implements RealmObjectSchema.Function {
    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject realm) {
        realm.set("price_tmp", (int) realm.getLong("price"));
    }
}
