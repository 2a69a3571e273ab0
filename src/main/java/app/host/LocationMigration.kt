package app.host

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Derives latitude, longitude and three boolean flags for each object from location, favorite,
 * status and stationType.
 */
class LocationMigration: RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        // Linked location object, or null when the link is empty
        val locationObject = obj.getObject("location")

        // An empty location link gives 0.0.
        val latitude = locationObject?.getDouble("lat") ?: 0.0
        obj.set("latitude", latitude)

        // Same lookup as for latitude, on the lon field.
        val longitude = locationObject?.getDouble("lon") ?: 0.0
        obj.set("longitude", longitude)

        // Only exactly 1 counts as favorite; 0, 2 or any other value gives false.
        val isFavoriteBool = obj.getLong("favorite").toInt() == 1
        obj.setBoolean("isFavorite", isFavoriteBool)

        // Case-sensitive: only the exact value "CLS" gives true.
        val isClosedBool = obj.getString("status") == "CLS"
        obj.setBoolean("isClosed", isClosedBool)

        val stationType = obj.getString("stationType")
        // Case-sensitive substring match, so "TPV-2" gives true but "tpv" gives false.
        val isTpvBool = stationType.contains("TPV", ignoreCase = false)
        obj.setBoolean("isTpv", isTpvBool)
    }
}
