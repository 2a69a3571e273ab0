/*
 * Holds the purchase state shared across the purchase screens: the details they collect and a
 * LiveData RequestState that starts as InProgress. createCustomer reads those details and picks a
 * communication language from the locally stored languages. It then gets a process token and sends
 * CreateCustomerMutation through the middleware GraphQL client. On success it records the new
 * account id and moves the ongoing step to Payment; any failure sets Failed(Generic). The step
 * lives on RequestState.InProgress itself rather than in a new instance, so it is set before
 * InProgress is published.
 */
package app.purchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.address.input.AddressDetailsInputModel
import app.address.input.CustomerLanguageEnum
import app.address.input.LengthTypeEnum
import app.domain.CustomerAddress
import app.domain.ErrorType
import app.graphql.middleware.MiddlewareGraphqlClient
import app.push.AppLogger
import app.push.NotificationSettings
import com.jaltatia.SmartbikeApplication
import com.jaltatia.api.models.AccessModeApiModel
import com.jaltatia.api.models.CurrentAccessModeApiModel
import com.jaltatia.api.models.enums.SubscriptionLength
import com.apollographql.apollo3.api.Optional
import com.jaltatia.realm.models.LanguageDropdown
import com.jaltatia.realm.models.SubscriptionDropdown
import customer.graphql.CreateCustomerMutation
import io.realm.Realm

class PurchaseSharedViewModel : ViewModel() {
    /**
     * Assigns value directly, so setState must be called on the main thread, as LiveData requires
     * for setValue.
     */
    val stateLiveData = MutableLiveData<RequestState>(RequestState.InProgress)
    val state: LiveData<RequestState> = stateLiveData

    /**
     * createCustomer appends each new account id here; nothing in this class clears it, so
     * repeated successful calls add further ids.
     */
    val accessModeIds = ArrayList<Int>()

    var isProcessing = false
    var isCreating = false

    var step = 1
    var helmetState: HelmetOption = HelmetOption.NoHelmet

    var subscription: SubscriptionDropdown? = null
    /** Paid, with its subscription still being set up when the process polls ended (PurchasePaymentViewModel.finalizePayment). */
    var isLoadingSubscription = false
    var isNewUser = false
    /** Not signed in (SubscriptionRefreshJob loads the customer's details only otherwise): the purchase of a new customer. */
    val isAnonymous: Boolean get() = isNewUser
    /** Passes bought in this purchase, and whether it renews the customer's subscription. */
    var quantity = 1
    var isRenewal = false
    /** The voucher the payment step applied, if any. */
    var voucherResponse: voucher.CheckVoucherQuery.CheckCustomerVoucherCode? = null
    var pin: String? = null
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var birthDate: String? = null
    var phone: String? = null
    var language: String? = null
    var password: String? = null
    var address: AddressDetailsInputModel? = null
    var newsAllowed: Boolean? = null
    var advertisingAllowed: Boolean? = null

    var currentAccessMode: CurrentAccessModeApiModel? = null

    var accessMode: AccessModeApiModel? = null

    /** Id of the voucher accepted for this purchase, if any. */
    var checkVoucherId: Int? = null

    /** The access mode made for the customer by this purchase, once it exists. */
    var createdAccessMode: AccessModeApiModel? = null

    /** Whether the current access mode is enabled on this device. */
    var enabledInYourDevice = false

    /**
     * createCustomer builds its own local value of the same name and leaves this field unchanged.
     */
    internal var deliveryAddress: CustomerAddress? = null

    init {
        // Sets the step on the shared InProgress object so that observers of the initial state see
        // CustomerDetails.
        RequestState.InProgress.ongoingStep = PurchaseStep.CustomerDetails
    }

    fun setState(newState: RequestState) {
        stateLiveData.value = newState
    }

    private fun failWithGenericError() {
        setState(RequestState.Failed(ErrorType.Generic))
    }

    /**
     * Logs which field was null and fails with Generic; createCustomer returns this Unit result,
     * which ends the call.
     */
    private fun missingField(name: String) {
        AppLogger.log("PurchaseSharedViewModel", "createCustomer: $name is null")
        failWithGenericError()
    }

    var pendingId: Int? = null
    suspend fun createCustomer(
        addressLine1: String?,
        city: String?,
        mailbox: String?,
        postalCode: String?,
        streetNumber: String?,
        countryCode: Int?
    ) {
        // Required fields are checked in this order, and only the first null one is logged, so
        // later missing fields go unreported.
        val eMail = email ?: return missingField("email")
        val pwd = password ?: return missingField("password")
        val fName = firstName ?: return missingField("firstName")
        val lName = lastName ?: return missingField("lastName")
        val birth = birthDate ?: return missingField("birthDate")
        val pNumber = phone ?: return missingField("phone")
        val isNewsAllowed = newsAllowed ?: return missingField("newsAllowed")
        // A null addressLine1 gives an absent address. Otherwise streetNumber, countryCode, city
        // and postalCode must be non-null, since these !! checks run before the try block and
        // would throw out of this function.
        val deliveryAddress = Optional.presentIfNotNull(
            addressLine1?.let {
                AddressDetailsInputModel(
                    address = Optional.Present(it),
                    number = Optional.Present(streetNumber!!),
                    countryId = Optional.Present(countryCode!!),
                    city = Optional.Present(city!!),
                    postalCode = Optional.Present(postalCode!!),
                    mailbox = Optional.presentIfNotNull(mailbox)
                )
            }
        )

        // Candidates are tried in this order, and the match against the stored code is
        // case-sensitive.
        val languages = listOf(
            CustomerLanguageEnum.en,
            CustomerLanguageEnum.es,
            CustomerLanguageEnum.fr,
            CustomerLanguageEnum.nl,
            CustomerLanguageEnum.no,
            CustomerLanguageEnum.se
        )

        // The database is read again for each candidate, up to six times, but langCode does not
        // depend on the candidate. So either one candidate matches or none does. For example,
        // locale "nl" with a stored "nl" gives nl, while locale "de" with no stored "de" leaves
        // langCode null, and English is used.
        val chosenLanguage = languages.find { candidate ->
            // Stored languages are read from the local database
            val storedLanguages: List<LanguageDropdown> = try {
                Realm.getInstance(SmartbikeApplication.realmConfiguration()).use { realm ->
                    realm.copyFromRealm(realm.where(LanguageDropdown::class.java).findAll())
                }
            } catch (e: Exception) {
                AppLogger.logError("RealmDBInternal", "getAll() error", e)
                emptyList()
            }

            val langCode = storedLanguages
                .find {
                    it.code.equals(SmartbikeApplication.defaultLocale.language, ignoreCase = true)
                }?.code

            candidate.rawValue == langCode
        } ?: CustomerLanguageEnum.en

        // Without a process token no request is sent; the error is logged and the state set to
        // Failed(Generic).
        val processToken = try {
            NotificationSettings.getProcessToken()
        } catch (e: Exception) {
            AppLogger.logError("PurchaseSharedViewModel", "createCustomer: error getting process token", e)
            failWithGenericError()
            return
        }

        try {
            val newCustomer = CreateCustomerMutation(
                email = eMail,
                password = pwd,
                subscriptionLengthType = when (subscription?.toSubscriptionLength()) {
                    SubscriptionLength.LongTerm -> LengthTypeEnum.LT
                    SubscriptionLength.ShortTerm -> LengthTypeEnum.ST
                    else -> LengthTypeEnum.ST
                },
                firstName = fName,
                lastName = lName,
                birthDate = birth,
                communicationLanguage = chosenLanguage,
                phone = pNumber,
                deliveryAddress = deliveryAddress,
                newsAllowed = isNewsAllowed,
                advertisingAllowed = advertisingAllowed ?: false,
                processToken = processToken
            )

            val response = MiddlewareGraphqlClient.Customer.execute(newCustomer, false)
            // Any GraphQL error fails the purchase even if data came back; the error messages are
            // logged one per line.
            if (response.hasErrors()) {
                AppLogger.log(
                    "PurchaseSharedViewModel",
                    "Received errors:\n" + response.errors!!.joinToString("\n") { it.message }
                )
                failWithGenericError()
                return
            }

            // These !! checks throw when data, createCustomer or accountId is null, and the catch
            // below turns that into Failed(Generic).
            val newCustomerID = response.data!!.createCustomer!!.accountId!!
            accessModeIds.add(newCustomerID)

            // The step is changed before publishing, so observers that receive InProgress see
            // Payment.
            RequestState.InProgress.ongoingStep = PurchaseStep.Payment
            setState(RequestState.InProgress)
        } catch (e: Exception) {
            AppLogger.logError("PurchaseSharedViewModel", "Error creating customer", e)

            failWithGenericError()
        }
    }

    override fun onCleared() {
        AppLogger.logDebug("PurchaseSharedViewModel", "onCleared()")
        super.onCleared()
    }

    /** The PIN access mode of short-term passes, which the ride-time ticket form buys (LoadPinAccessModeCoroutine). */
    var pinAccessMode: AccessModeApiModel? = null

    /** As PurchaseDetailsViewModel2's access modes load reads it: a new customer has no session whose expiry to report. */
    val credentialsChecked: Boolean get() = isNewUser
}
