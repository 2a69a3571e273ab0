/*
 * Identifies a stored entry by its group and a key name plus an optional suffix.
 */
package preferences

data class AppPreferencesKey(
    val value: String,
    val group: PreferenceGroup
) {
    var suffix: String? = null

    fun storageKey() = "$value${suffix ?: ""}"

    fun withSuffix(suffix: String?) = this.copy().also { it.suffix = suffix }
}
