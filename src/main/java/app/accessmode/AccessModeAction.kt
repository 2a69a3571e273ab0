package app.accessmode

/**
 * The access mode flow in progress, set on the activity-scoped ActivateCardSharedViewModel: the
 * host AccessModeFragment2 shows the child screen of each action, and None returns to the root.
 */
enum class AccessModeAction {
    None,
    RequestReplacement,
    ChangeAccessMode,
    NewAccessMode,
    BlockAccessMode,
    ChangeAccessModePin,
    ChangeSecurityPin,
    EnableDevice,
}
