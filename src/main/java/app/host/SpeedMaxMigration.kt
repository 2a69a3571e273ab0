package app.host

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

class SpeedMaxMigration : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val speedMaxString = obj.g0("speedMax")
        val realm = obj.a_6
        val fieldName = "speedMax_tmp"
        realm.c.E()

        val newPropertyIndex = realm.b.B(fieldName)
        // Same parsing as SpeedAvMigration: "30 km/h" gives 30F and unparsable text gives 0F.
        realm.b.G(SpeedParser.parseSpeed(speedMaxString), newPropertyIndex)
    }
}
