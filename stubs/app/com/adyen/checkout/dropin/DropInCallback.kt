// Stand-in for Adyen drop-in's DropInCallback: receives how the drop-in ended.
package com.adyen.checkout.dropin

interface DropInCallback {
    fun onDropInResult(dropInResult: DropInResult?)
}
