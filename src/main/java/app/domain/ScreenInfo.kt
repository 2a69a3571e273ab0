/*
 * Describes a screen's optional title resource, bottom-menu visibility and optionally selected
 * tab.
 */
package app.domain

data class ScreenInfo(
    val titleResId: Int?,
    val showBottomMenu: Boolean,
    val selectedTab: Int?,
)
