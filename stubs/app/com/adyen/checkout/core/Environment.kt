// Stand-in for Adyen checkout-core's Environment: which Adyen platform a configuration names. This build never contacts it.
package com.adyen.checkout.core

class Environment private constructor(val name: String) {

    override fun toString(): String = name

    companion object {
        @JvmField
        val TEST = Environment("TEST")

        @JvmField
        val EUROPE = Environment("EUROPE")
    }
}
