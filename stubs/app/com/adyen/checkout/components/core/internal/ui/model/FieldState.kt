// Stand-in for Adyen components-core's FieldState: one input field's value and whether it is valid.
package com.adyen.checkout.components.core.internal.ui.model

data class FieldState<T>(
    val value: T,
    val validation: Validation,
)
