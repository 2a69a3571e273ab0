package app.ui.items

import databinding.ProductItemBinding
import products.ProductItemDelegate
import models.ItemModel
import app.func.CollectingFlow
import app.func.Flow
import app.util.collectIn
import androidx.lifecycle.s_2
import delegates.ItemDelegate
import dropdown.DropdownItem
import localization.setText
import viewbinding.ViewBindings
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A view representing a single product item.
 */
class ProductItemView(
    context: Context,
) : LinearLayout(context, null, 0), DropdownItem {

    /**
     * Context specific to the bound item, used for string localization.
     */
    private lateinit var boundContext: Context

    /**
     * Delegate responsible for providing item data and handling interactions.
     */
    private lateinit var delegate: ProductItemDelegate

    /**
     * Binding object for accessing views within the item layout.
     */
    val binding = createBinding()

    /**
     * Inflates the item layout and creates a view binding instance.
     *
     * @return The created ProductItemBinding instance.
     * @throws NullPointerException If a required view is missing from the layout.
     */
    private fun createBinding(): ProductItemBinding {
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below search this view.
        inflate(context, R.layout.product_item, this)
        // id always holds the last ID looked up, so the exception below names the first view that
        // is missing.
        var id = R.id.product_item_icon
        val icon = ViewBindings.findChildViewById<ImageView>(this, id)
        if (icon != null) {
            id = R.id.product_item_label
            val label = ViewBindings.findChildViewById<TextView>(this, id)
            if (label != null) {
                id = R.id.product_item_action
                val action = ViewBindings.findChildViewById<TextView>(this, id)
                if (action != null) {
                    val viewProvider = ProductItemBinding(icon, label, action)
                    // Orientation and padding are applied only once all three views are found; a
                    // missing view throws before this point.
                    orientation = VERTICAL
                    resources.getDimension(R.dimen.micro_padding).toInt().let { setPadding(it, it, it, it) }
                    return viewProvider
                }
            }
        }
        val resourceName = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Unbinds the view from its delegate. Does nothing.
     */
    override fun unbind() {

    }

    /**
     * Binds the view to the provided delegate and data.
     *
     * @param itemDelegate The delegate that provides item data and handles interactions.
     * @param lifecycleOwner The lifecycle owner associated with the bound item.
     * @param localizedContext The context specific to the bound item for string localization.
     */
    override fun bind(
        itemDelegate: ItemDelegate,
        lifecycleOwner: s_2,
        localizedContext: Context
    ) {
        // Any other delegate type throws IllegalArgumentException before any field is assigned.
        require(itemDelegate is ProductItemDelegate) { "Unsupported delegate type" }
        delegate = itemDelegate
        boundContext = localizedContext
        val binding = binding
        // Label the action view, observe item updates and forward clicks to the delegate.
        binding.productItemAction.apply {
            // The label is resolved against localizedContext, not the view's own context, so it
            // follows the bound item's language.
            setText(R.string.cancel, localizedContext, false)
            val flow: Flow<ItemModel> = delegate.observeItems()
            // The flow is collected with lifecycleOwner, and each call to bind starts another
            // collection.
            collectIn(CollectingFlow(flow, ItemsCollector(this@ProductItemView, null)), lifecycleOwner)
            // Setting a listener replaces any listener set by an earlier bind.
            setOnClickListener(
                ItemClickListener(
                    itemDelegate,
                    this@ProductItemView,
                )
            )
        }
    }

    /**
     * Returns the underlying view associated with this binding.
     *
     * @return The View instance.
     */
    override fun getView(): View {
        // This view is its own root, so the dropdown places this instance directly.
        return this
    }

    companion object {
        @JvmField
        val defaultIndex: Int = 0
    }
}
