package app.util2

/**
 * What a fragment transaction does with the back stack: AddToBackStack lets Back return to the
 * previous screen, PopBackStack replaces the top entry, None leaves the stack as it is.
 */
enum class NavigationMode {
    None, AddToBackStack, PopBackStack
}
