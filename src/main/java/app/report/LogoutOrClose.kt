package app.report

import app.logout.LogoutFragment

/** The logout button's click: [LogoutOrCloseAction] logs the user out. */
fun logoutOrClose(fragment: LogoutFragment) = LogoutOrCloseAction(fragment, 1).invoke()
