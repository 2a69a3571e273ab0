// Stand-in for Adyen drop-in's DropInServiceResult: what the app's DropInService answers to a submit or details call.
package com.adyen.checkout.dropin

sealed class DropInServiceResult {
    class Finished(val result: String) : DropInServiceResult()

    class Action(val action: com.adyen.checkout.components.core.action.Action) : DropInServiceResult()
}
