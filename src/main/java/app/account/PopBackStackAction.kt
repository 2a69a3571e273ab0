/*
 * Pops the fragment's parent back stack from a coroutine, such as a LaunchedEffect.
 */
package app.account

internal suspend fun ChangePasswordFragment.popBackStackAction() {
    parentFragmentManager.popBackStack()
}
