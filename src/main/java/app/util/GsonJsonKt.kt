/*
 * Reads typed values from a Gson JsonObject by key. opt functions fall back to false, 0 or an
 * empty string when the key is missing or JSON null, OrNull functions return null, and the plain
 * getters throw JsonParseException.
 */
package app.util

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException

// "1" counts as true; anything else is read as a JSON boolean.
fun JsonObject.optBoolean(key: String): Boolean =
    if (get(key) != null && get(key) !is JsonNull)
        /**
         * A JSON true gives the string "true" and falls through to asBoolean; a number such as 2
         * reaches asBoolean and reads as false.
         */
        when (get(key).asString) {
            "1" -> true
            else -> get(key).asBoolean
        }
    else false

fun JsonObject.optInt(key: String): Int =
    when {
        get(key) != null && get(key) !is JsonNull -> {
            // A non-numeric string makes asInt throw NumberFormatException, which becomes 0; other
            // exception types are not caught here.
            try {
                get(key).asInt
            } catch (e: NumberFormatException) {
                0
            }
        }
        else -> 0
    }

fun JsonObject.getIntOrNull(key: String): Int? =
    when {
        get(key) == null || get(key) is JsonNull -> null
        else -> get(key).asInt
    }

fun JsonObject.getInt(key: String): Int =
    when {
        get(key) == null || get(key) is JsonNull -> throw JsonParseException("Value of non-nullable int [$key] cannot be undefined or null")
        else -> get(key).asInt
    }

fun JsonObject.optString(key: String): String =
    when {
        get(key) != null && get(key) !is JsonNull -> get(key).asString
        else -> ""
    }

fun JsonObject.getStringOrNull(key: String): String? =
    when {
        get(key) == null || get(key) is JsonNull -> null
        else -> get(key).asString
    }

fun JsonObject.getString(key: String): String =
    when {
        get(key) == null || get(key) is JsonNull -> throw JsonParseException("Value of non-nullable string [$key] cannot be undefined or null")
        else -> get(key).asString
    }
