/*
 * Renders an invoice history screen from a view-model state. InvoiceHistoryContent draws a header
 * and a paid or not-paid line inside SmartbikeScaffold, then a message, the invoice cards, or
 * both. Each InvoiceItem card shows the invoice's type, id, amount, date and status. For ride
 * invoices that carry ride data, a toggle opens start, end and duration details. The expanded flag
 * is the only state kept here; everything else is read from the passed models on each
 * recomposition, with times converted by the imported toLocalZone and toTimestamp helpers before
 * formatting.
 */
package app.invoices.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltatia.R
import com.jaltatia.api.models.InvoiceHistoryItemApiModel
import com.jaltatia.api.models.enums.InvoiceStatus

import app.ui.SmartbikeScaffold

import java.time.format.DateTimeFormatter

import app.util.formatDuration
import app.util.toLocalOffset as toLocalZone
import app.util.toEpochMillis as toTimestamp

/**
 * Draws one invoice as an elevated card. The caller's modifier goes to the outer Surface, so the
 * caller chooses the card's width and outer spacing.
 */
@Composable
fun InvoiceItem(
    invoice: InvoiceHistoryItemApiModel,
    modifier: Modifier,
) {
    // rememberSaveable keeps the flag across recomposition and restored state.
    // InvoiceHistoryContent calls this card from a plain forEach with no key, so the flag belongs
    // to the call position in the list rather than to a particular invoice.
    var expandedRideDetails by rememberSaveable { mutableStateOf(false) }

    Surface(
        modifier = modifier,
        shadowElevation = 4.dp,
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Type pill: a corner radius of 100 percent fully rounds the ends. Padding comes
                // after border in the chain, so the padding sits inside the orange outline.
                Text(
                    text = stringResource(invoice.type.resId),
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = colorResource(R.color.orange),
                        fontSize = 12.sp
                    ),
                    modifier = Modifier
                        .border(
                            width = 1.dp,
                            color = colorResource(R.color.orange),
                            shape = RoundedCornerShape(percent = 100)
                        )
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                )

                // The toggle appears only when both checks pass. The details block below checks
                // ride again, so a true flag with no ride draws nothing.
                if (invoice.isRide && invoice.ride != null) {
                    Text(
                        text = if (expandedRideDetails) stringResource(R.string.hide_details)
                               else stringResource(R.string.read_more),
                        style = MaterialTheme.typography.bodySmall.copy(textDecoration = TextDecoration.Underline),
                        modifier = Modifier.clickable(
                            onClick = { expandedRideDetails = !expandedRideDetails }
                        )
                    )
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // A missing id shows a dash; otherwise the id follows "# ", so an id of 42 reads
                // "# 42".
                Text(
                    text = invoice.id?.let { "# $it" } ?: "-",
                    style = MaterialTheme.typography.titleLarge
                )
                // The amount is inserted as is, with no rounding or locale formatting, followed by
                // a space and the euro string resource.
                Text(
                    text = "${invoice.amount} ${stringResource(R.string.euro)}",
                    style = MaterialTheme.typography.titleLarge
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The pattern gives a two-digit day, the full month name in the default locale and
                // a four-digit year. A missing date leaves the text empty but keeps the row, so
                // the status stays on the right.
                Text(
                    text = invoice.date?.toLocalZone()?.format(
                        DateTimeFormatter.ofPattern("dd MMMM yyyy")
                    ) ?: "",
                    style = MaterialTheme.typography.bodySmall.copy(color = colorResource(R.color.gray)),
                )

                Text(
                    text = stringResource(invoice.status.resId),
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = when (invoice.status) {
                            // NotPaid is shown in the error color, and Pending and InProcess share
                            // orange. Every other status, including any not listed here, falls to
                            // the paid green.
                            InvoiceStatus.NotPaid -> colorResource(R.color.error)
                            InvoiceStatus.Pending,
                            InvoiceStatus.InProcess -> colorResource(R.color.orange)
                            else -> colorResource(R.color.green_paid)
                        }
                    ),
                )
            }

            // When expanded, the start, end and duration sections are appended below the summary
            // rows inside the same column.
            if (expandedRideDetails) {
                invoice.ride?.let { ride ->
                    Text(
                        text = stringResource(R.string.start_time),
                        style = MaterialTheme.typography.labelMedium,
                        modifier = Modifier.padding(top = 24.dp)
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Start and end times use a numeric day-month-year pattern with 24-hour
                        // time to the second. A missing time leaves an empty text beside the
                        // station.
                        Text(
                            text = ride.startDatetime?.toLocalZone()?.format(
                                DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")
                            ) ?: "",
                            style = MaterialTheme.typography.bodySmall.copy(color = colorResource(R.color.gray))
                        )

                        // The station code and name are joined with a single space.
                        Text(
                            text = "${ride.startStationCode} " + ride.startStationName,
                            style = MaterialTheme.typography.bodySmall.copy(color = colorResource(R.color.gray))
                        )
                    }
                    Text(
                        text = stringResource(R.string.end_time),
                        style = MaterialTheme.typography.labelMedium,
                        modifier = Modifier.padding(top = 16.dp)
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = ride.endDatetime?.toLocalZone()?.format(
                                DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")
                            ) ?: "",
                            style = MaterialTheme.typography.bodySmall.copy(color = colorResource(R.color.gray)),
                        )

                        Text(
                            text = "${ride.endStationCode} " + ride.endStationName,
                            style = MaterialTheme.typography.bodySmall.copy(color = colorResource(R.color.gray))
                        )
                    }

                    // The duration row keeps its label even when no value can be computed.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = stringResource(R.string.duration),
                            style = MaterialTheme.typography.labelMedium,
                        )

                        // The duration is the end toTimestamp value minus the start one, passed to
                        // formatDuration together with the hours string. If either time is
                        // missing, only the label shows.
                        if (ride.startDatetime != null && ride.endDatetime != null) {
                            Text(
                                text = (ride.endDatetime.toTimestamp() - ride.startDatetime.toTimestamp())
                                    .formatDuration(stringResource(R.string.hours)),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Stateless screen body: everything comes from uiState, so the caller updates the screen by
 * passing a new state.
 */
@Composable
fun InvoiceHistoryContent(
    uiState: InvoiceHistoryViewModel.UiState,
) {
    // The scaffold receives the title resource and uiState.isLoading; the texts and cards below
    // are its content.
    SmartbikeScaffold(
        R.string.invoice,
        uiState.isLoading
    ) {
        Text(
            text = stringResource(R.string.invoices),
            style = MaterialTheme.typography.titleSmall.copy(
                color = MaterialTheme.colorScheme.secondary,
                textAlign = TextAlign.Center
            ),
            modifier = Modifier.fillMaxWidth()
        )
        // The subtitle follows the single screen-wide isPaid flag, independent of the statuses on
        // the individual cards.
        Text(
            text = if (uiState.isPaid) stringResource(R.string.paid) else stringResource(R.string.not_paid),
            style = MaterialTheme.typography.bodySmall.copy(
                color = colorResource(R.color.gray),
                textAlign = TextAlign.Center
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
        )

        // The message shows only after loading ends, and an error takes priority over an empty
        // list; the invoices shown so far stay below it, also while the scaffold shows loading.
        if (!uiState.isLoading && (uiState.hasError || uiState.invoices.isEmpty())) {
            // hasError selects the load-error text; otherwise this branch is reached only with an
            // empty list.
            Text(if (uiState.hasError) stringResource(R.string.invoices_load_error)
                else stringResource(R.string.invoices_empty),
                style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp),
            )
        }
        if (uiState.invoices.isNotEmpty()) {
            // A plain column: the scaffold's content already scrolls, and a lazy list can't be
            // measured inside it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 16.dp)
            ) {
                // Cards are emitted in list order, each at full width, with the spacing between
                // them coming only from each card's own padding.
                uiState.invoices.forEach { invoice ->
                    InvoiceItem(invoice = invoice, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}
