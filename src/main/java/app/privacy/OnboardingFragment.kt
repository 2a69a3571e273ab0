package app.privacy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.support.LayoutWriterA

import G.B_2
import G.Y_2


import T.G3_2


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
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this@OnboardingFragment.lifecycle))
            setContent(composableLambdaInstance(-912265208, true, OnboardingThemeContent(this@OnboardingFragment)))
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun showOnboardingPages(i: Int, composer: Composer) {
        var j = i
        val restartComposer = composer.startRestartGroup(-696630535)
        // When bits 1 and 2 are clear, J(this) sets 4 if this changed, otherwise 2.
        if ((j and 6) == 0) {
            j = j or (if (restartComposer.changedInstance(this)) 4 else 2)
        }
        if ((j and 3) == 2 && restartComposer.skipping) {
            restartComposer.skipToGroupEnd()
        } else {
            // Five pages in fixed order; the list is rebuilt on every run that is not skipped.
            val list: ArrayList<OnboardingPage> = arrayListOf(
                OnboardingPage(2131165783, 2131886928, 2131886927),
                OnboardingPage(2131165784, 2131886920, 2131886919)
            )
            list.add(OnboardingPage(2131165785, 2131886926, 2131886925))
            list.add(OnboardingPage(2131165786, 2131886922, 2131886921))
            list.add(OnboardingPage(2131165787, 2131886924, 2131886923))
            restartComposer.startReplaceGroup(1864362550)
            val listChanged = restartComposer.changed(list)
            var pageCount = restartComposer.rememberedValue()
            val empty = Composer.Empty
            if (listChanged || pageCount === empty) {
                pageCount = { list.size }
                restartComposer.updateRememberedValue(pageCount)
            }
            restartComposer.endReplaceGroup()
            val b = Y_2.b(pageCount as () -> Int, restartComposer)
            val scaffoldModifier = Modifiers.screen(false, restartComposer, 1)

            // узел Column: политика измерения, локальные значения и модификатор
            val columnPolicy = C.h.a(Arrangement.Top, Alignment.Start, restartComposer, 0)
            val compositeKeyHash = restartComposer.compoundKeyHash
            val localMap = restartComposer.currentCompositionLocalMap
            val materialized = materializeModifier(restartComposer, scaffoldModifier)
            val nodeConstructor = ComposeUiNode.Constructor
            restartComposer.startReusableNode()
            // O picks between creating the Column node with u(nodeConstructor) and calling A().
            if (restartComposer.inserting) {
                restartComposer.createNode(nodeConstructor)
            } else {
                restartComposer.useNode()
            }
            Updater<ComposeUiNode>(restartComposer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(restartComposer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // compositeKeyHash is written when O is set or the stored value differs.
            if (restartComposer.inserting || restartComposer.rememberedValue() != compositeKeyHash) {
                LayoutWriterA.writeWithIndex(compositeKeyHash, restartComposer, compositeKeyHash, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(restartComposer).set(materialized, ComposeUiNode.SetModifier)
            val columnScope = C.l_2.a

            restartComposer.startReplaceGroup(964263281)
            // Shown on every page except the last, e.g. j() from 0 to 3 when m() is 5.
            if (b.j() < b.m() - 1) {
                restartComposer.startReplaceGroup(964266615)
                // Reuses the bit set from J(this) above instead of calling J again; 4 means
                // changed.
                val fragmentChanged = (j and 0xe) == 4
                var onClick = restartComposer.rememberedValue()
                if (fragmentChanged || onClick === empty) {
                    onClick = OnboardingFragmentAction(this, 0)
                    restartComposer.updateRememberedValue(onClick)
                }
                restartComposer.endReplaceGroup()
                G3_2.a(
                    onClick as () -> Unit,
                    columnScope.a(Modifier, Alignment.End),
                    false,
                    null,
                    null,
                    OnboardingComposables.textButtonContent,
                    restartComposer,
                    196608,
                    28
                )
            }
            restartComposer.endReplaceGroup()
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
                composableLambda(this, 1554345185, true, PagerPageContent(list, b), restartComposer),
                null,
                null,
                null,
                false,
                false
            )
            PageIndicator.draw(b.m(), b.j(), null, restartComposer, 0, 4)
            restartComposer.endNode()
        }
        val updateScope = restartComposer.endRestartGroup()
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
