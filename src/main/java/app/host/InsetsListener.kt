/*
 * Moves the system-bar insets into the view's top and bottom margins and gives the top_margin view
 * the same height as the top inset.
 */
package app.host

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.jaltatia.MainActivity
import com.jaltatia.R

class InsetsListener(private val activity: MainActivity): OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Status bar, navigation bar and caption bar insets
        val i: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Throws ClassCastException if the view's parent does not supply margin layout params.
        val lp: ViewGroup.MarginLayoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = i.top
        val status_bar_height = lp.topMargin
        lp.bottomMargin = i.bottom
        v.layoutParams = lp
        val vTop: View = activity.findViewById(R.id.top_margin)
        val lpTop = vTop.layoutParams
        lpTop.height = status_bar_height
        vTop.layoutParams = lpTop
        // Returning CONSUMED keeps child views from receiving these insets again.
        return WindowInsetsCompat.CONSUMED
    }
}
