// Stand-in for Adyen drop-in's DropInService: the app's bound service that turns the drop-in's submit and
// details calls into backend calls and sends back a DropInServiceResult. No drop-in screen binds it in this build.
package com.adyen.checkout.dropin

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.adyen.checkout.components.core.ActionComponentData
import com.adyen.checkout.components.core.PaymentComponentState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlin.coroutines.CoroutineContext

abstract class DropInService : Service(), CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    private val resultChannel = Channel<DropInServiceResult>(Channel.BUFFERED)

    private var additionalData: Bundle? = null

    abstract fun onSubmit(state: PaymentComponentState<*>)

    abstract fun onAdditionalDetails(actionComponentData: ActionComponentData)

    /** The extras bundle the drop-in was configured with (DropInConfiguration.additionalDataForDropInService). */
    fun getAdditionalData(): Bundle? = additionalData

    fun sendResult(result: DropInServiceResult) {
        resultChannel.trySend(result)
    }

    /** Hands each result sent by the service to the drop-in side, in order. */
    suspend fun observeResult(callback: (DropInServiceResult) -> Unit) {
        for (result in resultChannel) callback(result)
    }

    override fun onBind(intent: Intent?): IBinder? {
        additionalData = intent?.getBundleExtra(ADDITIONAL_DATA_EXTRA)
        return null
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    private companion object {
        const val ADDITIONAL_DATA_EXTRA = "ADDITIONAL_DATA"
    }
}
