package com.jaltatia

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import app.push.NotificationSettings
import com.jaltatia.api.oauth.LoginRequest
import com.jaltatia.screens.map.MapFragment
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import preferences.AppPreferences
import preferences.PreferenceGroup

/**
 * Base of the tests that start from a later start (the map shown) and go on through the bottom navigation; its
 * texts, taps and typing reach the dialogs' windows as well as the activity's.
 */
abstract class TabTest : AppTest() {

    /** The controller of the activity the last [laterStart] started. */
    lateinit var controller: ActivityController<MainActivity>

    fun laterStart(intent: Intent? = null): MainActivity {
        AppPreferences.Helper.saveEntry(PreferenceGroup.AppDataGroup.firstTimeEntered to true)
        AppPreferences.Helper.saveEntry(PreferenceGroup.AppDataGroup.firstTimeOnBoardingEntered to true)
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        this.controller = controller
        val main = controller.setup().get()
        settle { top(main) }
        return main
    }

    /** A later start, then the tab of [itemId] in the bottom navigation. */
    fun tab(itemId: Int): MainActivity {
        val main = laterStart()
        settle { top(main) as? MapFragment }
        main.bottomNavigation!!.selectedItemId = itemId
        ShadowLooper.idleMainLooper()
        return main
    }

    fun top(main: MainActivity): Fragment? = main.supportFragmentManager.fragments.lastOrNull()

    /** Logs the test account in through the token store, as the login flow leaves it. */
    fun logIn() = runBlocking { NotificationSettings.save(LoginRequest.send("test@example.com", "test1234").data!!) }

    fun allowLocation() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    /** The texts of every window: the activity's and its dialogs'. */
    fun allTexts(): List<String> = windows().flatMap { texts(it) }

    /** Taps the element showing or described by [text] in any window (or its nearest clickable parent). */
    fun tap(text: String) {
        val node = composeNodes().first { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || n.config.getOrNull(SemanticsProperties.StateDescription) == text
        }
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    /** Types [value] into the text field whose label or placeholder is [label]. */
    fun type(label: String, value: String) {
        val node = composeNodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }
        generateSequence(node) { it.parent }.first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        ShadowLooper.idleMainLooper()
    }

    /** Taps the [index]th checkbox (or other toggle) on the screen. */
    fun toggle(index: Int) {
        composeNodes().filter { SemanticsProperties.ToggleableState in it.config }[index]
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    /** Waits until [text] shows in some window. */
    fun assertShows(text: String) {
        if (settle { if (text in allTexts()) true else null } != true) throw AssertionError("\"$text\" not in ${allTexts()}")
    }

    fun Activity.str(id: Int, vararg args: Any): String = getString(id, *args)

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return views.toList()
    }

    private fun composeNodes(): List<SemanticsNode> =
        windows().reversed().flatMap { roots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun roots(v: View): List<RootForTest> = when (v) {
        is RootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
}
