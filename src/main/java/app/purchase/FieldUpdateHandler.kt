package app.purchase

import app.ui.TextFieldValue

class FieldUpdateHandler(
    val fragment: PostalAddressFragment,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        val viewModel = fragment.viewModel
        // The copy is built again from a fresh read until flow.compareAndSet returns true, so other fields
        // edited meanwhile are kept.
        do {
            val flow = viewModel.state
            val value = flow.value
        } while (
            !flow.compareAndSet(
                value,
                value.copy(number = TextFieldValue(it)),
            )
        )
    }
}
