/*
 * Shows the signed-in customer's user zone as a Compose screen inside a fragment. The screen has a
 * header, a greeting built from the customer details, a ride-statistics, loading or info area, a
 * list of navigation entries, and an error message with a retry action. The UI reads the view
 * model's uiState and recomposes whenever a new state is emitted. onResume starts a data reload in
 * the view model's scope, but only when push notifications can be received. Each navigation entry
 * opens a new fragment through the parent fragment manager.
 */
package com.jaltatia.screens.userZone

import app.analytics.AccessModeMessage
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.jaltatia.R
import app.host.AbstractScreenFragment
import kotlinx.coroutines.launch
import app.util2.NavigationMode
import app.util2.addFragment
import app.push.NotificationSettings
import app.ui.ButtonContent
import app.ui.InfoMessage
import app.ui.errorMessage
import app.ui.withScreenPadding
import app.util.addBackCallback
import alerts.ReportFragment
import app.account.MyAccountDetailsFragment
import app.invoices.ui.ChargesFragment
import app.rides.RidesFragment
import app.subscription.PurchaseFragment
import com.jaltatia.screens.userZone.UserZoneViewModel.UserZoneViewModelFactory

class UserZoneFragment: AbstractScreenFragment(null, true, AccessModeMessage.UserZone, 2, null) {
    /**
     * The Lazy is stored itself rather than used as a delegate, so every use goes through .value.
     * The view model is created on first access and then kept in the fragment's ViewModelStore
     * across configuration changes.
     */
    internal val viewModel = viewModels<UserZoneViewModel> { UserZoneViewModelFactory(getViewModel()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's own lifecycle, so it is disposed when the
        // fragment is destroyed, not when its view is torn down.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle)
        )
        setContent {
            // uiState is a StateFlow, because collectAsState is called with no initial value.
            // Every new UiState it emits recomposes renderCustomerInfo.
            val state by viewModel.value.uiState.collectAsState()
            renderCustomerInfo(state = state)
        }
    }

    override fun onResume() {
        super.onResume()

        // The reload runs on every resume, including the return from a screen opened by
        // navigateTo. When the flag is false, the screen keeps whatever state it already had.
        if (NotificationSettings.canReceivePushNotifications) {
            // The launch uses viewModelScope, so the load is not cancelled when the fragment
            // pauses. It is cancelled only when the view model is cleared.
            viewModel.value.viewModelScope.launch {
                loadUserZoneData(viewModel.value)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.addBackCallback(viewLifecycleOwner)
    }

    @Composable
    fun renderContent(state: UserZoneViewModel.UiState) {
        // The scroll lets the entry list grow past the screen height. The top padding separates it
        // from the statistics box above.
        Column(modifier = Modifier.padding(top = 16.dp).verticalScroll(rememberScrollState())) {
            // With no customer details, only the account entry is built here.
            state.customerDetails?.let {
                // A null type or a null flag counts as invalid, and only the account entry further
                // down is shown. A valid type with isAnonymous null is treated as a named user and
                // gets all five entries.
                if (it.type?.isValidAppUser == true) {
                    // Anonymous users skip the first three entries but still get the one below.
                    if (it.isAnonymous != true) {
                        // takeIf drops zero and negative counts, so a count of 0 shows no badge
                        // rather than a "0" badge.
                        ButtonContent(
                            null,
                            textId = R.string.tab_alerts,
                            isSelected = false,
                            badgeCount = state.alertsCount?.takeIf { it > 0 },
                            onClick = { navigateTo(ReportFragment()) }
                        )

                        renderDivider()

                        ButtonContent(
                            null,
                            textId = R.string.route_invoice_history,
                            isSelected = false,
                            onClick = { navigateTo(ChargesFragment()) }
                        )

                        renderDivider()

                        ButtonContent(
                            null,
                            textId = R.string.rides_title,
                            isSelected = false,
                            onClick = { navigateTo(RidesFragment()) }
                        )

                        renderDivider()
                    }

                    ButtonContent(
                        null,
                        textId = R.string.user_zone_btn_purchase_options,
                        isSelected = false,
                        onClick = { navigateTo(PurchaseFragment()) }
                    )

                    renderDivider()
                }
            }

            ButtonContent(
                null,
                textId = R.string.my_account_details_title,
                isSelected = false,
                onClick = { navigateTo(MyAccountDetailsFragment()) }
            )

            renderDivider()
        }
    }

    @Composable
    fun renderDivider() {
        // A full-width 1dp strip drawn after each entry. It separates entries and also closes the
        // list after the last one.
        Box(Modifier.fillMaxWidth().height(1.dp).background(colorResource(id = R.color.dark_gray), shape = RectangleShape))
    }

    @Composable
    fun renderUserInfo(state: UserZoneViewModel.UiState) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // Both columns take weight 1f, so each gets half the row width.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.user_zone_ride_count),
                    style = MaterialTheme.typography.labelMedium.copy(color = colorResource(id = R.color.medium_gray))
                )

                // A null count shows empty text instead of the word "null".
                Text(
                    text = state.ridesCount?.toString().orEmpty(),
                    style = MaterialTheme.typography.labelLarge.copy(fontSize = 24.sp)
                )
            }

            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.user_zone_ride_hours),
                    style = MaterialTheme.typography.labelMedium.copy(color = colorResource(id = R.color.medium_gray)))
                // A value of 12 is shown as "12h". A null value gives an empty string.
                Text(
                    text = state.ridesHours?.let { "${it}h" }.orEmpty(),
                    style = MaterialTheme.typography.labelLarge.copy(fontSize = 24.sp)
                )
            }
        }
    }

    @Composable
    fun renderCustomerInfo(state: UserZoneViewModel.UiState) {
        val customerDetails = state.customerDetails
        Column(modifier = Modifier.fillMaxSize()) {
            // Fixed height followed by wrapContentHeight centres the title vertically inside the
            // 60dp bar.
            Text(
                text = stringResource(R.string.user_zone_header_logged_in),
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.primary, RectangleShape)
                    .fillMaxWidth()
                    .height(60.dp)
                    .wrapContentHeight(),
                style = MaterialTheme.typography.titleLarge.copy(
                    color = MaterialTheme.colorScheme.onPrimary,
                    textAlign = TextAlign.Center
                )
            )

            // Anonymous customers are greeted with their contact email. Any other case, including
            // isAnonymous null, is greeted with first and last name.
            if (customerDetails != null) {
                Text(
                    text = if (customerDetails.isAnonymous == true) {
                        stringResource(R.string.user_zone_txt_logged_in_as_anonymous_user, customerDetails.contactEmail)
                    } else  {
                        stringResource(
                            R.string.user_zone_txt_logged_in_as,
                            customerDetails.firstName,
                            customerDetails.lastName)
                    },
                    modifier = Modifier.withScreenPadding().padding(top = 20.dp),
                    style = MaterialTheme.typography.headlineLarge
                )
            } else {
                // Reserves space where the greeting would be, so the statistics box below is not
                // pulled up under the header.
                Spacer(Modifier.height(47.dp))
            }

            Box(
                modifier = Modifier.fillMaxWidth().withScreenPadding().padding(top = 40.dp)
            ) {
                // The branches are checked in order. Refreshing always wins. Then only an explicit
                // false validity shows the info message. A null type, null flag or null details
                // falls through to the statistics with empty values.
                if (state.isRefreshing) {
                    Row(
                        modifier = Modifier.align(Alignment.Center).height(43.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A 20dp spinner with a 2dp stroke, centred vertically in the 43dp row
                        // next to the loading text.
                        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)

                        Text(
                            text = stringResource(R.string.user_zone_loading_data_txt),
                            modifier = Modifier.padding(start = 4.dp),
                            style = MaterialTheme.typography.bodySmall)
                    }
                } else if (customerDetails?.type?.isValidAppUser == false) {
                    InfoMessage(messageId = R.string.user_zone_cannot_display_welcome_other)
                } else {
                    renderUserInfo(state = state)
                }
            }

            // The entry list is rendered only when details exist. Without details, not even the
            // account entry appears.
            customerDetails?.let { renderContent(state = state) }
        }

        // Emitted after the Column, not inside it, so it is a sibling in the ComposeView's root.
        // The error value is passed as the displayed code. Retry asks the view model to refresh
        // both the details and the data.
        state.customerDataRequestError?.let { errorMessage ->
            errorMessage(
                titleRes = R.string.generic_connection_error_title,
                messageRes = R.string.user_zone_data_request_error,
                errorCode = errorMessage,
                onAction = { viewModel.value.refreshCustomerDetailsAndData() }
            )
        }
    }

    /**
     * Each tap creates a fresh fragment instance. It is handed to parentFragmentManager, which
     * makes the target a sibling of this fragment rather than a child. Because AddToBackStack is
     * requested, going back returns here, and that return triggers onResume again.
     */
    fun navigateTo(fragment: AbstractScreenFragment) {
        parentFragmentManager.addFragment(fragment, NavigationMode.AddToBackStack)
    }
}
