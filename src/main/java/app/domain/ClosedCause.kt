package app.domain

import androidx.annotation.StringRes
import com.jaltatia.R

/**
 * Why a closed station is closed; value is the code stored with the station, stringRes the text the map's station
 * details show for it.
 */
enum class ClosedCause(val value: Int, @StringRes val stringRes: Int) {
    TemporarilyClosed(0, R.string.station_closed_temporarily),
    OutOfService(1, R.string.station_closed_out_of_service),
    TemporarilyNoConnectivity(2, R.string.station_closed_no_connectivity)
}
