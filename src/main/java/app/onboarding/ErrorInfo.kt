package app.onboarding

import androidx.annotation.StringRes
import app.domain.ErrorCode

/**
 * Full-screen error page: the message, with the error code as its footnote.
 */
class ErrorInfo(
    @StringRes messageResId: Int = R.string.appStringError,
    errorCode: ErrorCode? = null,
) : PageModel(
    visible = true,
    titleResId = R.string.error,
    bodyResId = messageResId,
    iconResId = R.drawable.ic_error,
    footnote = errorCode
)
