package app.purchase

import app.ui.TextFieldState
import kotlinx.coroutines.flow.update

class QueryUpdateHandler(val fragment: PostalAddressFragment) : (String) -> Unit {
        override fun invoke(value: String) {
            // update applies the copy atomically, replacing mailboxCheck on every input change.
            fragment.postalAddressViewModel.state.update { state ->
                state.copy(mailboxCheck = TextFieldState(value))
            }
        }
    }
