/*
 * Shows one alert for the outcome of a problem report and tells the caller through onClose whether
 * it succeeded: false after an error alert, true after the confirmation.
 */
package app.report

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.domain.Response
import app.ui.errorAlert
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import com.jaltatia.api.models.ProblemReportedApiModel

@Composable
fun showProblemReport(response: Response<ProblemReportedApiModel>, onClose: (Boolean) -> Unit) {
    when {
        // isProblemReported must be exactly true; a null or false value counts as a failure even
        // when the response carries no error.
        response.hasError() || response.data == null || response.data?.isProblemReported != true -> {
            val exception = response.exception as? MiddlewareException

            // A null exception, or one that is not a MiddlewareException, gives a null reason and
            // so the generic not-sent message.
            val errorTextResId = when (exception?.reason) {
                MiddlewareExceptionReason.BikeNumberNotExist -> R.string.error_bike_number_not_exist
                MiddlewareExceptionReason.StationCodeNotExist -> R.string.error_station_code_not_exist
                MiddlewareExceptionReason.SlotNumberNotExist -> R.string.error_slot_number_not_exist
                else -> R.string.error_problem_report_not_sent
            }

            errorAlert(messageRes = errorTextResId, onAction = { onClose(false) })
        }
        else -> {
            // A missing ticket number is shown as an empty reference instead of failing.
            val ticketNumberText = response.data?.ticketNumber.orEmpty()

            errorAlert(
                titleRes = R.string.problem_report_submitted,
                message = stringResource(R.string.problem_report_reference, ticketNumberText),
                onAction = { onClose(true) }
            )
        }
    }
}
