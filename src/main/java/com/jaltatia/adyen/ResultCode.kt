package com.jaltatia.adyen

/**
 * The resultCode of an Adyen payment answer. A code the app does not know is read as Unknown.
 */
enum class ResultCode(val value: String) {
    Authorised("Authorised"),
    Refused("Refused"),
    Pending("Pending"),
    Received("Received"),
    Cancelled("Cancelled"),
    Error("Error"),
    Unknown("Unknown");

    companion object {
        fun fromValue(value: String): ResultCode = entries.find { it.value == value } ?: Unknown
    }
}
