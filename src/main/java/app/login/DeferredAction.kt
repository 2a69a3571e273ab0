/*
 * Builds the login view-model factory, or checks and submits the purchase customer details form,
 * depending on kind. On the form path, all field checks run inside one update of uiState, and a
 * local flag carries the result out of it. When the form is valid and the purchase flow has both a
 * subscription and an access mode, the checked values are copied into the flow, a customer
 * language is picked, and sendCustomerDetails is launched in the view-model's scope. Without a
 * subscription or access mode, the flow goes to its error step instead. The update must finish
 * before uiState.value is read again.
 */
package app.login

import androidx.lifecycle.viewModelScope
import app.address.input.CustomerLanguageEnum
import app.analytics.PurchaseEvent
import app.analytics.AnalyticsLogger
import app.domain.ErrorCode
import app.domain.ErrorType
import app.host.AbstractScreenFragment
import app.purchase.PurchaseCustomerDetailsFragment
import app.purchase.PurchaseStep
import app.ui.InputField
import app.util.Logger
import app.push.NotificationSettings
import com.jaltatia.SmartbikeApplication
import com.jaltatia.realm.models.LanguageDropdown
import io.realm.Realm
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Action bound to a screen fragment. [kind] 0 creates the login view-model factory;
 * any other kind validates the customer details form and, when it is valid, submits it.
 */
class DeferredAction(
    @JvmField val target: AbstractScreenFragment,
    @JvmField val kind: Int,
) : Function0<Any> {
    /**
     * Kind 0 returns the factory; every other kind returns Unit after its side effects. Each
     * branch casts target, which throws if the fragment type does not fit the kind.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            val fragment = target as LoginFragment
            val viewModel = fragment.getViewModel()
            LoginViewModel.Factory(fragment.sharedViewModel, viewModel)
        }
        else -> {
            val viewModel = (target as PurchaseCustomerDetailsFragment).viewModel
            var isValid = false
            // MutableStateFlow.update can run this lambda more than once when the state changes at
            // the same time, so isValid keeps the result of the run that was stored.
            viewModel.uiState.update { state ->
                val pin = state.pin.validate(InputField.Type.Pin)
                var pinConfirmation = state.pinConfirmation.validate(InputField.Type.Pin)
                val phone = state.phone.validate(InputField.Type.Phone)
                val email = state.email.validate(InputField.Type.Mail)
                // Both PIN fields are valid on their own but don't match.
                if (!pin.hasError() && !pinConfirmation.hasError() && pin.value != pinConfirmation.value) {
                    // Putting the mismatch error on the confirmation field also makes isValid
                    // false below.
                    pinConfirmation = pinConfirmation.withError(2131886210)
                }
                // For example, all fields valid but privacy not accepted gives false, and nothing
                // is submitted.
                isValid = !pin.hasError() && !pinConfirmation.hasError() && !phone.hasError() &&
                    !email.hasError() && state.termsAccepted && state.privacyAccepted &&
                    state.selectedId != null
                state.copy(
                    selectedIdError = if (state.selectedId == null) 2131886620 else null,
                    pin = pin,
                    pinConfirmation = pinConfirmation,
                    phone = phone,
                    email = email,
                )
            }
            if (isValid) {
                val purchaseFlow = viewModel.purchaseFlow
                val subscription = purchaseFlow.selectedSubscription
                if (subscription != null && purchaseFlow.accessMode != null) {
                    AnalyticsLogger.logPurchase(
                        PurchaseEvent.SendCustomerDetails,
                        purchaseFlow.isRenewal,
                        subscription.id,
                        null,
                        purchaseFlow.accessMode?.name,
                    )
                    // The !! cannot fail here, because isValid required a non-null selectedId in
                    // the state that was just stored.
                    purchaseFlow.selectedId = viewModel.uiState.value.selectedId!!
                    purchaseFlow.pin = viewModel.uiState.value.pin.value
                    purchaseFlow.email = viewModel.uiState.value.email.value
                    purchaseFlow.items.clear()
                    // First supported language whose code matches the stored dropdown
                    // entry for the device locale; English otherwise.
                    val language = arrayOf(
                        CustomerLanguageEnum.en,
                        CustomerLanguageEnum.es,
                        CustomerLanguageEnum.fr,
                        CustomerLanguageEnum.nl,
                        CustomerLanguageEnum.no,
                        CustomerLanguageEnum.se,
                    ).firstOrNull { candidate ->
                        val dropdowns: List<LanguageDropdown> = try {
                            // use closes the Realm instance, and copyFromRealm returns detached
                            // objects that stay readable after the close.
                            Realm.getInstance(SmartbikeApplication.realmConfiguration()).use { realm ->
                                realm.copyFromRealm(realm.where(LanguageDropdown::class.java).findAll())
                            }
                        } catch (e: Exception) {
                            Logger.error("RealmDBInternal", "getAll() error", e)
                            // With an empty list, current is null, so English is used unless some
                            // candidate code is null.
                            emptyList()
                        }
                        val current = dropdowns.firstOrNull {
                            it.code.equals(SmartbikeApplication.currentLocale().language, ignoreCase = true)
                        }
                        // For example, device language "fr" and a stored entry coded "fr" select
                        // CustomerLanguageEnum.fr.
                        candidate.code == current?.code
                    } ?: CustomerLanguageEnum.en
                    // Read now, so the coroutine sends the setting as it was at submission.
                    val notificationsEnabled = NotificationSettings.isEnabled()
                    viewModel.viewModelScope.launch {
                        viewModel.sendCustomerDetails(language, notificationsEnabled)
                    }
                } else {
                    val errorStep = PurchaseStep.Error
                    val errorCode = ErrorCode.AccessModeErrorReceivedFromAccessModes
                    // The shared Error step gets its error type before navigation, so the error
                    // screen reads Generic.
                    PurchaseStep.Error.errorType = ErrorType.Generic
                    purchaseFlow.navigate(errorStep)
                }
            }
            Unit
        }
    }
}
