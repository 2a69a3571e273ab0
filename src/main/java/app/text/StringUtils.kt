package app.text

object StringUtils {
    /** True for null, empty or whitespace-only text. */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    /**
     * Joins [path] onto [baseUrl] with exactly one slash between them, e.g. "checkouts/42" on
     * "http://host/rtdb/" gives "http://host/rtdb/checkouts/42". A null part gives null.
     */
    @JvmStatic
    fun combineUrls(path: String?, baseUrl: String?): String? {
        if (path == null || baseUrl == null) return null
        return baseUrl.trimEnd('/') + "/" + path.trimStart('/')
    }
}

/** Joins an optional part to a text, e.g. a mailbox to a house number. */
object Affixes {
    fun affix(text: String, part: String): String = "$text $part"
}
