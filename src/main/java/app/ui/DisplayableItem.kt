/*
 * Items exposing a numeric id and a Context-resolved display name.
 */
package app.ui

import android.content.Context

interface DisplayableItem {
    fun getDisplayName(context: Context): String
    val id: Int
}
