/*
 * Serves as a Task continuation, passing a token string to a RideSessionViewModel, and as a WeChat
 * event handler, turning a response code into payment details for an ActionResultHandler. Both
 * paths cast target, so the owner must set it to the matching type first.
 */
package app.checkout.action

import android.util.Log
import com.adyen.checkout.components.core.ActionComponentData
import com.adyen.checkout.core.exception.CheckoutException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import session.RideSessionViewModel
import org.json.JSONException
import org.json.JSONObject

class ActionCallbackHandler : IWXAPIEventHandler, Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        val viewModel = target as RideSessionViewModel?
        if (!task.isSuccessful) {
            val exception = task.exception
            // Throws if a failed task carries no exception.
            Preconditions.checkNotNull(exception)
            Log.e(
                "RecaptchaCallWrapper",
                "Failed to get Recaptcha token, error - " +
                        exception!!.message +
                        "\n\n Failing open with a fake token."
            )
            return viewModel!!.proceedWithToken("NO_RECAPTCHA")
        }
        return viewModel!!.proceedWithToken(task.result as String?)
    }

    // Set by the owner; a RideSessionViewModel for then(), an ActionResultHandler for onResp().
    @JvmField
    var target: Any? = null


    override fun onReq(baseReq: BaseReq) {
    }

    override fun onResp(baseResp: BaseResp) {
        val handler = target as ActionResultHandler
        var details: JSONObject? = JSONObject()
        try {
            // An errCode of 0 becomes {"resultCode":0}.
            details!!.put("resultCode", baseResp.errCode)
        } catch (e: JSONException) {
            val exception = CheckoutException("Error parsing result.", e)
            handler.errorOutput.post(exception)
            // Clearing details skips the post below, so a failure emits only the error.
            details = null
        }

        if (details != null) {
            // Pairs the stored payment data with the new details.
            val actionData = handler.paymentDataSource.get()
            val componentData = ActionComponentData(actionData, details)
            handler.detailsOutput.post(componentData)
        }
    }


}
