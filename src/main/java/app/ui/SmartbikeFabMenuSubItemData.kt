/*
 * Pairs a drawable resource id with the callback that its click runs.
 */
package app.ui

import androidx.annotation.DrawableRes

data class SmartbikeFabMenuSubItemData(@DrawableRes val icon: Int, val onClick: () -> Unit)
