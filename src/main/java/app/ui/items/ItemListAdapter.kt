package app.ui.items

import databinding.ItemListBinding
import models.ListItem
import viewbinding.ViewBindings
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter class for displaying a list of items in a RecyclerView.
 *
 * This adapter utilizes a DiffUtil callback for efficient list updates and handles the
 * binding and creation of ItemViewHolder instances.
 * @param parentContext The parent context for layout inflation.
 * @param localizedContext The localized context for string lookups.
 */
class ItemListAdapter(
    private val parentContext: Context,
    private val localizedContext: Context
) : ListAdapter<ListItem, ItemListAdapter.ItemViewHolder>(ItemDiffCallback) {

    /**
     * ViewHolder class for representing individual list items.
     *
     * @property binding The view binding for the list item layout.
     * @property localizedContext The localized context for string lookups.
     */
    class ItemViewHolder(
        val binding: ItemListBinding,
        val localizedContext: Context
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Called when the RecyclerView needs a new ViewHolder to represent an item.
     *
     * @param parent The parent ViewGroup.
     * @param viewType The view type of the new view.
     * @throws NullPointerException If a required view is missing from the layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        /**
         * Inflated with attachToRoot false because RecyclerView attaches item views itself;
         * parentContext supplies the theme, while strings come from localizedContext.
         */
        val view = LayoutInflater.from(parentContext).inflate(R.layout.item_list, parent, false)
        /**
         * id always holds the last ID looked up, so the exception below names the first view that
         * is missing.
         */
        var id = R.id.item_marker
        /**
         * item_marker is only checked for presence; it is not kept in the binding.
         */
        if (ViewBindings.findChildViewById<View>(view, id) != null) {
            id = R.id.item_label
            val label = ViewBindings.findChildViewById<TextView>(view, id)
            if (label != null) {
                id = R.id.item_value
                val value = ViewBindings.findChildViewById<TextView>(view, id)
                if (value != null) {
                    // The layout root must be a LinearLayout, or this cast throws
                    // ClassCastException.
                    val binding = ItemListBinding(view as LinearLayout, label, value)
                    return ItemViewHolder(binding, localizedContext)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Called to display the data at the specified position in the RecyclerView.
     *
     * @param holder The ViewHolder to bind the data to.
     * @param position The position of the item in the list.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val items = currentList[position]
        holder.binding.apply {
            // labelRes is resolved with the holder's localizedContext, so labels follow that
            // locale rather than parentContext.
            itemLabel.text = holder.localizedContext.getString(items.labelRes)
            itemValue.text = items.value
        }
    }

    /**
     * DiffUtil callback for efficient list updates.
     *
     * @property areItemsTheSame Checks if two items represent the same entity.
     * @property areContentsTheSame Checks if two item data are equal.
     */
    object ItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
        /**
         * Identity is full equality, so an item whose value changes counts as a different item and
         * is diffed as a removal plus an insertion, not an in-place change.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            oldItem == newItem

        /**
         * Items that pass areItemsTheSame are already equal, so this always returns true for them.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            oldItem == newItem
    }
}
