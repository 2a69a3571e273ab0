/*
 * Builds a view holder for a given view type: ITEM yields an ItemViewHolder, and any other type
 * throws IllegalArgumentException.
 */
package app.checkout.view

import android.content.Context
import s6.TextColors
import s6.ViewHolder
import s6.ViewType

object ViewHolderFactory : TextColors {

    override fun createViewHolder(viewType: ViewType, context: Context): ViewHolder {
        return when (viewType) {
            ViewTypes.ITEM -> ItemViewHolder(context)
            else -> throw IllegalArgumentException("Unsupported view type")
        }
    }
}
