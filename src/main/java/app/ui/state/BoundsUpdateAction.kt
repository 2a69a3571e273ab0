/*
 * Compares the current values of pending's layer and content providers with the last recorded
 * width and height, and refreshes the owner only when one of them changed. On a change it resolves
 * a mode from pending.id, sets new screen bounds for the entry at owner.n, and calls
 * owner.d.invalidate(). For the entry at that mode it stores the refs and passes its node to
 * owner.A. Either way the latest values are recorded, so the next call measures change from this
 * one.
 */
package app.ui.state

import androidx.compose.ui.platform.d_2

/**
 * Applies changed values of [pending] to the owner and stores them as the last seen ones.
 */
class BoundsUpdateAction(
    val pending: PendingBounds,
    val owner: d_2,
) : Function0<Unit> {

    override fun invoke() {
        val layerRef = pending.layer
        val contentRef = pending.content
        
        val lastWidth = pending.lastWidth
        val lastHeight = pending.lastHeight
        
        // A missing ref or a missing last value gives 0. On the first call lastWidth is null, so
        // nothing refreshes; with widths 120 then 150, deltaW is 30.
        val deltaW = if (layerRef != null && lastWidth != null) {
            layerRef.value.invoke().toFloat() - lastWidth
        } else 0f
        
        val deltaH = if (contentRef != null && lastHeight != null) {
            contentRef.value.invoke().toFloat() - lastHeight
        } else 0f
        
        if (deltaW != 0f || deltaH != 0f) {
            val oldRect = pending.id
            val mode = owner.E(oldRect)
            
            // Refresh the screen bounds of the currently focused node
            val cached = owner.t().get(owner.n) as NodeEntry?
            if (cached != null) {
                // An IllegalStateException while computing or setting the bounds is swallowed, so
                // the invalidation and node update below still run.
                try {
                    owner.o?.let { handler ->
                        val newRect = owner.k(cached)
                        handler.nodeInfo.setBoundsInScreen(newRect)
                    }
                } catch (ignored: IllegalStateException) {}
            }
            
            owner.d.invalidate()
            
            val refreshed = owner.t().get(mode) as NodeEntry?
            if (refreshed != null) {
                val info = refreshed.info
                if (info != null) {
                    val node = info.node
                    if (node != null) {
                        // The refs are stored under the mode key only when the entry, its info and
                        // its node all exist.
                        if (layerRef != null) {
                            owner.q.set(mode, layerRef)
                        }
                        if (contentRef != null) {
                            owner.r.set(mode, contentRef)
                        }
                        
                        owner.A(node)
                    }
                }
            }
        }
        
        // The providers are invoked again here, and the values are stored whether or not anything
        // changed above.
        if (layerRef != null) {
            val curValue = layerRef.value.invoke()
            pending.lastWidth = curValue
        }
        if (contentRef != null) {
            val curValue = contentRef.value.invoke()
            pending.lastHeight = curValue
        }
    }
}
