package app.push

import preferences.CodeProvider

/**
 * Whether the backend's push registration of this device matches the session. Stored by code (the
 * ordinal); MainActivity branches on the ordinal, so the order is kept.
 */
enum class RegistrationState : CodeProvider {
    UpToDate, RegisterNeeded, UnregisterNeeded;

    override val code: Int get() = ordinal
}
