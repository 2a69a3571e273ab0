package com.jaltatia.screens.report

import C.h
import C.l0_2
import J.g_2
import R0.J_2
import T.F5_2
import T.I3_2
import T.M5_2
import T.N0_2
import T.N5_2
import T.O0_2
import X.L1_2
import X.N1_2
import X.n_2
import X.y0_2
import X.z1_2
import android.content.Context
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.e_2
import androidx.compose.ui.d_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import b.f_2
import callbacks.ConfirmDialogNavigate
import callbacks.DismissConfirmDialog
import callbacks.DismissSupportDialog
import callbacks.MenuItemClick
import callbacks.PermissionResultCallback
import callbacks.ReportMenuItemRecompose
import callbacks.ReportScreenRecompose
import callbacks.ShowConfirmDialogClick
import callbacks.SupportDialogConfirm
import callbacks.SupportLinkClick
import callbacks.BottomLeftItemClick
import callbacks.TopLeftItemClick
import callbacks.TopRightItemClick
import j0.c_2
import outlines.ComposerOutlines
import q0.w0_2
import widgets.Dialogs
import widgets.Links

@Suppress("UNCHECKED_CAST")
fun ReportScreen(
    bikeNumber: Int?,
    navigateTo: Function1<ReportMainFragment.Destination, Unit>,
    composer: n_2,
    changed: Int
) {
    val composerImpl = composer.p(-679693771)
    // Bits 1-2 describe bikeNumber. When the caller left them 0, the value is compared and 4
    // (differs) or 2 (same) is merged in; otherwise the caller's bits are kept.
    val argsDirty = if ((changed and 6) == 0) {
        (if (composerImpl.J(bikeNumber)) 4 else 2) or changed
    } else {
        changed
    }
    // Bits 4-6 do the same for navigateTo, using 32 (differs) or 16 (same).
    val dirty = if ((changed and 0x30) == 0) {
        argsDirty or (if (composerImpl.l(navigateTo)) 32 else 16)
    } else {
        argsDirty
    }
    // Skipping needs dirty & 0x13 == 18: both arguments same (2 + 16) and bit 0 clear. Example:
    // dirty 18 may skip, but 20 (bikeNumber differs) gives 16 and redraws.
    if ((dirty and 0x13) == 18 && composerImpl.s()) {
        composerImpl.x()
    } else {
        // State for dialog visibility
        composerImpl.K(-1889048124)
        var rememberedConfirm = composerImpl.f()
        val empty = n_2.a_2.a
        val policy = L1_2.a
        // Both visibility flags start false and are created only once; several handlers below hold
        // these same instances.
        if (rememberedConfirm === empty) {
            rememberedConfirm = z1_2.d(false, policy)
            composerImpl.C(rememberedConfirm)
        }
        val showConfirmDialog = rememberedConfirm as y0_2<Boolean>
        var rememberedSupport = ComposerOutlines.rememberedInNextGroup(composerImpl, false, -1889045724)
        if (rememberedSupport === empty) {
            rememberedSupport = z1_2.d(false, policy)
            composerImpl.C(rememberedSupport)
        }
        val showSupportDialog = rememberedSupport as y0_2<Boolean>
        composerImpl.U(false)

        // Context for permission requests
        val context = composerImpl.k(AndroidCompositionLocals_androidKt.b_5) as Context
        val permissionContract = e.c_2()
        composerImpl.K(-1889040009)
        val contextChanged = composerImpl.l(context)
        var rememberedResult = composerImpl.f()
        // Rebuilt when context changes, so the callback always captures the current context
        // together with showSupportDialog.
        if (contextChanged || rememberedResult === empty) {
            rememberedResult = PermissionResultCallback(context, showSupportDialog)
            composerImpl.C(rememberedResult)
        }
        val onPermissionResult = rememberedResult as Function1<Any?, Unit>
        composerImpl.U(false)

        // Create permission request launcher
        val requestPermissionLauncher = f_2.a(permissionContract, onPermissionResult, composerImpl)

        // Main column filling the screen
        val modifierCompanion = d_2.a_2.a
        val fillSize = e_2.c
        val columnPolicy = h.a(C.b_2.c, c_2.a_2.m, composerImpl, 0)
        val columnKeyHash = composerImpl.P
        val columnLocals = composerImpl.Q()
        val columnModifier = androidx.compose.ui.c_2.c(composerImpl, fillSize)
        val createNode = I0.g_2.a_2.b_5
        composerImpl.r()
        if (composerImpl.O) {
            composerImpl.u(createNode)
        } else {
            composerImpl.A()
        }
        val setMeasurePolicy = I0.g_2.a_2.f
        N1_2.a(composerImpl, columnPolicy, setMeasurePolicy)
        val setLocals = I0.g_2.a_2.e_4
        N1_2.a(composerImpl, columnLocals, setLocals)
        val setKeyHash = I0.g_2.a_2.g
        // The key-hash setter runs when composerImpl.O is set or the stored value differs from
        // columnKeyHash; otherwise it is skipped.
        if (composerImpl.O || composerImpl.f() != columnKeyHash) {
            v.d_2.a(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        val setModifier = I0.g_2.a_2.d_4
        N1_2.a(composerImpl, columnModifier, setModifier)

        // Title bar
        val title = N0.g_2.a(2131887143, composerImpl)
        val typographyLocal = N5_2.a_6
        val titleBase = (composerImpl.k(typographyLocal) as M5_2).g
        val colorSchemeLocal = O0_2.a_6
        val titleStyle = J_2.e(
            titleBase, (composerImpl.k(colorSchemeLocal) as N0_2).b, 0L, null, null, null, 0L, null, 3, 0L, 0,
            16744446
        )
        val fillWidth = e_2.a
        F5_2.b(
            title,
            e_2.s(
                e_2.d(
                    androidx.compose.foundation.a_2.a(
                        fillWidth, (composerImpl.k(colorSchemeLocal) as N0_2).a, w0_2.a
                    ),
                    60f
                )
            ),
            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composerImpl, 0, 0,
            65532
        )

        // First row of menu items
        val firstRowModifier = androidx.compose.foundation.layout.d_2.j(fillWidth, 0f, 40f, 0f, 0f, 13)
        val rowArrangement = C.b_2.f
        val rowAlignment = c_2.a_2.j
        val firstRowPolicy = l0_2.b(rowArrangement, rowAlignment, composerImpl, 6)
        val firstRowKeyHash = composerImpl.P
        val firstRowLocals = composerImpl.Q()
        val firstRowMaterialized = androidx.compose.ui.c_2.c(composerImpl, firstRowModifier)
        composerImpl.r()
        if (composerImpl.O) {
            composerImpl.u(createNode)
        } else {
            composerImpl.A()
        }
        N1_2.a(composerImpl, firstRowPolicy, setMeasurePolicy)
        N1_2.a(composerImpl, firstRowLocals, setLocals)
        if (composerImpl.O || composerImpl.f() != firstRowKeyHash) {
            v.d_2.a(firstRowKeyHash, composerImpl, firstRowKeyHash, setKeyHash)
        }
        N1_2.a(composerImpl, firstRowMaterialized, setModifier)
        composerImpl.K(759446635)
        // Keeps only the navigateTo slot. Exactly 32 means navigateTo was found to differ, so each
        // navigateTo handler below is rebuilt; 16 or caller-supplied bits keep the stored one.
        val navigateToDirty = dirty and 0x70
        val topLeftChanged = navigateToDirty == 32
        var rememberedTopLeft = composerImpl.f()
        if (topLeftChanged || rememberedTopLeft === empty) {
            rememberedTopLeft = TopLeftItemClick(navigateTo)
            composerImpl.C(rememberedTopLeft)
        }
        val onTopLeftClick = rememberedTopLeft as Function0<Unit>
        composerImpl.U(false)
        // 54 sets both resource-ID slots (6 and 48), so ReportMenuItem compares only onClick.
        ReportMenuItem(2131887109, 2131165702, onTopLeftClick, composerImpl, 54)
        composerImpl.K(759451694)
        val topRightChanged = navigateToDirty == 32
        var rememberedTopRight = composerImpl.f()
        if (topRightChanged || rememberedTopRight === empty) {
            rememberedTopRight = TopRightItemClick(navigateTo)
            composerImpl.C(rememberedTopRight)
        }
        val onTopRightClick = rememberedTopRight as Function0<Unit>
        composerImpl.U(false)
        ReportMenuItem(2131887136, 2131165705, onTopRightClick, composerImpl, 54)
        composerImpl.U(true)

        // Second row of menu items
        val rowSpacing = 30f
        val secondRowModifier = androidx.compose.foundation.layout.d_2.j(fillWidth, 0f, rowSpacing, 0f, 0f, 13)
        val secondRowPolicy = l0_2.b(rowArrangement, rowAlignment, composerImpl, 6)
        val secondRowKeyHash = composerImpl.P
        val secondRowLocals = composerImpl.Q()
        val secondRowMaterialized = androidx.compose.ui.c_2.c(composerImpl, secondRowModifier)
        composerImpl.r()
        if (composerImpl.O) {
            composerImpl.u(createNode)
        } else {
            composerImpl.A()
        }
        N1_2.a(composerImpl, secondRowPolicy, setMeasurePolicy)
        N1_2.a(composerImpl, secondRowLocals, setLocals)
        if (composerImpl.O || composerImpl.f() != secondRowKeyHash) {
            v.d_2.a(secondRowKeyHash, composerImpl, secondRowKeyHash, setKeyHash)
        }
        N1_2.a(composerImpl, secondRowMaterialized, setModifier)
        composerImpl.K(759462487)
        val bottomLeftChanged = navigateToDirty == 32
        var rememberedBottomLeft = composerImpl.f()
        if (bottomLeftChanged || rememberedBottomLeft === empty) {
            rememberedBottomLeft = BottomLeftItemClick(navigateTo)
            composerImpl.C(rememberedBottomLeft)
        }
        val onBottomLeftClick = rememberedBottomLeft as Function0<Unit>
        composerImpl.U(false)
        ReportMenuItem(2131887144, 2131165701, onBottomLeftClick, composerImpl, 54)
        composerImpl.K(759467864)
        // Depends only on showConfirmDialog, which is stored once, so this handler is created once
        // and never replaced.
        var rememberedShowConfirm = composerImpl.f()
        if (rememberedShowConfirm === empty) {
            rememberedShowConfirm = ShowConfirmDialogClick(showConfirmDialog)
            composerImpl.C(rememberedShowConfirm)
        }
        val onBottomRightClick = rememberedShowConfirm as Function0<Unit>
        composerImpl.U(false)
        // 438 also fills the onClick slot (384), so ReportMenuItem neither compares nor rebuilds
        // this stable handler.
        ReportMenuItem(2131887127, 2131165703, onBottomRightClick, composerImpl, 438)
        composerImpl.U(true)

        // Support section
        val supportTitle = N0.g_2.a(2131887130, composerImpl)
        val supportTitleStyle = (composerImpl.k(typographyLocal) as M5_2).k
        val supportTitleModifier =
            androidx.compose.foundation.layout.d_2.j(modifierCompanion, 0f, rowSpacing, 0f, 0f, 13)
        val centerHorizontally = c_2.a_2.n
        F5_2.b(
            supportTitle, supportTitleModifier.d(HorizontalAlignElement(centerHorizontally)), 0L, 0L, null, null,
            null, 0L, null, null, 0L, 0, false, 0, 0, null, supportTitleStyle, composerImpl, 0, 0, 65532
        )
        val supportLink = N0.g_2.a(2131887131, composerImpl)
        val supportLinkStyle = J_2.e(
            (composerImpl.k(typographyLocal) as M5_2).j, (composerImpl.k(colorSchemeLocal) as N0_2).f, 0L, null,
            null, null, 0L, null, 0, 0L, 0, 16777214
        )
        val supportLinkModifier = androidx.compose.foundation.layout.d_2.j(modifierCompanion, 0f, 8f, 0f, 0f, 13)
            .d(HorizontalAlignElement(centerHorizontally))
        composerImpl.K(532909228)
        // Uses or rather than ||, so both comparisons always run even when the first already
        // reports a change.
        val linkInputsChanged = composerImpl.l(context) or composerImpl.l(requestPermissionLauncher)
        var rememberedLink = composerImpl.f()
        if (linkInputsChanged || rememberedLink === empty) {
            rememberedLink = SupportLinkClick(context, requestPermissionLauncher, showSupportDialog)
            composerImpl.C(rememberedLink)
        }
        val onSupportLinkClick = rememberedLink as Function0<Unit>
        composerImpl.U(false)
        Links.linkText(
            supportLink,
            androidx.compose.foundation.b_2.c(supportLinkModifier, false, null, onSupportLinkClick, 7),
            null, 0, supportLinkStyle, composerImpl, 0, 12
        )
        composerImpl.U(true)

        // Confirmation dialog for the last menu item
        composerImpl.K(-1888949659)
        // The dialog is only composed while the flag is true.
        if (showConfirmDialog.value) {
            val dialogTitle: Int? = 2131887127
            val dialogMessage: Int? = 2131887128
            composerImpl.K(-1888940321)
            var rememberedDismiss = composerImpl.f()
            if (rememberedDismiss === empty) {
                rememberedDismiss = DismissConfirmDialog(showConfirmDialog)
                composerImpl.C(rememberedDismiss)
            }
            val onDismiss = rememberedDismiss as Function0<Unit>
            composerImpl.U(false)
            composerImpl.K(-1888938360)
            // Confirm captures navigateTo, so it follows the same exactly-32 rebuild rule as the
            // menu handlers.
            val confirmChanged = navigateToDirty == 32
            var rememberedConfirmAction = composerImpl.f()
            if (confirmChanged || rememberedConfirmAction === empty) {
                rememberedConfirmAction = ConfirmDialogNavigate(navigateTo)
                composerImpl.C(rememberedConfirmAction)
            }
            val onConfirm = rememberedConfirmAction as Function0<Unit>
            composerImpl.U(false)
            Dialogs.messageDialog(
                dialogTitle, dialogMessage, null, onDismiss, null, onConfirm, 2131887129, 2131886327, composerImpl,
                14158902, 20
            )
        }
        composerImpl.U(false)

        // Support dialog with the phone number
        if (showSupportDialog.value) {
            val message: String
            // Without a bike number the message takes only the phone number; otherwise
            // bikeNumber.toString() is the second format argument.
            if (bikeNumber == null) {
                composerImpl.K(1572781090)
                message = N0.g_2.b(2131886318, arrayOf<Any>("+1 555 0100"), composerImpl)
                composerImpl.U(false)
            } else {
                composerImpl.K(1572913894)
                message = N0.g_2.b(2131886317, arrayOf<Any>("+1 555 0100", bikeNumber.toString()), composerImpl)
                composerImpl.U(false)
            }
            composerImpl.K(-1888912086)
            var rememberedDismiss = composerImpl.f()
            if (rememberedDismiss === empty) {
                rememberedDismiss = DismissSupportDialog(showSupportDialog)
                composerImpl.C(rememberedDismiss)
            }
            val onDismiss = rememberedDismiss as Function0<Unit>
            composerImpl.U(false)
            composerImpl.K(-1888909783)
            val dialogContextChanged = composerImpl.l(context)
            var rememberedConfirmAction = composerImpl.f()
            // Rebuilt whenever context changes, like the other handlers that capture context.
            if (dialogContextChanged || rememberedConfirmAction === empty) {
                rememberedConfirmAction = SupportDialogConfirm(context, 0)
                composerImpl.C(rememberedConfirmAction)
            }
            val onConfirm = rememberedConfirmAction as Function0<Unit>
            composerImpl.U(false)
            Dialogs.messageDialog(
                null, null, message, onDismiss, null, onConfirm, 2131887345, 2131886901, composerImpl, 14158848, 19
            )
        }
    }
    val scope = composerImpl.W()
    if (scope != null) {
        // Recompose receives the caller's original changed, not dirty, so every comparison is
        // redone on re-entry.
        scope.d = ReportScreenRecompose(bikeNumber, navigateTo, changed)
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
@Suppress("UNCHECKED_CAST")
fun ReportMenuItem(
    menuResId: Int,
    iconResId: Int,
    onClick: Function0<Unit>,
    composer: n_2,
    changed: Int
) {
    val composerImpl = composer.p(-803341385)
    // Slots: menuResId in bits 1-2 (4/2), iconResId in bits 4-6 (32/16), onClick in bits 7-9
    // (256/128); each is compared only when the caller left its slot 0.
    var dirty = if ((changed and 6) == 0) {
        (if (composerImpl.h(menuResId)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.h(iconResId)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.l(onClick)) 256 else 128)
    }
    // 0x93 checks bit 0 plus each slot's low bits; 146 = 2 + 16 + 128 means all three same.
    // Example: changed 54 with onClick same gives 182, and 182 & 0x93 = 146, so it may skip.
    if ((dirty and 0x93) == 146 && composerImpl.s()) {
        composerImpl.x()
    } else {
        val clipped = n0.g_2.a(d_2.a_2.a, g_2.a(2f))
        composerImpl.K(-290449324)
        // The wrapper is rebuilt only when the onClick slot is exactly 256; with changed 438 the
        // slot reads 384 and the stored wrapper stays.
        val onClickChanged = (dirty and 0x380) == 256
        var rememberedClick = composerImpl.f()
        if (onClickChanged || rememberedClick === n_2.a_2.a) {
            rememberedClick = MenuItemClick(onClick, 0)
            composerImpl.C(rememberedClick)
        }
        val clickAction = rememberedClick as Function0<Unit>
        composerImpl.U(false)
        val itemModifier = e_2.q(
            androidx.compose.foundation.layout.d_2.f(
                androidx.compose.foundation.b_2.c(clipped, false, null, clickAction, 7),
                4f
            ),
            96f
        )

        // Column holding the icon above the text
        val columnPolicy = h.a(C.b_2.c, c_2.a_2.m, composerImpl, 0)
        val columnKeyHash = composerImpl.P
        val columnLocals = composerImpl.Q()
        val columnModifier = androidx.compose.ui.c_2.c(composerImpl, itemModifier)
        val createNode = I0.g_2.a_2.b_5
        composerImpl.r()
        if (composerImpl.O) {
            composerImpl.u(createNode)
        } else {
            composerImpl.A()
        }
        N1_2.a(composerImpl, columnPolicy, I0.g_2.a_2.f)
        N1_2.a(composerImpl, columnLocals, I0.g_2.a_2.e_4)
        val setKeyHash = I0.g_2.a_2.g
        if (composerImpl.O || composerImpl.f() != columnKeyHash) {
            v.d_2.a(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        N1_2.a(composerImpl, columnModifier, I0.g_2.a_2.d_4)
        // Moves iconResId's slot into the first-argument position: 32 >> 3 = 4, 16 >> 3 = 2, then
        // masked with 0xe.
        val icon = N0.d_2.a(iconResId, composerImpl, (dirty shr 3) and 0xe)
        val fillWidth = e_2.a
        I3_2.a(icon, null, fillWidth, 0L, composerImpl, 432, 8)
        val text = N0.g_2.a(menuResId, composerImpl)
        val textStyle = J_2.e(
            (composerImpl.k(N5_2.a_6) as M5_2).l, 0L, 0L, null, null, null, 0L, null, 3, 0L, 0, 16744447
        )
        F5_2.b(
            text, androidx.compose.foundation.layout.d_2.j(fillWidth, 0f, 16f, 0f, 0f, 13), 0L, 0L, null, null,
            null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composerImpl, 48, 0, 65532
        )
        composerImpl.U(true)
    }
    val scope = composerImpl.W()
    if (scope != null) {
        // As in ReportScreen, the original changed is replayed, not dirty.
        scope.d = ReportMenuItemRecompose(menuResId, iconResId, onClick, changed)
    }
}
