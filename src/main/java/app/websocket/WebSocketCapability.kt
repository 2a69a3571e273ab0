package app.websocket

import capability.DropdownItem

data object WebSocketCapability : DropdownItem<Unit>
