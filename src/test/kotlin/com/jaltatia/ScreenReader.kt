package com.jaltatia

import android.app.Activity
import android.content.ContextWrapper
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.ui.PhoneNumberField
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/*
 * What the tests read, tap and type, in the activity and in its popups and dialogs alike (Views and Compose), and how
 * they let time pass meanwhile.
 */

// Time

/**
 * Runs what the main looper has due, at most [tasks] of them: a focused field's blinking cursor or a spinning
 * indicator asks for frames without end, which an idle looper never gets past. Only what is due when the step
 * begins runs: each frame moves the clock on by a frame's time, and a task not yet due would move it on to its own.
 */
fun step(tasks: Int = 400) {
    val looper = shadowOf(Looper.getMainLooper())
    val now = SystemClock.uptimeMillis()
    repeat(tasks) {
        if ((nextTaskTime() ?: return) > now) return
        looper.runOneTask()
    }
}

/** When the main looper's next task is due: behind a view's sync barrier only asynchronous ones run, as the looper takes them. */
private fun nextTaskTime(): Long? {
    val next = Message::class.java.getDeclaredField("next").apply { isAccessible = true }
    var message = MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }.get(Looper.getMainLooper().queue) as Message?
    if (message?.target == null) while (message != null && !message.isAsynchronous) message = next.get(message) as Message?
    return message?.`when`
}

/** Moves the clock on by 100 ms, a few frames, and runs what comes due. */
fun frame() {
    ShadowSystemClock.advanceBy(Duration.ofMillis(100))
    step()
}

/** Lets a second pass, running what comes due. */
fun drain() = repeat(10) { frame() }

/** Runs the main looper, the clock standing still, until [done] answers (or about 6 s pass); network calls answer in between. */
fun <T> settle(done: () -> T?): T? {
    repeat(60) {
        ShadowLooper.idleMainLooper()
        done()?.let { return it }
        Thread.sleep(100)
    }
    return null
}

/** Moves the clock on in steps of 100 ms and runs what comes due until [done] answers; fails after 120 steps with the app's last log lines. */
fun <T> await(done: () -> T?): T {
    repeat(120) {
        frame()
        done()?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("Still waiting; the app's last log lines:\n" + ShadowLog.getLogs().takeLast(60).joinToString("\n") { it.msg })
}

// Reading

/** The window roots, in the order they were added: the activity's, then its popups and dialogs (not those of an earlier test's activity). */
@Suppress("UNCHECKED_CAST")
private fun windows(activity: Activity): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
    fun ofActivity(v: View) = generateSequence(v.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity }
    return listOf(activity.window.decorView) + views.filter { it !== activity.window.decorView && it.isAttachedToWindow && it.visibility == View.VISIBLE && ofActivity(it) }
}

private fun roots(v: View): List<RootForTest> = when (v) {
    is RootForTest -> listOf(v)
    is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
    else -> emptyList()
}

private fun tree(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { tree(it) }

/** The Compose nodes of the activity's window and of each popup or dialog that shows. */
fun nodes(activity: Activity): List<SemanticsNode> =
    windows(activity).flatMap { roots(it) }.flatMap { tree(it.semanticsOwner.unmergedRootSemanticsNode) }

fun text(n: SemanticsNode): String? = n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

/** [v] and every view under it. */
fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** The texts, of Views and Compose alike, that [v] shows. */
fun texts(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is RootForTest -> tree(v.semanticsOwner.unmergedRootSemanticsNode).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }
    v is TextView -> listOf(v.text.toString())
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

/** The texts of the activity and its dialogs. */
fun allTexts(activity: Activity): List<String> = windows(activity).flatMap { texts(it) }

/** Waits until [text] shows; fails with what shows instead (and [more]). */
fun awaitText(activity: Activity, text: String, more: () -> String = { "" }) {
    try {
        await { allTexts(activity).contains(text).takeIf { it } }
    } catch (e: AssertionError) {
        error("no $text in ${windows(activity).size} windows: ${allTexts(activity)} ${more()}")
    }
}

fun Activity.str(id: Int, vararg args: Any): String = getString(id, *args)

// Tapping and typing

private fun shows(n: SemanticsNode, text: String) =
    n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || n.config.getOrNull(SemanticsProperties.StateDescription) == text

private fun clickable(n: SemanticsNode) = generateSequence(n) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }

private fun tap(n: SemanticsNode) {
    n.config[SemanticsActions.OnClick].action!!.invoke()
    step()
}

/** Taps what shows or is described by [text] (or its nearest clickable parent): the last one found, a dialog's before the screen's, a button before its title. */
fun click(activity: Activity, text: String) = tap(nodes(activity).filter { shows(it, text) }.mapNotNull { clickable(it) }.last())

/** Taps the first element that shows [text]. */
fun clickFirst(activity: Activity, text: String) = tap(clickable(nodes(activity).first { shows(it, text) })!!)

/** Taps the first element that shows [text], then idles the main looper (which runs on behind a view's sync barrier; not for screens asking for frames without end). */
fun clickText(activity: Activity, text: String) {
    clickFirst(activity, text)
    ShadowLooper.idleMainLooper()
}

/** Long-presses the [index]th element that shows [text]. */
fun longClick(activity: Activity, text: String, index: Int = 0) {
    generateSequence(nodes(activity).filter { text(it) == text }[index]) { it.parent }.first { SemanticsActions.OnLongClick in it.config }
        .config[SemanticsActions.OnLongClick].action!!.invoke()
    step()
}

fun clickDescription(activity: Activity, description: String) =
    tap(clickable(nodes(activity).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true })!!)

private fun icon(n: SemanticsNode) = SemanticsActions.OnClick in n.config && SemanticsActions.SetText !in n.config && tree(n).none { d -> SemanticsProperties.Text in d.config }

/** Taps the [index]th button that shows no text (an icon button; -1: the last one). */
fun clickIcon(activity: Activity, index: Int = 0) = nodes(activity).filter { icon(it) }.let { tap(it[(index + it.size) % it.size]) }

/** Taps the first icon after the one that shows [text]. */
fun clickIconAfter(activity: Activity, text: String) {
    val all = nodes(activity)
    tap(all.drop(all.indexOfLast { text(it) == text } + 1).first { icon(it) })
}

/** Taps the rightmost, then topmost, icon (a toolbar's last one). */
fun clickTopRightIcon(activity: Activity) =
    tap(nodes(activity).filter { icon(it) }.sortedWith(compareBy({ -it.boundsInRoot.right }, { it.boundsInRoot.top })).first())

private fun toggles(nodes: List<SemanticsNode>) = nodes.filter { SemanticsProperties.ToggleableState in it.config && SemanticsActions.OnClick in it.config }

/** Taps the [index]th checkbox (or other toggle) on the screen (-1: the last one). */
fun toggle(activity: Activity, index: Int) = toggles(nodes(activity)).let { tap(it[(index + it.size) % it.size]) }

/** Taps the first toggle (a star, a favourite mark) after what shows [text]. */
fun clickToggleAfter(activity: Activity, text: String) {
    val all = nodes(activity)
    tap(toggles(all.drop(all.indexOfFirst { text(it) == text })).first())
}

/** Types [value] into the text field whose label or placeholder is [label]. */
fun type(activity: Activity, label: String, value: String) =
    type(activity, value) { fields -> fields.first { f -> tree(f).any { shows(it, label) } } }

/** Types [value] into the [index]th text field (-1: the last one, a dialog's before the screen's). */
fun type(activity: Activity, index: Int, value: String) = type(activity, value) { it[(index + it.size) % it.size] }

/** Types [value] into the last text field (a dialog's before the screen's) as a finger would: the field takes the focus first, then the text. */
fun type(activity: Activity, value: String) {
    nodes(activity).last { SemanticsActions.SetText in it.config }.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
    step()
    check(nodes(activity).last { SemanticsActions.SetText in it.config }.config.getOrNull(SemanticsProperties.Focused) != false) { "the field took no focus" }
    type(activity, -1, value)
}

/** Types [number] into the phone field (the app's View, beside its country code picker) once it shows. */
fun typePhone(activity: Activity, number: String) =
    settle { views(activity.window.decorView).filterIsInstance<PhoneNumberField>().firstOrNull() }!!.numberEditText.setText(number)

private fun type(activity: Activity, value: String, field: (List<SemanticsNode>) -> SemanticsNode) {
    check(field(nodes(activity).filter { SemanticsActions.SetText in it.config }).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))) { "the field took no text" }
    frame() // so the screen shows what was typed
}
