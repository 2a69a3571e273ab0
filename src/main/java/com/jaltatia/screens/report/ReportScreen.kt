package com.jaltatia.screens.report

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.report.CallPhonePermissionAction
import app.report.DialerOrOpenPanelAction
import app.report.NavigateHomeAction
import app.report.ReportBikeAction
import app.report.ReportStationAction
import app.report.ReportUnrecognizedBikeAction
import app.report.ToastOnFailureCallback
import app.ui.errorAlert

@Composable
fun ReportScreen(
    bikeNumber: Int?,
    navigateTo: Function1<ReportMainFragment.Destination, Unit>,
) {
    // State for dialog visibility
    // Both visibility flags start false and are created only once; several handlers below hold
    // these same instances.
    val showConfirmDialog: MutableState<Boolean> = remember { mutableStateOf(false) }
    val showSupportDialog: MutableState<Boolean> = remember { mutableStateOf(false) }

    // Context for permission requests
    val context = LocalContext.current
    val permissionContract = ActivityResultContracts.RequestPermission()
    // Rebuilt when context changes, so the callback always captures the current context
    // together with showSupportDialog: granted shows the support dialog, refused a toast.
    @Suppress("UNCHECKED_CAST")
    val onPermissionResult: (Boolean) -> Unit = remember(context) {
        ToastOnFailureCallback(context, showSupportDialog) as (Boolean) -> Unit
    }

    // Create permission request launcher
    val requestPermissionLauncher = rememberLauncherForActivityResult(permissionContract, onPermissionResult)

    // Main column filling the screen
    val modifierCompanion = Modifier
    val fillSize = Modifier.fillMaxSize()
    Column(fillSize) {
        // Title bar
        val title = stringResource(2131887143)
        val titleBase = MaterialTheme.typography.titleLarge
        val titleStyle = titleBase.copy(color = MaterialTheme.colorScheme.onPrimary, textAlign = TextAlign.Center)
        val fillWidth = Modifier.fillMaxWidth()
        Text(
            title,
            fillWidth.background(MaterialTheme.colorScheme.primary, RectangleShape).height(60.dp).wrapContentHeight(),
            style = titleStyle,
        )

        // First row of menu items
        val firstRowModifier = fillWidth.padding(top = 40.dp)
        val rowArrangement = Arrangement.SpaceEvenly
        val rowAlignment = Alignment.Top
        Row(firstRowModifier, rowArrangement, rowAlignment) {
            // Each navigateTo handler is rebuilt when navigateTo changes.
            val onTopLeftClick = remember(navigateTo) { ReportBikeAction(navigateTo) }
            ReportMenuItem(2131887109, 2131165702, onTopLeftClick)
            val onTopRightClick = remember(navigateTo) { ReportStationAction(navigateTo) }
            ReportMenuItem(2131887136, 2131165705, onTopRightClick)
    }

    // Second row of menu items
    val rowSpacing = 30.dp
    val secondRowModifier = fillWidth.padding(top = rowSpacing)
    Row(secondRowModifier, rowArrangement, rowAlignment) {
        val onBottomLeftClick = remember(navigateTo) { ReportUnrecognizedBikeAction(navigateTo) }
        ReportMenuItem(2131887144, 2131165701, onBottomLeftClick)
        // Depends only on showConfirmDialog, which is stored once, so this handler is created once
        // and never replaced.
        val onBottomRightClick = remember { { showConfirmDialog.value = true } }
        ReportMenuItem(2131887127, 2131165703, onBottomRightClick)
    }

    // Support section
    val supportTitle = stringResource(2131887130)
    val supportTitleStyle = MaterialTheme.typography.bodyMedium
    val supportTitleModifier = modifierCompanion.padding(top = rowSpacing)
    val centerHorizontally = Alignment.CenterHorizontally
    Text(supportTitle, supportTitleModifier.align(centerHorizontally), style = supportTitleStyle)
    val supportLink = stringResource(2131887131)
    val supportLinkStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.secondary)
    val supportLinkModifier = modifierCompanion.padding(top = 8.dp)
        .align(centerHorizontally)
    val onSupportLinkClick = remember(context, requestPermissionLauncher) {
        CallPhonePermissionAction(context, requestPermissionLauncher, showSupportDialog)
    }
    Text(supportLink, supportLinkModifier.clickable(onClick = onSupportLinkClick), style = supportLinkStyle)
    }

    // Confirmation dialog for the last menu item
    // The dialog is only composed while the flag is true.
    if (showConfirmDialog.value) {
        val dialogTitle: Int? = 2131887127
        val dialogMessage: Int? = 2131887128
        val onDismiss = remember { { showConfirmDialog.value = false } }
        // Confirm captures navigateTo, so it is rebuilt like the menu handlers.
        val onConfirm = remember(navigateTo) { NavigateHomeAction(navigateTo) }
        errorAlert(
            dialogTitle, dialogMessage, onAction = onDismiss, onCancel = onConfirm,
            primaryRes = 2131887129, secondaryRes = 2131886327,
        )
    }

    // Support dialog with the phone number
    if (showSupportDialog.value) {
        val message: String
        // Without a bike number the message takes only the phone number; otherwise
        // bikeNumber.toString() is the second format argument.
        if (bikeNumber == null) {
            message = stringResource(2131886318, "+1 555 0100")
        } else {
            message = stringResource(2131886317, "+1 555 0100", bikeNumber.toString())
        }
        val onDismiss = remember { { showSupportDialog.value = false } }
        // Rebuilt whenever context changes, like the other handlers that capture context.
        val onConfirm = remember(context) { DialerOrOpenPanelAction(context, 0) }
        errorAlert(
            message = message, onAction = onDismiss, onCancel = onConfirm,
            primaryRes = 2131887345, secondaryRes = 2131886901,
        )
    }
}

/**
 * Menu-style clickable item with icon and text.
 * Styled as a menu item rather than a button.
 *
 * @param menuResId String resource ID for the menu text
 * @param iconResId Drawable resource ID for the menu icon
 * @param onClick Click action handler
 */
@Composable
fun ReportMenuItem(
    menuResId: Int,
    iconResId: Int,
    onClick: Function0<Unit>,
) {
    val clipped = Modifier.clip(RoundedCornerShape(2.dp))
    val itemModifier = clipped.clickable(onClick = onClick)
        .padding(4.dp)
        .width(96.dp)

    // Column holding the icon above the text
    Column(itemModifier) {
        val icon = painterResource(iconResId)
        val fillWidth = Modifier.fillMaxWidth()
        Icon(icon, null, fillWidth)
        val text = stringResource(menuResId)
        val textStyle = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center)
        Text(text, fillWidth.padding(top = 16.dp), style = textStyle)
    }
}
