/*
 * Upgrades an older Realm store in place for three models, each looked up by name and skipped when
 * absent from the schema. Each step adds the new fields, runs its transform over the stored
 * objects while the old fields can still be read, and only then drops the old fields. A field
 * whose type changes goes through a temporary "_tmp" field that is renamed back at the end.
 */
package app.host

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Brings a store written by an older version to the current models with the per-object steps of
 * this package. Each step runs only where its older field is still there.
 */
class AppRealmMigration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema
        schema.get("StationRealm")?.takeIf { it.hasField("location") }?.run {
            addField("latitude", Double::class.java).addField("longitude", Double::class.java)
                .addField("isFavorite", Boolean::class.java).addField("isClosed", Boolean::class.java)
                .addField("isTpv", Boolean::class.java)
                .transform(LocationMigration())
            // The old fields are removed only after transform, so the step still sees their
            // values.
            listOf("location", "favorite", "status", "stationType").forEach { SpeedParser.RealmSchemaUtil.removeField(realm, "StationRealm", it) }
        }
        schema.get("RouteRealm")?.run {
            for ((field, step) in listOf("speedAv" to SpeedAvMigration(), "speedMax" to SpeedMaxMigration())) {
                if (hasField(field) && !hasField("${field}_tmp")) {
                    // Example: speedAv becomes speedAv_tmp (Float), is filled by its step, and the
                    // old speedAv is dropped; speedAv_tmp is then renamed to speedAv.
                    addField("${field}_tmp", Float::class.java).transform(step).removeField(field).renameField("${field}_tmp", field)
                }
            }
            if (hasField("timeStamp")) {
                addField("isFavorite", Boolean::class.java).addField("timestamp", Long::class.java)
                    .transform(FavoriteTimestampMigration()).removeField("timeStamp").removeField("favorite")
            }
        }
        schema.get("SubscriptionDropdown")?.takeIf { it.hasField("price") && !it.hasField("price_tmp") }?.run {
            addField("price_tmp", Int::class.java).transform(PriceTmpMigration()).removeField("price").renameField("price_tmp", "price")
        }
    }

    companion object {
        const val SCHEMA_VERSION = 2L
    }
}
