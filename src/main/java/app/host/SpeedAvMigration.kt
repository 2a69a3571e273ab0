/*
 * Converts the speedAv string of each Realm object into a float stored in speedAv_tmp, using
 * SpeedParser.
 */
package app.host

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

class SpeedAvMigration : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val speedAvString = obj.getString("speedAv")
        obj.setFloat("speedAv_tmp", SpeedParser.parseSpeed(speedAvString))
    }
}
