/*
 * Builds the login screen. It collects view-model state while the lifecycle is at least started,
 * routes back presses through one remembered BackStackPopAction, and shows the content on a
 * ScreenSurface.
 */
package app.login

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface

@Composable
fun LoginFragment.LoginScreen() {
    val state = loginViewModel.state.collectAsStateWithLifecycle(lifecycle)
    val onBackStackPopAction = remember(state, this) {
        BackStackPopAction(this, state)
    }

    BackHandler(
        onBack = onBackStackPopAction,
    )

    ScreenSurface {
        LoginContent(this@LoginScreen, state)
    }
}
