/*
 * The data PageScreen renders. bodyResId overrides body, and details and footnote are optional.
 */
package app.onboarding

import app.domain.ErrorCode

open class PageModel(
    val visible: Boolean,
    val titleResId: Int,
    val bodyResId: Int? = null,
    val body: String? = null,
    val iconResId: Int,
    val details: ListItemContent? = null,
    val footnote: ErrorCode? = null,
)
