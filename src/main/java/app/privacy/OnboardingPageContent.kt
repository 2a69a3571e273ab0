/*
 * Lays out one onboarding page in its ConstraintLayout. A horizontal guideline splits the screen:
 * the image fills the space from the parent top down to the guideline, the title sits 20dp below
 * it, and the body sits 16dp below the title. On the last page only, a finish button is pinned
 * 16dp above the parent bottom.
 */
package app.privacy

import androidx.compose.foundation.Image
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import app.onboarding.PageContent as OnboardingPage
import app.ui.BorderedButton

class OnboardingPageContent(
    val guidelines: ConstraintLayoutScope,
    val page: OnboardingPage,
    val pagerState: PagerState,
    val fragment: OnboardingFragment
) {
    @Composable
    operator fun invoke() {
        val constraints = guidelines

        // Reference for the title; the body's constraints hang off its bottom.
        val start = constraints.createRef()
        // Example: screenHeightDp 700 gives 0.5 and 600 gives 0.4, so shorter screens give the
        // image less height.
        val percent = if (LocalConfiguration.current.screenHeightDp >= 650) 0.5f else 0.4f

        // горизонтальная направляющая на доле высоты экрана
        val guideline50 = constraints.createGuidelineFromTop(percent)

        val image = painterResource(page.drawableResId)
        val imageRef = constraints.createRef()
        // Rebuilt only when guideline50 changed; otherwise the stored block is reused.
        val imageConstraints = remember(guideline50) { StartGuidelineConstraints(guideline50) }
        // With ContentScale.Fit the drawable scales to fit between the parent top and the
        // guideline without cropping.
        Image(
            image,
            null,
            with(constraints) { Modifier.constrainAs(imageRef, imageConstraints) },
            contentScale = ContentScale.Fit,
        )

        val title = stringResource(page.titleResId)
        // Keyed on the guideline like the image block, so it is rebuilt only when the guideline
        // changes.
        val titleConstraints = remember(guideline50) { EndGuidelineConstraints(guideline50) }
        Text(
            title,
            with(constraints) { Modifier.constrainAs(start, titleConstraints) },
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )

        val body = stringResource(page.bodyResId)
        val bodyRef = constraints.createRef()
        // Keyed on the title reference; the body stays 16dp below wherever the title lands.
        val bodyConstraints = remember(start) {
            ReferenceBottomConstraints(start)
        }
        Text(
            body,
            with(constraints) { Modifier.constrainAs(bodyRef, bodyConstraints) },
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )

        // True only when currentPage equals pageCount - 1, e.g. 4 when pageCount is 5; the
        // close button in showOnboardingPages uses the opposite test.
        if (pagerState.currentPage == pagerState.pageCount - 1) {
            // Created only on the last page, so earlier pages have no button reference at all.
            val buttonRef = constraints.createRef()
            // ParentEndConstraints is an object, so it never needs rebuilding.
            val buttonConstraints = ParentEndConstraints
            val buttonModifier = with(constraints) { Modifier.constrainAs(buttonRef, buttonConstraints) }
            // Clicking the button ends onboarding with closeOnboarding true, which logs
            // FinishOnboarding.
            val onFinish = remember(fragment) { FinishOnboardingAction(fragment) }
            // The numeric argument is a string resource id for the button label.
            BorderedButton(buttonModifier, 2131886918, onClick = onFinish)
        }
    }
}
