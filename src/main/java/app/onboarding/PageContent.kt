/*
 * Pairs a drawable, a title and a body string resource for one page.
 */
package app.onboarding

data class PageContent(
    val drawableResId: Int,
    val titleResId: Int,
    val bodyResId: Int
)
