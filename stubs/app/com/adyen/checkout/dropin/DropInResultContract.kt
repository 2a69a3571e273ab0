// Stand-in for Adyen drop-in's DropInResultContract: launching the drop-in and reading how it ended.
// This build has no drop-in screens and no checkout SDK, so every launch ends at once, unpaid, with an error result.
package com.adyen.checkout.dropin

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.adyen.checkout.dropin.internal.ui.model.DropInResultContractParams

class DropInResultContract : ActivityResultContract<DropInResultContractParams, DropInResult?>() {

    override fun getSynchronousResult(context: Context, input: DropInResultContractParams): SynchronousResult<DropInResult?> =
        SynchronousResult(DropInResult.Error(NOT_AVAILABLE))

    override fun createIntent(context: Context, input: DropInResultContractParams): Intent =
        throw UnsupportedOperationException(NOT_AVAILABLE)

    override fun parseResult(resultCode: Int, intent: Intent?): DropInResult? = DropInResult.Error(NOT_AVAILABLE)

    private companion object {
        const val NOT_AVAILABLE = "Payment is not available in this build: nothing was paid"
    }
}
