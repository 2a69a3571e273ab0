/*
 * Decides what the system back action does on the login screen. While a refresh is in progress it
 * does nothing; otherwise it switches to the map screen or pops the back stack.
 */
package app.login

import androidx.compose.runtime.State
import settings.MapSettings
import preferences.AppPreferences
import preferences.PreferenceGroup
import app.util2.FragmentNavigator

class BackStackPopAction(
    private val fragment: LoginFragment,
    private val state: State<LoginViewModel.UiState>,
) : () -> Unit {

    override fun invoke() {
        if (!state.value.isRefreshing) {
            // The three error events listed here go to the map instead of popping back. So does a
            // saved start-up screen of UserZone, which is read with Map as the default.
            when (fragment.getViewModel().errorEvent) {
                ErrorEvent.UnauthorizedError,
                ErrorEvent.AppOpenedWithForcedLogoutFlag,
                ErrorEvent.DeepLinkOpenedToUserZoneAlerts,
                -> {
                    FragmentNavigator.showMapFragment(fragment.parentFragmentManager)
                }
                else -> {
                    val startUpScreenValue: MapSettings =
                        AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.startUpScreenValue, MapSettings.Map)
                    if (startUpScreenValue == MapSettings.UserZone) {
                        FragmentNavigator.showMapFragment(fragment.parentFragmentManager)
                    } else {
                        fragment.parentFragmentManager.popBackStack()
                    }
                }
            }
        }
    }
}
