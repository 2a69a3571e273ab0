/*
 * Converts the speedMax string of each Realm object into a float stored in speedMax_tmp, using
 * SpeedParser.
 */
package app.host

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

class SpeedMaxMigration : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val speedMaxString = obj.getString("speedMax")
        obj.setFloat("speedMax_tmp", SpeedParser.parseSpeed(speedMaxString))
    }
}
