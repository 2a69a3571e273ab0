/*
 * Realm per-object migration step. isFavorite becomes true only when the low 32 bits of favorite
 * equal 1, so 1 gives true and 2 gives false. timeStamp is copied to timestamp.
 */
package app.host;

import io.realm.DynamicRealmObject;
import io.realm.RealmObjectSchema;

public final class FavoriteTimestampMigration implements RealmObjectSchema.Function {
    @Override // io.realm.RealmObjectSchema.Function
    public final void apply(DynamicRealmObject realm) {
        realm.setBoolean("isFavorite", (int) realm.getLong("favorite") == 1);
        long timestamp = realm.getLong("timeStamp");
        realm.setLong("timestamp", timestamp);
    }
}
