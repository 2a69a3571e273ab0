package app.purchase

import app.ui.TextFieldValue

class CityUpdateHandler(
    val fragment: PostalAddressFragment,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        val viewModel = fragment.viewModel
        // This loops until flow.compareAndSet returns true, each time copying the latest state, so only city
        // is replaced.
        do {
            val flow = viewModel.state
            val value = flow.value
        } while (
            !flow.compareAndSet(
                value,
                value.copy(city = TextFieldValue(it)),
            )
        )
    }
}
