package app.purchase

import android.content.Context
import androidx.annotation.StringRes
import app.ui.DisplayableItem
import com.jaltatia.R

/**
 * Whether a helmet is bought with the pass; offered in the customer details dropdown.
 */
enum class HelmetOption(@param:StringRes val nameResId: Int) : DisplayableItem {
    NoHelmet(R.string.purchase_helmet_none),
    Helmet(R.string.purchase_helmet_included);

    override val id: Int get() = ordinal

    override fun getDisplayName(context: Context): String = context.getString(nameResId)
}
