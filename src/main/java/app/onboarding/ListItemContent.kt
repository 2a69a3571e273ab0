package app.onboarding

import androidx.annotation.StringRes

/** The detail block of a page: two headed values side by side and a body text. */
data class ListItemContent(
    val title: String,
    val subtitle: String,
    @StringRes val bodyResId: Int,
    val discountFlag: Boolean = false,
)
