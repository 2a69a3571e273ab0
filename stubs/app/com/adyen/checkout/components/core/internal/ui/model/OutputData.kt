// Stand-in for Adyen components-core's OutputData: the validated state a component keeps of its input fields.
package com.adyen.checkout.components.core.internal.ui.model

interface OutputData
