package app.host

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

class SpeedAvMigration : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val speedAvString = obj.g0("speedAv")
        val realm = obj.a_6
        val fieldName = "speedAv_tmp"
        realm.c.E()
        val newPropertyIndex = realm.b.B(fieldName)
        // Text like "12,5 km/h" becomes 12.5F; unparsable text becomes 0F.
        realm.b.G(SpeedParser.parseSpeed(speedAvString), newPropertyIndex)
    }
}
