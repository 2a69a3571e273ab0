/*
 * Builds a constraint-layout screen inside the held layoutScope: a header from HeaderBar, a body
 * column that runs content, an optional footer and an optional OverlayBadge. Each region gets its
 * own reference from layoutScope.c() and a constraint lambda. That lambda is kept in a kVar slot
 * and rebuilt only when its inputs report a change. Field b of layoutScope is read before any
 * child is built and checked again at the end, so changes made during the build reach
 * onHelpersChanged.
 */
package app.ui

import X.N1_2
import X.n_2
import X.y0_2

/**
 * Constraint layout content: a header, a body column and optional footer and overlay.
 */
class DropdownMenuContentLambda(
    @JvmField val contentTracker: y0_2<Unit>,
    @JvmField val layoutScope: j1.j_2,
    @JvmField val onHelpersChanged: () -> Unit,
    @JvmField val headerValue: Int,
    @JvmField val headerEnabled: Boolean,
    @JvmField val onHeaderAction: () -> Unit,
    @JvmField val onHeaderSecondaryAction: () -> Unit,
    @JvmField val withTopSpacer: Boolean,
    @JvmField val footer: ((androidx.compose.ui.d_2, n_2, Int) -> Unit)?,
    @JvmField val scrollable: Boolean,
    @JvmField val showOverlay: Boolean,
    @JvmField val overlayValue: Int?,
    @JvmField val content: f0.a_2
) : (n_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(kVar: n_2, i2: Int) {
        // When the low two bits of i2 equal 2 and kVar.s() returns true, only kVar.x() runs and no
        // layout is built; for example i2 = 6 takes this path, while i2 = 7 (low bits 3) does not.
        if ((i2 and 3) == 2 && kVar.s()) {
            kVar.x()
        } else {
            contentTracker.value = Unit
            val maxWidth = layoutScope
            // This reading of b is the baseline for the comparison after all regions are built.
            val value = maxWidth.b
            maxWidth.d()
            kVar.K(1164065919)
            val headerRef = maxWidth.c()
            val footerRef = maxWidth.c()
            val edgeSpacing = N0.e_2.a(2131099751, kVar)
            val footerSpacing = N0.e_2.a(2131099752, kVar)
            HeaderBar(
                maxWidth,
                headerRef,
                headerValue,
                headerEnabled,
                onHeaderAction,
                onHeaderSecondaryAction,
                kVar,
                8
            )
            val a2 = androidx.compose.ui.d_2.a_2.a
            val bodyRef = maxWidth.c()
            kVar.K(-1486453997)
            val spacer = withTopSpacer
            // The six values tested here are exactly the six arguments of BodyConstraints, so the
            // cached lambda is replaced whenever any of them reports a change.
            val changed = kVar.c(spacer) or kVar.g(edgeSpacing) or kVar.J(headerRef)
            val footerContent = footer
            val changedFlag = changed or kVar.J(footerContent) or kVar.J(footerRef) or kVar.g(footerSpacing)
            var dialogs2 = kVar.f()
            val empty = n_2.a_2.a
            // A slot still holding n_2.a_2.a also forces a new BodyConstraints to be built and
            // stored.
            if (changedFlag || dialogs2 === empty) {
                val constraints = BodyConstraints(withTopSpacer, edgeSpacing, headerRef, footer, footerRef, footerSpacing)
                kVar.C(constraints)
                dialogs2 = constraints
            }
            val bodyConstraints = dialogs2 as (Any?) -> Unit
            kVar.B()
            val intercom = j1.j_2.b(a2, bodyRef, bodyConstraints)
            kVar.K(-1486436760)
            // With scrollable true, the constrained body modifier is wrapped by x.F0_2.b using
            // state from x.F0_2.a; otherwise it is used as is.
            val mDrawableBuilder = if (scrollable) x.F0_2.b(intercom, x.F0_2.a(kVar)) else intercom
            kVar.B()
            val horizontalAlignment = j0.c_2.a_2.n
            val measurePolicy = C.h.a(C.b_2.c, horizontalAlignment, kVar, 48)
            val compositeKeyHash = kVar.D()
            val localMap = kVar.z()
            val materialized = androidx.compose.ui.c_2.c(kVar, mDrawableBuilder)
            val factory = I0.g_2.a_2.b_5
            // A null result from kVar.t() ends the build with a NullPointerException after
            // X.l_2.a() runs.
            if (kVar.t() == null) {
                X.l_2.a()
                throw NullPointerException()
            }
            kVar.r()
            if (kVar.m()) {
                kVar.u(factory)
            } else {
                kVar.A()
            }
            N1_2.a(kVar, measurePolicy, I0.g_2.a_2.f)
            N1_2.a(kVar, localMap, I0.g_2.a_2.e_4)
            val setCompositeKeyHash = I0.g_2.a_2.g
            // The key hash is written when kVar.m() is true or the slot holds a different value,
            // so an unchanged hash is not rewritten.
            if (kVar.m() || kVar.f() != compositeKeyHash) {
                app.support.O_2.a(compositeKeyHash, kVar, compositeKeyHash, setCompositeKeyHash)
            }
            N1_2.a(kVar, materialized, I0.g_2.a_2.d_4)
            val columnScope = C.l_2.a
            kVar.K(915276123)
            // The top spacer is sized by footerSpacing, not edgeSpacing, and is added only when
            // withTopSpacer is true.
            if (spacer) {
                C.r0_2.a(kVar, androidx.compose.foundation.layout.e_2.d(a2, footerSpacing))
            }
            kVar.B()
            content.f(columnScope, kVar, 6)
            kVar.I()
            kVar.K(-1486423112)
            if (footerContent != null) {
                kVar.K(-1486421138)
                // Footer constraints depend only on the two spacings, so a new footer lambda alone
                // reuses the stored FooterConstraints.
                val state = kVar.g(edgeSpacing) or kVar.g(footerSpacing)
                var dialogs3 = kVar.f()
                if (state || dialogs3 === empty) {
                    dialogs3 = FooterConstraints(edgeSpacing, footerSpacing)
                    kVar.C(dialogs3)
                }
                val footerConstraints = dialogs3 as (Any?) -> Unit
                kVar.B()
                footerContent.invoke(j1.j_2.b(a2, footerRef, footerConstraints), kVar, 0)
            }
            kVar.B()
            kVar.K(-1486412325)
            if (showOverlay) {
                // overlayRef is requested only when showOverlay is true, and its constraints track
                // headerRef alone.
                val overlayRef = maxWidth.c()
                kVar.K(-1486407389)
                val changedFlag2 = kVar.J(headerRef)
                var dialogs4 = kVar.f()
                if (changedFlag2 || dialogs4 === empty) {
                    dialogs4 = OverlayConstraints(headerRef)
                    kVar.C(dialogs4)
                }
                val overlayConstraints = dialogs4 as (Any?) -> Unit
                kVar.B()
                OverlayBadge(j1.j_2.b(a2, overlayRef, overlayConstraints), overlayValue, kVar, 0, 0)
            }
            kVar.B()
            kVar.B()
            // Helpers changed during composition: notify after apply
            if (maxWidth.b != value) {
                kVar.L(onHelpersChanged)
            }
        }
    }
}
