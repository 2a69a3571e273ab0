package deeplink

/** The screens a web link can open (MainActivity.handleDeepLink). */
enum class DeepLinkScreen { UserAlertsScreen, ReportScreen, UnrecognizedBikeScreen, None }
