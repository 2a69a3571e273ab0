/*
 * Parses speed strings for the Realm migrations and removes schema fields only when they exist.
 */
package app.host

import io.realm.DynamicRealm

object SpeedParser {
    fun parseSpeed(speed: String): Float {
        return try {
            // For example, "12,5 km/h" becomes "12,5", then "12.5", then 12.5f; any text that
            // cannot be parsed gives 0F.
            val speedStripped = speed.replace(" km/h", "")
            val speedWithDot = speedStripped.replace(",", ".")
            var resultSpeedFloat = speedWithDot.toFloat()
            resultSpeedFloat
        } catch (e: Exception) {
            0F
        }
    }

    object RealmSchemaUtil {
        fun removeField(schema: DynamicRealm, className: String, fieldName: String) {
            val realmSchema = schema.schema
            val objectSchema = realmSchema.get(className)
            // Checking first keeps the removal from failing when the class or the field is absent.
            if (objectSchema != null && objectSchema.hasField(fieldName)) {
                realmSchema.get(className)?.removeField(fieldName)
            }
        }
    }
}
