/*
 * Checks LocalDateTimeDeserializer through Gson: an ISO string becomes a LocalDateTime, an
 * unparseable string gives null, and a JSON object throws.
 */
package com.jaltatia.api.deserializers

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.LocalDateTime

class LocalDateTimeDeserializerTest {
    private val gson = GsonBuilder().registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeDeserializer).create()

    @Test
    fun readsIsoDatesAndTurnsBadStringsIntoNull() {
        assertEquals(LocalDateTime.of(2024, 5, 1, 10, 30), gson.fromJson("\"2024-05-01T10:30:00\"", LocalDateTime::class.java))
        assertNull(gson.fromJson("\"yesterday\"", LocalDateTime::class.java))
    }

    /**
     * The test passes only if UnsupportedOperationException escapes fromJson.
     */
    @Test(expected = UnsupportedOperationException::class)
    fun anObjectIsNoDate() {
        gson.fromJson("{\"date\":1}", LocalDateTime::class.java)
    }
}
