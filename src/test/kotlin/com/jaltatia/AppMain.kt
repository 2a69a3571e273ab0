package com.jaltatia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jaltatia.stubserver.StubServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the program as its host would: the backend replacement on 127.0.0.1, then the manifest's
 * launcher activity in Robolectric, following it to the main screen; prints the texts on the screen
 * and saves a PNG of it (target/app.png).
 * mvn -q test-compile exec:java -Dexec.mainClass=com.jaltatia.AppMain -Dexec.classpathScope=test
 */
object AppMain {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore.runClasses(AppSession::class.java)
        result.failures.forEach { println(it.trace) }
        kotlin.system.exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppSession {
    @Test
    fun run() {
        val server = StubServer.start(0)
        System.setProperty("app.server", server.baseUrl())
        println("backend replacement: ${server.baseUrl()}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = settle { shadowOf(splash).nextStartedActivity }
        val screen: Activity = if (next == null) splash else Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        settle { null }
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: screen.window.decorView
        println("screen: ${screen.javaClass.simpleName}")
        texts(screen.window.decorView).plus(if (root !== screen.window.decorView) texts(root) else emptyList()).forEach { println("  $it") }
        shot(screen.window.decorView, File("target/app.png"))
        server.stop()
    }

    /** Runs the main looper while background work (network, timers) goes on, up to a few seconds or until [done] answers. */
    private fun <T> settle(done: () -> T?): T? {
        repeat(60) {
            ShadowLooper.idleMainLooper()
            done()?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is RootForTest -> semantics(v.semanticsOwner.unmergedRootSemanticsNode)
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun semantics(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { semantics(it) }

    private fun shot(v: View, out: File) {
        val bmp = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        out.parentFile?.mkdirs()
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
    }
}
