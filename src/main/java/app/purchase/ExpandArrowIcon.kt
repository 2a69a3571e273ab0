package app.purchase

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

import T.I3_2

/**
 * Shows an up arrow while [expanded] is set and a down arrow otherwise. Each
 * icon is built once and then cached.
 */
class ExpandArrowIcon(
    val expanded: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // When bits 0–1 of p2 equal 2 and p1.skipping is true, the call ends at p1.skipToGroupEnd() and no icon is
        // fetched, built or drawn.
        if ((p2 and 3) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            var icon: w0.d_2?
            if (expanded.value) {
                // Each arrow has its own cache slot, so once both have been shown, toggling never
                // rebuilds a path.
                icon = Q.i_2.a
                // A null slot means this arrow has not been built yet. The result is stored below
                // so later calls reuse it.
                if (icon == null) {
                    val builder =
                        w0.d_2.a_2("Filled.KeyboardArrowUp", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = q0.E0_2(q0.Y_2.b)
                    val path = ArrayList<w0.g_2>(32)
                    path.add(w0.g_2.f_2(7.41f, 15.41f))
                    path.add(w0.g_2.e_2(12.0f, 10.83f))
                    path.add(w0.g_2.m_2(4.59f, 4.58f))
                    path.add(w0.g_2.e_2(18.0f, 14.0f))
                    path.add(w0.g_2.m_2(-6.0f, -6.0f))
                    path.add(w0.g_2.m_2(-6.0f, 6.0f))
                    path.add(w0.g_2.b_2.c)
                    w0.d_2.a_2.a(builder, path, fill)
                    icon = builder.b()
                    Q.i_2.a = icon
                }
            } else {
                icon = Q.h.a
                if (icon == null) {
                    val builder =
                        w0.d_2.a_2("Filled.KeyboardArrowDown", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = q0.E0_2(q0.Y_2.b)
                    val path = ArrayList<w0.g_2>(32)
                    path.add(w0.g_2.f_2(7.41f, 8.59f))
                    path.add(w0.g_2.e_2(12.0f, 13.17f))
                    path.add(w0.g_2.m_2(4.59f, -4.58f))
                    path.add(w0.g_2.e_2(18.0f, 10.0f))
                    path.add(w0.g_2.m_2(-6.0f, 6.0f))
                    path.add(w0.g_2.m_2(-6.0f, -6.0f))
                    path.add(w0.g_2.m_2(1.41f, -1.41f))
                    path.add(w0.g_2.b_2.c)
                    w0.d_2.a_2.a(builder, path, fill)
                    icon = builder.b()
                    Q.h.a = icon
                }
            }
            // Both branches leave icon non-null here.
            I3_2.b(icon, null, null, 0L, p1, 48, 12)
        }
    }
}
