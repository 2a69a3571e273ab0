/*
 * Handles checkout actions for WeChat Pay. b accepts every action, while a accepts only "sdk"
 * actions whose payment method type is listed in sdkActionTypes. c builds, in order: the locale, a
 * dependency factory, a repository, the WeChat IWXAPI and a listener. It passes these, together
 * with a d4.w_2 wrapping the SavedStateHandle, into K6.b_2.
 */
package wechatpay

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.adyen.checkout.components.core.action.Action
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatPayDelegate(
    private val dependencies: i4.j_2,
    private val localeProvider: q4.a_2,
) : g4.a_2 {
    /**
     * Returns true for every action, unlike a, which also checks the type and payment method type.
     */
    override fun b(action: Action): Boolean {
        return true
    }

    // only "sdk" actions of the WeChat Pay SDK payment method
    override fun a(action: Action): Boolean =
        action.type in listOf("sdk") &&
            action.paymentMethodType in sdkActionTypes

    override fun c(
        checkoutConfiguration: c4.g_2,
        savedStateHandle: SavedStateHandle,
        application: Application,
    ): h4.a_2 {
        val locale = localeProvider.a(application)

        val dependencyFactory = i4.g_2.a(
            checkoutConfiguration,
            locale,
            dependencies,
            null,
        )

        val weChatPayRepository = i4.l_2(
            dependencyFactory.a,
        )

        // Creates the WeChat API with no app id and with signature checking turned on.
        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(application, null, true)
        val listener = L6.a_2()
        return K6.b_2(
            d4.i_2(),
            weChatPayRepository,
            iwxapi,
            listener,
            d4.w_2(
                savedStateHandle,
            ),
        )
    }

    companion object {
        /**
         * The payment method types that a accepts. There is currently a single entry.
         */
        val sdkActionTypes = listOf("wechatpaySDK")
    }
}
