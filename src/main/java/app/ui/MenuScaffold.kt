/*
 * Builds a full-screen layout with a primary-colored top app bar pinned to the top and a body that
 * fills the space below it. MenuScaffold creates both constraint references and hands the app bar
 * reference, along with the scope, to AppBarMenu. AppBarMenu attaches that reference to the bar's
 * top edge, and MenuScaffold then anchors the body's top to the bar's bottom. The back, check and
 * share buttons in the bar appear or stay hidden depending on the flag and callbacks passed
 * through.
 */
@file:JvmName("MenuScaffold")

package app.ui

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

@Composable
fun MenuScaffold(
    title: Int,
    showIcon: Boolean = false,
    selectedIndex: Int? = null,
    useScrim: Boolean = false,
    onLeadingClick: (() -> Unit)? = null,
    onTrailingClick: (() -> Unit)? = null,
    visible: Boolean = false,
    enabled: Boolean = true,
    trailingContent: (@Composable BoxScope.() -> Unit)? = null,
    headerContent: @Composable ColumnScope.() -> Unit
) {
    ConstraintLayout(Modifier.fillMaxSize()) {
        val (appBar, body) = createRefs()
        // title is passed as the title string resource ID, useScrim as showBack, and
        // onLeadingClick as the check action.
        AppBarMenu(this, appBar, title, useScrim, onLeadingClick, onTrailingClick)
        // The body spans from the bar's bottom to the parent's bottom, and fillToConstraints makes
        // its height equal that gap.
        Box(
            Modifier.constrainAs(body) {
                top.linkTo(appBar.bottom)
                bottom.linkTo(parent.bottom)
                height = Dimension.fillToConstraints
            }
        ) {
            // The trailing content is composed only when both flags are true. It is placed before
            // the Column, so the Column draws over it inside the Box.
            if (enabled && visible) {
                trailingContent?.invoke(this)
            }
            Column(Modifier.fillMaxSize(), content = headerContent)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBarMenu(
    state: ConstraintLayoutScope,
    anchor: ConstrainedLayoutReference,
    title: Int,
    showBack: Boolean,
    onBack: (() -> Unit)?,
    onShare: (() -> Unit)?
) {
    // The owner may be absent from the composition, in which case the back button click does
    // nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // With zero insets, the bar adds no padding for the status bar or other system bars.
    val noInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp)
    val menuColor = TopAppBarDefaults.topAppBarColors(
        containerColor = MaterialTheme.colorScheme.primary
    )
    // The constrainAs call is only available inside the ConstraintLayout scope, which is why it
    // runs within with(state).
    val menuAnchorModifier = with(state) {
        Modifier.shadow(8.dp).constrainAs(anchor) {
            top.linkTo(parent.top)
        }
    }
    TopAppBar(
        title = {
            Text(
                text = stringResource(title),
                style = MaterialTheme.typography.titleLarge.copy(color = MaterialTheme.colorScheme.onPrimary)
            )
        },
        modifier = menuAnchorModifier,
        navigationIcon = {
            // The back button is shown unless the flag is set
            if (!showBack) {
                IconButton(onClick = { backDispatcher?.onBackPressed() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }
        },
        actions = {
            if (onBack != null) {
                // This button appears only when a check callback is supplied, and clicking it
                // calls that callback.
                TextButton(onClick = onBack) {
                    Icon(Icons.Filled.Check, contentDescription = null)
                }
            }
            if (onShare != null) {
                // The share button likewise appears only when onShare is non-null.
                IconButton(onClick = onShare) {
                    Icon(Icons.Filled.Share, contentDescription = null)
                }
            }
        },
        windowInsets = noInsets,
        colors = menuColor
    )
}
