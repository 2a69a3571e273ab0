package com.jaltatia.api.generic

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.reflect.full.memberProperties

/**
 * Gson fills Kotlin classes without their constructors, so a missing or null key would leave null
 * in a non-nullable property. This factory rejects such a reply with a JsonParseException.
 */
class NullableTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val delegate = gson.getDelegateAdapter(this, type)
        // Only Kotlin classes carry nullability
        if (!type.rawType.isAnnotationPresent(Metadata::class.java)) return null

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) = delegate.write(out, value)

            override fun read(input: JsonReader): T? {
                val value = delegate.read(input) ?: return null
                type.rawType.kotlin.memberProperties.forEach { property ->
                    if (!property.returnType.isMarkedNullable && property.getter.call(value) == null) {
                        throw JsonParseException("Value of non-nullable member [${property.name}] cannot be null")
                    }
                }
                return value
            }
        }
    }
}
