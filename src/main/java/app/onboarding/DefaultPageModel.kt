/*
 * Page model with visible false, the fixed demo title and icon, and a caller-chosen body.
 */
package app.onboarding

class DefaultPageModel(bodyStringResourceId: Int): PageModel(
    visible = false,
    titleResId = R.string.demo_uncensorable_title,
    bodyResId = bodyStringResourceId,
    iconResId = R.drawable.connection_demo
)
