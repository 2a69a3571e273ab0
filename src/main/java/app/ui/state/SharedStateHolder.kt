/*
 * Starts at StateSnapshot.Initial; every caller shares this one AtomicReference, so updates can
 * use compareAndSet.
 */
package app.ui.state

import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the current StateSnapshot.
 */
object SharedStateHolder {
    @JvmField
    val stateRef: AtomicReference<StateSnapshot> = AtomicReference(StateSnapshot.Initial)
}
