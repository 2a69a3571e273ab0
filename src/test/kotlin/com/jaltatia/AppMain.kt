package com.jaltatia

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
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
class AppSession : AppTest() {
    /** Texts to tap one after another once the main screen is up (-Dapp.taps, comma-separated; "back" presses Back,
     *  "icon" taps the first button that shows no text, such as a close icon). */
    private val taps = (System.getProperty("app.taps") ?: "").split(",").filter { it.isNotBlank() }

    @Test
    fun run() {
        println("backend replacement: ${server.baseUrl()}")
        // The splash screen is kept up on each frame until the splash hands over or shows a dialog; the host
        // then ends the finished splash, so its window is only shown here when it stays (behind its dialog).
        val splashController = Robolectric.buildActivity(SplashActivity::class.java).create().start().postCreate(null).resume()
        val splash = splashController.get()
        val next = settle { shadowOf(splash).nextStartedActivity ?: splash.takeIf { it.dialogShown } }
        val screen: Activity = if (next is android.content.Intent) Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            else splashController.visible().get()
        settle { null }
        taps.forEach { text ->
            println("tap: $text")
            when (text) {
                "back" -> (screen as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
                "icon" -> clickIcon(screen)
                else -> clickText(screen, text)
            }
            settle { null }
        }
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: screen.window.decorView
        println("screen: ${screen.javaClass.simpleName}")
        texts(screen.window.decorView).plus(if (root !== screen.window.decorView) texts(root) else emptyList()).forEach { println("  $it") }
        shot(screen.window.decorView, File("target/app.png"))
    }

    private fun shot(v: View, out: File) {
        val bmp = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        out.parentFile?.mkdirs()
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
    }
}
