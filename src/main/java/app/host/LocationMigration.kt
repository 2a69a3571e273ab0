package app.host

import io.realm.DynamicRealmObject
import io.realm.RealmFieldType
import io.realm.RealmObjectSchema
import io.realm.internal.CheckedRow

/**
 * Derives latitude, longitude and three boolean flags for each object from location, favorite,
 * status and stationType.
 */
class LocationMigration: RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val realm = obj.a_6
        val fieldName = "location"
        realm.c.E()
        val locationColumnIndex = realm.b.B(fieldName)
        obj.e0(fieldName, locationColumnIndex, RealmFieldType.OBJECT)

        // Linked location object, or null when the link is empty
        val locationObject = if(realm.b.H(locationColumnIndex)) null else {
            val objIndex = realm.b.M(locationColumnIndex)
            val table = realm.b.e().k(locationColumnIndex)
            val rowPtr = table.nativeGetRowPtr(table.a_6, objIndex)
            DynamicRealmObject(
                realm.c,
                CheckedRow(table.b, table, rowPtr)
            )
        }

        // An empty location link gives 0.0. On IllegalArgumentException, e0 runs and the same
        // exception is rethrown, so the migration fails.
        val latitude = locationObject?.let { locationAccessor ->
            val columnIndex = locationAccessor.a_6.run {
                c.E()
                b.B("lat")
            }
            locationAccessor.a_6.run {
                try {
                    b.K(columnIndex)
                } catch(e: IllegalArgumentException) {
                    locationAccessor.e0("lat", columnIndex, RealmFieldType.DOUBLE)
                    throw e
                }
            }
        } ?: 0.0
        obj.i0("latitude", latitude)

        // Same lookup as for latitude, on the lon column.
        val longitude = locationObject?.let { locationAccessor ->
            val columnIndex = locationAccessor.a_6.run {
                c.E()
                b.B("lon")
            }
            locationAccessor.a_6.run {
                try {
                    b.K(columnIndex)
                } catch(e: IllegalArgumentException) {
                    locationAccessor.e0("lon", columnIndex, RealmFieldType.DOUBLE)
                    throw e
                }
            }
        } ?: 0.0
        obj.i0("longitude", longitude)

        // Only exactly 1 counts as favorite; 0, 2 or any other value gives false.
        val isFavoriteBool = obj.f0("favorite").toInt() == 1
        obj.h0("isFavorite", isFavoriteBool)

        // Case-sensitive: only the exact value "CLS" gives true.
        val isClosedBool = obj.g0("status") == "CLS"
        obj.h0("isClosed", isClosedBool)

        val stationType = obj.g0("stationType")
        // Case-sensitive substring match, so "TPV-2" gives true but "tpv" gives false.
        val isTpvBool = stationType.contains("TPV", ignoreCase = false)
        obj.h0("isTpv", isTpvBool)
    }
}
