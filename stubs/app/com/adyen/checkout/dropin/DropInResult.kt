// Stand-in for Adyen drop-in's DropInResult: how the drop-in ended (closed by the shopper, failed, or finished
// with the result string that the app's DropInService sent).
package com.adyen.checkout.dropin

sealed class DropInResult {
    class CancelledByUser : DropInResult()

    class Error(val reason: String?) : DropInResult()

    class Finished(val result: String) : DropInResult()
}
