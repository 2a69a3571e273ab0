package app.check

/** Asked by the splash screen on each frame: it stays up while this answers true. */
fun interface BlockCheck {
    fun isNotBlocked(): Boolean
}
