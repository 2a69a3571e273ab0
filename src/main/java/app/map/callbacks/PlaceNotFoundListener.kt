/*
 * Failure listener that logs the status code and status message of an ApiException at debug level.
 * Any other exception is ignored.
 */
package app.map.callbacks

import app.push.AppLogger
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener

class PlaceNotFoundListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        if (exception is ApiException) {
            AppLogger.logDebug(
                "MapViewModel",
                "Place not found: ${exception.statusCode}\n${exception.status.statusMessage}"
            )
        }
    }
}
