package app.ui

/** How a StatusMessage is shown: plain, as information, or as an error. */
enum class MessageSeverity {
    Normal, Error, Info
}
