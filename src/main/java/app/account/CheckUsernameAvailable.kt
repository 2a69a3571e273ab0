/*
 * Checks whether the contact email can be used as a username by sending it through the view
 * model's request helper, then acts on the outcome. A Credentials error is posted app-wide as
 * UnauthorizedError, and a missing response sets a generic error code. If the name is taken, the
 * username error is shown; if it is free, the details are saved.
 */
package app.account

import app.domain.ErrorCode
import app.domain.ErrorType
import app.login.ErrorEvent
import com.jaltatia.api.requests.AvailableUsernameRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class CheckUsernameAvailable(private val viewModel: PersonalDetailsViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val result = viewModel.request {
            AvailableUsernameRequest.send(viewModel.uiState.value.contactEmail.text)
        }

        if (result.errorType == ErrorType.Credentials) {
            viewModel.appViewModel.postError(ErrorEvent.UnauthorizedError)

        } else {
            val response = result.data
            if (response == null) {
                viewModel._uiState.update {
                    it.copy(
                        genericError = ErrorCode.CustomerDetailsErrorReceiveFromAvailableUsername
                    )
                }

            } else {
                // When the name is taken, the screen shows the error and nothing is saved.
                if (!response.available) {
                    // add error to screen regarding username not available
                    viewModel._uiState.update {
                        it.copy(
                            showUsernameNotAvailableError = true
                        )
                    }


                } else {
                    if (response.available) {
                        // Passing true makes saveDetails send the contact email as the new
                        // username.
                        viewModel.saveDetails(true)

                    }
                }
            }

        }

    }
}
