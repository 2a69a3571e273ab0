package app.util

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

// Reads the value as UTC and shifts it to the device's current offset.
fun LocalDateTime.toLocalOffset(): OffsetDateTime =
    atOffset(ZoneOffset.UTC).withOffsetSameInstant(
        ZoneId.systemDefault().rules.getOffset(Instant.now())
    )

/**
 * Month names follow the default locale, and values from before a daylight-saving change are
 * shifted by today's offset.
 */
val LocalDateTime.formatDateTime: String
    get() = toLocalOffset().format(java.time.format.DateTimeFormatter.ofPattern("d MMMM yyyy • HH:mm:ss"))

/**
 * Sub-millisecond parts are truncated; for example, 1.9999 ms becomes 1 ms.
 */
fun LocalDateTime.toEpochMillis(): Long =
    toEpochSecond(ZoneOffset.UTC) * 1000 + nano / 1000000
