// Stand-in for Adyen components-core's Validation: a field is valid, or invalid with the text resource saying why.
package com.adyen.checkout.components.core.internal.ui.model

sealed class Validation {
    object Valid : Validation()

    data class Invalid(val reason: Int, val showErrorWhileEditing: Boolean = false) : Validation()
}
