package app.route

import android.os.Build
import androidx.activity.OnBackPressedDispatcher
import app.domain.Route

class RouteArgsProvider(
    val source: Any?,
    val kind: Int
) : () -> Any? {
    /**
     * With kind 0, source must be a RouteScreen; any other kind calls onBackPressed() on source when it is not
     * null and returns Unit.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val args = (source as RouteScreen).requireArguments()
                // The !! throws if "ROUTE_ARG" is absent, and requireArguments throws if the
                // screen has no arguments.
                val route = (if (Build.VERSION.SDK_INT >= 33) {
                    RouteArgs.readRoute(args) as Route?
                } else {
                    args.getParcelable<Route>("ROUTE_ARG")
                })!!
                RouteDetailViewModel.Factory(route)
            }

            else -> {
                val ref = source as OnBackPressedDispatcher?
                ref?.onBackPressed()
                Unit
            }
        }
    }
}
