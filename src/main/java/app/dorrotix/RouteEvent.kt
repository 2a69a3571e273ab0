package app.dorrotix

import preferences.CodeProvider

/**
 * Route-side cause of a failure. The code is the ordinal, which FailureCause.create reads back.
 */
enum class RouteEvent : CodeProvider {
    RouteNotFound;

    override val code: Int get() = ordinal
}
