package app.privacy

import G.B_2
import G.Y_2

import J0.M0_2
import J0.l2_2

import T.G3_2

import X.N1_2

import app.analytics.AnalyticsLogger
import app.analytics.AnalyticsEvent
import app.analytics.AccessModeMessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.Modifier

import components.Modifiers
import app.ui.PageIndicator

import core.BaseFragment
import app.host.PreferencesWriter

import model.OnboardingPage

import app.util2.FragmentNavigator

import preferences.PreferenceGroup
import preferences.AppPreferences

class OnboardingFragment : BaseFragment(null, AccessModeMessage.OnBoarding) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return M0_2(requireContext()).apply {
            setViewCompositionStrategy(l2_2.a_2(this@OnboardingFragment.lifecycle))
            setContent(f0.a_2(-912265208, true, OnboardingThemeContent(this@OnboardingFragment)))
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun showOnboardingPages(i: Int, composer: X.n_2) {
        var j = i
        val restartComposer = composer.p(-696630535)
        // When bits 1 and 2 are clear, J(this) sets 4 if this changed, otherwise 2.
        if ((j and 6) == 0) {
            j = j or (if (restartComposer.J(this)) 4 else 2)
        }
        if ((j and 3) == 2 && restartComposer.s()) {
            restartComposer.x()
        } else {
            // Five pages in fixed order; the list is rebuilt on every run that is not skipped.
            val list: ArrayList<OnboardingPage> = arrayListOf(
                OnboardingPage(2131165783, 2131886928, 2131886927),
                OnboardingPage(2131165784, 2131886920, 2131886919)
            )
            list.add(OnboardingPage(2131165785, 2131886926, 2131886925))
            list.add(OnboardingPage(2131165786, 2131886922, 2131886921))
            list.add(OnboardingPage(2131165787, 2131886924, 2131886923))
            restartComposer.K(1864362550)
            val listChanged = restartComposer.l(list)
            var pageCount = restartComposer.f()
            val empty = X.n_2.a_2.a
            if (listChanged || pageCount === empty) {
                pageCount = { list.size }
                restartComposer.C(pageCount)
            }
            restartComposer.U(false)
            val b = Y_2.b(pageCount as () -> Int, restartComposer)
            val scaffoldModifier = Modifiers.screen(false, restartComposer, 1)

            // узел Column: политика измерения, локальные значения и модификатор
            val columnPolicy = C.h.a(C.b_2.c, j0.c_2.a_2.m, restartComposer, 0)
            val compositeKeyHash = restartComposer.P
            val localMap = restartComposer.Q()
            val materialized = androidx.compose.ui.c_2.c(restartComposer, scaffoldModifier)
            val nodeConstructor = I0.g_2.a_2.b_5
            restartComposer.r()
            // O picks between creating the Column node with u(nodeConstructor) and calling A().
            if (restartComposer.O) {
                restartComposer.u(nodeConstructor)
            } else {
                restartComposer.A()
            }
            N1_2.a(restartComposer, columnPolicy, I0.g_2.a_2.f)
            N1_2.a(restartComposer, localMap, I0.g_2.a_2.e_4)
            val setCompositeKeyHash = I0.g_2.a_2.g
            // compositeKeyHash is written when O is set or the stored value differs.
            if (restartComposer.O || restartComposer.f() != compositeKeyHash) {
                v.d_2.a(compositeKeyHash, restartComposer, compositeKeyHash, setCompositeKeyHash)
            }
            N1_2.a(restartComposer, materialized, I0.g_2.a_2.d_4)
            val columnScope = C.l_2.a

            restartComposer.K(964263281)
            // Shown on every page except the last, e.g. j() from 0 to 3 when m() is 5.
            if (b.j() < b.m() - 1) {
                restartComposer.K(964266615)
                // Reuses the bit set from J(this) above instead of calling J again; 4 means
                // changed.
                val fragmentChanged = (j and 0xe) == 4
                var onClick = restartComposer.f()
                if (fragmentChanged || onClick === empty) {
                    onClick = OnboardingFragmentAction(this, 0)
                    restartComposer.C(onClick)
                }
                restartComposer.U(false)
                G3_2.a(
                    onClick as () -> Unit,
                    columnScope.a(Modifier, j0.c_2.a_2.o),
                    false,
                    null,
                    null,
                    OnboardingComposables.textButtonContent,
                    restartComposer,
                    196608,
                    28
                )
            }
            restartComposer.U(false)
            B_2.a(
                0.0f,
                0,
                0,
                3072,
                null,
                null,
                null,
                b,
                null,
                restartComposer,
                columnScope.b(Modifier, true),
                f0.b_2.b(1554345185, PagerPageContent(list, b, this), restartComposer),
                null,
                null,
                null,
                false,
                false
            )
            PageIndicator.draw(b.m(), b.j(), null, restartComposer, 0, 4)
            restartComposer.U(true)
        }
        val updateScope = restartComposer.W()
        if (updateScope != null) {
            // Passes the original i rather than j, so a restart works the bits out again.
            updateScope.d = ShowOnboardingPagesRestart(this, i)
        }
    }

    /**
     * true logs FinishOnboarding, false logs CloseOnboarding; both store the flag and dismiss.
     */
    fun finishOnboarding(closeOnboarding: Boolean) {
        val key = PreferenceGroup.AppDataGroup.firstTimeOnBoardingEntered
        val pair = Pair(key, true)
        val preferences = AppPreferences.instance
        // ONBOARDING_FINISHED is stored as true before the event is logged and the fragment
        // dismissed.
        PreferencesWriter.write(preferences.context, key.group.name, 0, pair)
        AnalyticsLogger.logStart(if (closeOnboarding) AnalyticsEvent.FinishOnboarding else AnalyticsEvent.CloseOnboarding)
        FragmentNavigator.dismiss(parentFragmentManager)
    }
}
