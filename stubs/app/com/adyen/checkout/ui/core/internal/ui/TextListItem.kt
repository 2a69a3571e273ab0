// Stand-in for Adyen ui-core's TextListItem: an entry of a component's text list (e.g. a bank to choose).
package com.adyen.checkout.ui.core.internal.ui

open class TextListItem(val text: String)
