package app.purchase

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class QueryUpdateHandler(val fragment: PostalAddressFragment) : (String) -> Unit {
        override fun invoke(value: String) {
            // update applies the copy atomically, replacing mailbox on every input change.
            fragment.postalAddressViewModel.state.update { state ->
                state.copy(mailbox = TextFieldValue(value))
            }
        }
    }
