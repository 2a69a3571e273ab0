package com.jaltatia

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jaltatia.stubserver.StubServer
import org.junit.Before
import org.robolectric.shadows.ShadowLooper

/**
 * Base of the tests that run the program: the backend replacement on 127.0.0.1 with the app pointed at it,
 * the main looper run while background work goes on, and the texts and clicks of Views and Compose alike.
 */
abstract class AppTest {
    companion object {
        val server: StubServer by lazy { StubServer.start(0) }
    }

    @Before
    fun pointAppAtServer() {
        System.setProperty("app.server", server.baseUrl())
    }

    /** Runs the main looper until [done] answers (or about 6 s pass); network calls answer in between. */
    fun <T> settle(done: () -> T?): T? {
        repeat(60) {
            ShadowLooper.idleMainLooper()
            done()?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is RootForTest -> nodes(v.semanticsOwner.unmergedRootSemanticsNode).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the Compose element showing [text] (or its nearest clickable parent). */
    fun clickText(activity: Activity, text: String) {
        val node = composeRoots(activity.window.decorView).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    /** Taps the first Compose button that shows no text (an icon button). */
    fun clickIcon(activity: Activity) {
        composeRoots(activity.window.decorView).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { n -> SemanticsActions.OnClick in n.config && nodes(n).none { SemanticsProperties.Text in it.config } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    private fun composeRoots(v: View): List<RootForTest> = when (v) {
        is RootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
}
