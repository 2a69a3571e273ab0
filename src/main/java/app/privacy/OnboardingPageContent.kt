package app.privacy

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.ConstraintLayoutScope

import T.F5_2
import T.N5_2

import W0.E_2


import android.content.res.Configuration

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration

import c1.h

import components.Buttons
import components.Texts

import model.OnboardingPage

import x.h0_2

/**
 * Builds one page: image, title and body, plus a button on the last page only, constrained against
 * guideline50 or each other.
 */
class OnboardingPageContent(
    val onboardingState: MutableState<Unit>,
    val guidelines: ConstraintLayoutScope,
    val onNext: () -> Unit,
    val page: OnboardingPage,
    val pagerState: PagerState,
    val fragment: OnboardingFragment
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, revision: Int) {
        if ((revision and 0b11) == 0b10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            onboardingState.value = Unit
            val constraints = guidelines
            // Read before d(), so the check at the end compares against b as it stood when this
            // run began.
            val helpersHash = constraints.b
            constraints.d()
            composer.startReplaceGroup(-719121444)

            val start = constraints.c()
            // 650 dp and taller get 0.5; anything shorter, e.g. 649, gets 0.4.
            val percent = if ((composer.consume(LocalConfiguration) as Configuration).screenHeightDp >= 650) 0.5f else 0.4f

            // горизонтальная направляющая на доле высоты экрана
            val guidelineId = constraints.d_4++
            val guidelineRef = j1.w_2(guidelineId)
            val container = constraints.a(guidelineRef)
            val type: n1.e_2 = n1.i_2("hGuideline".toCharArray())
            type.b = 0L
            type.r(9)
            container.b0("type", type)
            container.b0("percent", n1.g_2(percent))
            // Folds the helper into b modulo 1000000007: from b = 0 this gives 8, then 8 × 1009 +
            // percent.hashCode().
            constraints.b = (constraints.b * 1009 + 8) % 1000000007
            val hashCode = percent.hashCode()
            constraints.b = (constraints.b * 1009 + hashCode) % 1000000007
            val guideline50 = ConstraintLayoutBaseScope.VerticalAnchor(guidelineId, 0, guidelineRef)

            val image = N0.d_2.a(page.drawableResId, composer, 0)
            val imageRef = constraints.c()
            composer.startReplaceGroup(1085193493)
            val guidelineChanged = composer.changedInstance(guideline50)
            var imageConstraints = composer.rememberedValue()
            val empty = Composer.Empty
            // Rebuilt only when J reports guideline50 changed or nothing is stored yet; otherwise
            // the stored block is reused.
            if (guidelineChanged || imageConstraints === empty) {
                imageConstraints = StartGuidelineConstraints(guideline50)
                composer.updateRememberedValue(imageConstraints)
            }
            composer.endReplaceGroup()
            h0_2.a(
                image,
                ConstraintLayoutScope.b(Modifier, imageRef, imageConstraints as (ConstrainScope) -> Unit),
                null,
                G0.j_2.a_2.b,
                0.0f,
                null,
                composer,
                24624,
                104
            )

            val title = N0.g_2.a(page.titleResId, composer)
            composer.startReplaceGroup(1085209071)
            val titleGuidelineChanged = composer.changedInstance(guideline50)
            var titleConstraints = composer.rememberedValue()
            if (titleGuidelineChanged || titleConstraints === empty) {
                titleConstraints = EndGuidelineConstraints(guideline50)
                composer.updateRememberedValue(titleConstraints)
            }
            composer.endReplaceGroup()
            F5_2.b(
                title,
                ConstraintLayoutScope.b(Modifier, start, titleConstraints as (ConstrainScope) -> Unit),
                0L,
                d1.v_2.c(24),
                null,
                E_2.g,
                null,
                0L,
                null,
                h(3),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                199680,
                0,
                130516
            )

            val body = N0.g_2.a(page.bodyResId, composer)
            val bodyRef = constraints.c()
            composer.startReplaceGroup(1085226450)
            val startChanged = composer.changedInstance(start)
            var bodyConstraints = composer.rememberedValue()
            if (startChanged || bodyConstraints === empty) {
                // start is the title's reference, so the body is positioned from the title with
                // margin 16.
                bodyConstraints = ReferenceBottomConstraints(start)
                composer.updateRememberedValue(bodyConstraints)
            }
            composer.endReplaceGroup()
            Texts.body(
                body,
                ConstraintLayoutScope.b(Modifier, bodyRef, bodyConstraints as (ConstrainScope) -> Unit),
                null,
                3,
                (composer.consume(N5_2.a_6) as Typography).j,
                composer,
                0,
                4
            )

            composer.startReplaceGroup(1085238696)
            // True only when j() equals m() - 1, e.g. 4 when m() is 5; the skip button in
            // showOnboardingPages uses the opposite test.
            if (pagerState.j() == pagerState.m() - 1) {
                val buttonRef = constraints.c()
                composer.startReplaceGroup(1085246019)
                var buttonConstraints = composer.rememberedValue()
                // ParentEndConstraints is an object, so only the empty check is needed.
                if (buttonConstraints === empty) {
                    buttonConstraints = ParentEndConstraints
                    composer.updateRememberedValue(buttonConstraints)
                }
                composer.endReplaceGroup()
                val buttonModifier = ConstraintLayoutScope.b(Modifier, buttonRef, buttonConstraints as (ConstrainScope) -> Unit)
                composer.startReplaceGroup(1085253864)
                val fragmentChanged = composer.changedInstance(fragment)
                var onFinish = composer.rememberedValue()
                if (fragmentChanged || onFinish === empty) {
                    onFinish = FinishOnboardingAction(fragment)
                    composer.updateRememberedValue(onFinish)
                }
                composer.endReplaceGroup()
                Buttons.primary(buttonModifier, 2131886918, null, false, onFinish as () -> Unit, composer, 48, 12)
            }
            // Closes K(1085238696) whether or not the button branch ran; the next B() closes
            // K(-719121444).
            composer.endReplaceGroup()
            composer.endReplaceGroup()
            // набор вспомогательных элементов изменился — макет нужно пересчитать
            if (constraints.b != helpersHash) {
                composer.recordSideEffect(onNext)
            }
        }
    }
}
