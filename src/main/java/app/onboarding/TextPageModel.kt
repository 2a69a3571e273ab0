/*
 * Builds a page model with the same fixed title, icon and visible false as DefaultPageModel. It
 * also fills details, so PageScreen shows a DetailSection with the given title, subtitle, body and
 * discount flag.
 */
package app.onboarding

import androidx.annotation.StringRes

class TextPageModel(@StringRes bodyStringResourceId: Int,
                    @StringRes listItemBodyResourceId: Int,
                    listItemTitle: String,
                    listItemSubtitle: String,
                    listItemDiscountFlag: Boolean,
                    ): PageModel(
    visible = false,
    titleResId = R.string.demo_uncensorable_title,
    bodyResId = bodyStringResourceId,
    iconResId = R.drawable.connection_demo,

    details = ListItemContent(
        title = listItemTitle,
        subtitle = listItemSubtitle,
        bodyResId = listItemBodyResourceId,
        discountFlag = listItemDiscountFlag
    )
)
