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
import ui.ButtonContent
import ui.InfoMessage
import app.ui.StatusMessage
import ui.errorAlert
import ui.horizontalScreenPadding
import util.addBackCallback

/**
 * Screen listing the user-zone entries. Which entries appear depends on the customer details held
 * in the view model's UI state.
 */
class UserZoneFragment: AbstractScreenFragment(null, true, AccessModeMessage.UserZone, 2, null) {
    private val viewModel by viewModels<UserZoneViewModel> { UserZoneViewModelFactory(getViewModel()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposal is tied to the fragment's own lifecycle, not the view's. The composition
        // therefore lives until the fragment is destroyed, not merely until the view is detached.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle)
        )
        setContent {
            val state by viewModel.uiState.collectAsState()
            renderCustomerInfo(state = state)
        }
    }

    override fun onResume() {
        super.onResume()

        // Data is loaded only when push notifications can be received. Otherwise the UI keeps
        // whatever state the view model already holds. The check runs on every resume, including
        // returns from screens pushed by navigateTo.
        if (NotificationSettings.canReceivePushNotifications) {
            // The load runs in the view model's scope. It can therefore outlive this pause or view
            // and is cancelled only when the view model is cleared.
            viewModel.viewModelScope.launch {
                viewModel.loadUserZoneData()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is bound to the view lifecycle, so it is removed when the view is
        // destroyed.
        activity?.addBackCallback(viewLifecycleOwner)
    }

    @Composable
    fun renderContent(state: UserZoneViewModel.UserZoneUiState) {
        Column(modifier = Modifier.padding(top = 16.dp).verticalScroll(rememberScrollState())) {
            // With no customer details, only the preferences entry is built here.
            state.customerDetails?.let {
                // A null type or a null/false isValidAppUser hides every gated entry.
                if (it.type?.isValidAppUser == true) {
                    // Anonymous users skip the first four entries but still get the ones below.
                    if (!it.isAnonymous) {
                        ButtonContent(
                            null,
                            textId = R.string.user_zone_btn_select_credit_plan_2,
                            isSelected = false,
                            badgeCount = state.alertsCount?.takeIf { it > 0 },
                            onClick = { navigateTo(CreditPlansFragment()) }
                        )

                        renderDivider()

                        ButtonContent(
                            null,
                            textId = R.string.user_zone_btn_topup,
                            isSelected = false,
                            onClick = { navigateTo(TopUpFragment()) }
                        )

                        renderDivider()

                        ButtonContent(
                            null,
                            textId = R.string.user_zone_btn_reason_and_modules,
                            isSelected = false,
                            onClick = { navigateTo(ReasonsAndModulesFragment()) }
                        )

                        renderDivider()

                        ButtonContent(
                            null,
                            textId = R.string.user_zone_btn_insert_pin,
                            isSelected = false,
                            onClick = { navigateTo(InsertPinFragment()) }
                        )

                        renderDivider()
                    }

                    ButtonContent(
                        null,
                        textId = R.string.user_zone_btn_purchase_options,
                        isSelected = false,
                        onClick = { navigateTo(PurchaseOptionsFragment()) }
                    )

                    renderDivider()

                    ButtonContent(
                        null,
                        textId = R.string.user_zone_btn_notification_center,
                        isSelected = false,
                        onClick = { navigateTo(NotificationCenterFragment()) }
                    )

                    renderDivider()

                    ButtonContent(
                        null,
                        textId = R.string.user_zone_btn_rate_the_rider,
                        isSelected = false,
                        onClick = { navigateTo(RateTheRiderFragment()) }
                    )

                    renderDivider()
                }
            }

            ButtonContent(
                null,
                textId = R.string.user_zone_btn_my_perferences,
                isSelected = false,
                onClick = { navigateTo(MyPreferencesFragment()) }
            )

            renderDivider()
        }
    }

    @Composable
    fun renderDivider() {
        Box(Modifier.fillMaxWidth().height(1.dp).background(colorResource(id = R.color.dark_gray), shape = RectangleShape))
    }

    @Composable
    fun renderUserInfo(state: UserZoneViewModel.UserZoneUiState) {
        Row(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.user_zone_ride_count),
                    style = MaterialTheme.typography.labelMedium.copy(color = colorResource(id = R.color.medium_gray))
                )

                Text(
                    text = state.ridesCount?.toString().orEmpty(),
                    style = MaterialTheme.typography.labelLarge.copy(fontSize = 24.sp)
                )
            }

            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.user_zone_ride_hours),
                    style = MaterialTheme.typography.labelMedium.copy(color = colorResource(id = R.color.medium_gray)))
                Text(
                    text = state.ridesHours?.let { "${it}h" }.orEmpty(),
                    style = MaterialTheme.typography.labelLarge.copy(fontSize = 24.sp)
                )
            }
        }
    }

    @Composable
    fun renderCustomerInfo(state: UserZoneViewModel.UserZoneUiState) {
        val customerDetails = state.customerDetails
        Column(modifier = Modifier.fillMaxSize()) {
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

            if (customerDetails != null) {
                StatusMessage(
                    text = if (customerDetails.isAnonymous) {
                        stringResource(R.string.user_zone_txt_logged_in_as_anonymous_user, customerDetails.anonymousUserEmail.orEmpty())
                    } else  {
                        stringResource(
                            R.string.user_zone_txt_logged_in_as,
                            customerDetails.firstName,
                            customerDetails.lastName)
                    },
                    modifier = Modifier.horizontalScreenPadding().padding(top = 20.dp),
                    style = MaterialTheme.typography.headlineLarge
                )
            } else {
                // Stands in for the status message while customer details are still null.
                Spacer(Modifier.height(47.dp))
            }

            Box(
                modifier = Modifier.fillMaxWidth().horizontalScreenPadding().padding(top = 40.dp)
            ) {
                // The refresh indicator wins over both the invalid-user message and the stats.
                if (state.isRefreshing) {
                    Row(
                        modifier = Modifier.align(Alignment.Center).height(43.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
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

            // renderContent runs only with details present. With null details, even the
            // preferences entry stays hidden.
            customerDetails?.let { renderContent(state = state) }
        }

        // The alert is recomposed for as long as the state carries an error. Tapping its button
        // starts a refresh through the view model.
        state.customerDataRequestError?.let { errorMessage ->
            errorAlert(
                titleId = R.string.generic_connection_error_title,
                messageId = R.string.user_zone_data_request_error,
                errorMessage = errorMessage,
                onButtonTapped = { viewModel.refreshCustomerDetailsAndData() }
            )
        }
    }

    fun navigateTo(fragment: AbstractScreenFragment) {
        // Screens are added to the back stack, so Back returns here. The next resume then triggers
        // another load.
        parentFragmentManager.addFragment(fragment, NavigationMode.AddToBackStack)
    }
}
