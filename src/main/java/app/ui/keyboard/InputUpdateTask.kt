/*
 * Runs one deferred UI update chosen by kind. With kind 0 it asks the d view of a TextInputLayout
 * for a new layout pass. With any other kind it replays the commands queued in an N_2 and folds
 * them into whether to restart input and whether to notify a coordinator, then applies both.
 */
package app.ui.keyboard

import X0.N_2
import android.view.inputmethod.InputMethodManager
import com.google.android.material.textfield.TextInputLayout
import kotlin.Lazy

class InputUpdateTask(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as TextInputLayout).d.requestLayout()
                return
            }
            else -> {
                // Any kind other than 0 needs an N_2 target; any other target throws
                // ClassCastException here.
                val service = this.target
                service as N_2

                service.n = null
                var shouldShowKeyboard: Boolean? = null
                var shouldNotifyNativeCoordinator: Boolean? = null

                // Replay the queued commands; later ones override earlier ones
                val items = service.m
                for (i in 0..<items.c) {
                    when ((items.a[i] as N_2.a_2).ordinal) {
                        0 -> {
                            shouldShowKeyboard = true
                            shouldNotifyNativeCoordinator = true
                        }

                        1 -> {
                            shouldShowKeyboard = false
                            shouldNotifyNativeCoordinator = false
                        }

                        // These commands only set the notify flag and are skipped while the latest
                        // 0 or 1 command was 1; for example, 1 then 2 leaves both flags false.
                        2,
                        3 -> {
                            if (shouldShowKeyboard != false)
                                shouldNotifyNativeCoordinator =
                                    items.a[i] == N_2.a_2.ShowKeyboard
                        }
                    }
                }

                items.g()

                // Input restarts before the coordinator call when showing and after it when
                // hiding. If only 2 or 3 commands were queued, no restart runs and only the
                // coordinator is called.
                if (shouldShowKeyboard == true) {
                    ((service.b_5.b as Lazy<*>).value as InputMethodManager).restartInput(service.b_5.a)
                }

                shouldNotifyNativeCoordinator?.let { shouldNotify ->
                    if (shouldNotify) {
                        service.b_5.c.a.b()
                    } else {
                        service.b_5.c.a.a()
                    }
                }

                if (shouldShowKeyboard == false) {
                    ((service.b_5.b as Lazy<*>).value as InputMethodManager).restartInput(service.b_5.a)
                }
            }
        }
    }
}
