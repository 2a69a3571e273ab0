package com.jaltatia

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.push.NotificationSettings
import com.jaltatia.api.oauth.LoginRequest
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import preferences.AppPreferences
import preferences.PreferenceGroup

private fun roots(v: View): List<RootForTest> = if (v is RootForTest) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList()
private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
private fun nodes(v: View) = roots(v).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

/** Types [text] into the [index]th Compose text field on the screen. */
fun typeInto(activity: Activity, index: Int, text: String) {
    nodes(activity.window.decorView).filter { SemanticsActions.SetText in it.config }[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) // a frame, so the screen shows what was typed
}

/** Taps the last Compose button on the screen that shows no text (an icon button). */
fun tapLastIcon(activity: Activity) {
    nodes(activity.window.decorView).last { n -> SemanticsActions.OnClick in n.config && nodes(n).none { SemanticsProperties.Text in it.config } }
        .config[SemanticsActions.OnClick].action!!.invoke()
    ShadowLooper.idleMainLooper()
}

/** The open dialog's window, if one shows. */
fun dialogView(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

/** Taps the Compose element of the open dialog that shows [text] (or its nearest clickable parent). */
fun tapInDialog(text: String) {
    val node = nodes(dialogView()!!).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
    ShadowLooper.idleMainLooper()
}

/** A later start of the program with [username] logged in through the token store. */
fun startLoggedIn(username: String): MainActivity {
    AppPreferences.Helper.saveEntry(PreferenceGroup.AppDataGroup.firstTimeEntered to true)
    AppPreferences.Helper.saveEntry(PreferenceGroup.AppDataGroup.firstTimeOnBoardingEntered to true)
    NotificationSettings.save(runBlocking { LoginRequest.send(username, "test1234") }.data!!)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}
