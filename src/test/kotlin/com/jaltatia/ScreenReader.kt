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
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.SystemClock
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * What the map and ride tests read and tap besides AppTest's texts and clicks: the Compose nodes of the activity and of
 * its open dialogs, typing into a field, and tapping an icon by its description or by where it sits next to a text.
 */
object ScreenReader {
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

    private var started: ActivityController<MainActivity>? = null

    /** Starts the main screen in touch mode, as a finger finds it; [close] ends it. */
    fun start(): MainActivity {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        return Robolectric.buildActivity(MainActivity::class.java).also { started = it }.setup().get()
    }

    /** The started screen goes away with its animations, so no frame stays pending for the next test. */
    fun close() {
        started?.pause()?.stop()?.destroy()
        started = null
        drain()
    }

    /** Lets a second pass, running what comes due. */
    fun drain() = repeat(10) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(100))
        step()
    }

    /** Moves the clock on in steps of 100 ms and runs what comes due, until [done] answers (or about 6 s pass). */
    fun <T> await(done: () -> T?): T? {
        repeat(60) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100))
            step()
            done()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** Waits until [text] shows; fails with what shows instead (and [more]). */
    fun awaitText(activity: Activity, text: String, more: () -> String = { "" }) {
        await { allTexts(activity).contains(text).takeIf { it } }
            ?: error("no $text in ${windows(activity).size} windows: ${allTexts(activity)} ${more()}")
    }

    /** Taps the first toggle (a star, a favourite mark) after what shows [text]. */
    fun clickToggleAfter(activity: Activity, text: String) {
        val all = nodes(activity)
        tap(all.drop(all.indexOfFirst { text(it) == text }).first { SemanticsProperties.ToggleableState in it.config && SemanticsActions.OnClick in it.config })
    }

    /** Taps the first clickable without text after the one that shows [text]. */
    fun clickIconAfter(activity: Activity, text: String) {
        val all = nodes(activity)
        val at = all.indexOfLast { text(it) == text }
        tap(all.drop(at + 1).first { SemanticsActions.OnClick in it.config && tree(it).none { d -> SemanticsProperties.Text in d.config } })
    }

    private fun roots(v: View): List<RootForTest> = when (v) {
        is RootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun tree(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { tree(it) }

    /** The window roots, in the order they were added: the activity's, then its popups and dialogs. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(activity: Activity): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
        return listOf(activity.window.decorView) + views.filter { it !== activity.window.decorView && it.isAttachedToWindow && it.visibility == View.VISIBLE }
    }

    /** The nodes of the activity's window and of each popup or dialog that shows. */
    fun nodes(activity: Activity): List<SemanticsNode> =
        windows(activity).flatMap { roots(it) }.flatMap { tree(it.semanticsOwner.unmergedRootSemanticsNode) }

    fun text(n: SemanticsNode): String? = n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    /** The texts of the activity and its dialogs. */
    fun allTexts(activity: Activity): List<String> = nodes(activity).mapNotNull { text(it) }

    private fun clickable(n: SemanticsNode) = generateSequence(n) { it.parent }.first { SemanticsActions.OnClick in it.config }

    private fun tap(n: SemanticsNode) {
        n.config[SemanticsActions.OnClick].action!!.invoke()
        step()
    }

    /** Taps what shows [text], in the activity or a dialog (the last one found: a dialog before the screen). */
    fun click(activity: Activity, text: String) = tap(clickable(nodes(activity).last { text(it) == text }))

    /** Long-presses the [index]th element that shows [text]. */
    /** Taps the first element that shows [text]. */
    fun clickFirst(activity: Activity, text: String) = tap(clickable(nodes(activity).first { text(it) == text }))

    fun longClick(activity: Activity, text: String, index: Int = 0) {
        generateSequence(nodes(activity).filter { text(it) == text }[index]) { it.parent }.first { SemanticsActions.OnLongClick in it.config }
            .config[SemanticsActions.OnLongClick].action!!.invoke()
        step()
    }

    /** Types [value] into the last text field (a dialog's before the screen's). */
    fun type(activity: Activity, value: String) {
        val field = nodes(activity).last { SemanticsActions.SetText in it.config }
        // As a finger would: the field takes the focus first, then the text.
        field.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        step()
        val focused = nodes(activity).last { SemanticsActions.SetText in it.config }
        check(focused.config.getOrNull(SemanticsProperties.Focused) != false) { "the field took no focus" }
        check(focused.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))) { "the field took no text" }
        step()
    }

    fun clickDescription(activity: Activity, description: String) =
        tap(clickable(nodes(activity).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }))

    /** Taps the rightmost, then topmost, icon (a toolbar's last one): a clickable without text that is no text field. */
    fun clickTopRightIcon(activity: Activity) =
        nodes(activity).filter { SemanticsActions.OnClick in it.config && SemanticsActions.SetText !in it.config && tree(it).none { d -> SemanticsProperties.Text in d.config } }
            .sortedWith(compareBy({ -it.boundsInRoot.right }, { it.boundsInRoot.top })).first().let { tap(it) }
}
