/*
 * Draws a subscription chooser: a scrolling list of options above a confirm button, with a loading
 * indicator and a retry error alert added when the state asks for them. The chosen option index
 * lives only in local remembered state. Picking an option stores its index and scrolls the list
 * toward it. The button then hands that index to onSelected.
 */
package app.subscription

import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import app.ui.BorderedButton
import app.ui.LoadingIndicator
import app.ui.errorAlert
import app.ui.withScreenPadding
import com.jaltatia.realm.models.SubscriptionDropdown
import kotlinx.coroutines.launch

@Composable
fun SubscriptionScreen(
    state: SubscriptionUiState,
    onClose: () -> Unit,
    onSelected: (Int) -> Unit,
    onConfirm: () -> Unit,
    onRetry: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()

    // remember has no keys, so a choice survives new state values from the caller; null means
    // nothing chosen yet and keeps the button disabled.
    var internalState by remember { mutableStateOf<Int?>(null) }
    Column(
        modifier = Modifier
            .background(colorResource(2131034925), RectangleShape)
            .withScreenPadding()
            .padding(bottom = dimensionResource(2131099752))
    ) {
        // weight(1f) gives the scrolling area all the height the button leaves, keeping the button
        // pinned at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState)
        ) {
            Spacer(Modifier.height(dimensionResource(2131099752)))
            var subscriptionDropdown: List<SubscriptionDropdown>? = state.dropdowns
            var depSelected = internalState
            // Selects an option and scrolls the list so the option's position comes into view
            val scrollToDropdown: (Int, Int) -> Unit = remember(state, onClose, coroutineScope, scrollState) {
                { dropdownIndex: Int, position: Int ->
                    internalState = dropdownIndex
                    coroutineScope.launch {
                        // Scrolls by the gap between the target position and the current offset,
                        // e.g. position 600 at scroll value 200 scrolls down by 400, with spring
                        // easing.
                        scrollState.animateScrollBy((position - scrollState.value).toFloat(), spring())
                    }
                }
            }
            SubscriptionOptions(
                subscriptionDropdown,
                depSelected,
                scrollToDropdown,
                onConfirm
            )
        }
        // The button needs both loaded options and a chosen index.
        val enabled = state.dropdowns != null && internalState != null
        // internalState is read at click time through the delegate, so this lambda sees later
        // choices even though it is rebuilt only when onSelected changes.
        val onButtonClick: () -> Unit = remember(onSelected) {
            { internalState?.let { onSelected(it) } }
        }
        BorderedButton(
            titleResId = 2131886976,
            enabled = enabled,
            onClick = onButtonClick
        )
    }

    // These come after the Column, so they are drawn over the content.
    if (state.loading) {
        LoadingIndicator()
    }

    if (state.showError) {
        errorAlert(2131887320, 2131887147, onAction = onRetry)
    }
}
