/*
 * Defines the middleware REST endpoints. Each entry pairs a relative path with a flag saying
 * whether the call needs a user token. The companion object holds the API prefix and version
 * segments and picks the base host. All AccessMode, Problem and PushNotifications entries need a
 * token, and so does every customer path except CustomerCheckAvailableUsername. The dropdown,
 * notes, stations and CheckDevice entries do not need a token.
 */
package com.jaltatia.api

/**
 * finalPart is stored without a leading slash, and the prefix, version and host are not part of
 * it. requiresUserToken is fixed for each entry.
 */
enum class MiddlewareApiEndpoint(val finalPart: String, val requiresUserToken: Boolean) {
    AccessModes("customer/accessModes", true),
    AccessModeActivate("customer/accessModes/current/activate", true),
    AccessModeBlock("customer/accessModes/current/block", true),
    AccessModeChangePin("customer/accessModes/current/changePin", true),
    AccessModeChangeSecurityCode("customer/accessModes/current/changeSecurityCode", true),
    AccessModeCurrent("customer/accessModes/current", true),
    AccessModeDuplicateCard("customer/accessModes/requestDuplicate", true),
    AccessModeEnableDevice("customer/accessModes/current/enableDevice", true),
    /**
     * CheckDevice is a top-level path with no token, so it can be called before any user session
     * exists.
     */
    CheckDevice("checkDevice", false),
    CustomerAlerts("customer/alerts", true),
    CustomerCurrentSubscription("customer/subscriptions/current", true),
    CustomerChangePassword("customer/details/changePassword", true),
    /**
     * This is the only entry under customer/ that does not require a user token.
     */
    CustomerCheckAvailableUsername("customer/availableUsername", false),
    CustomerDetails("customer/details", true),
    CustomerDirectIssuedInvoices("customer/invoices/hasDirectIssued", true),
    CustomerInvoiceHistory("customer/invoiceHistory", true),
    CustomerPaymentDetails("customer/paymentDetails", true),
    CustomerSubscriptionsSummary("customer/subscriptions/summary", true),
    CustomerSummary("customer/summary", true),
    CustomerRequestAnonymize("customer/requestAnonymize", true),
    CustomerRidesConfirmEnd("customer/rides/confirmEnd", true),
    CustomerRidesHistory("customer/rides/basic", true),
    CustomerRidesLast("customer/rides/last", true),
    CustomerRidesRequestStart("customer/rides/requestStart", true),
    /**
     * The path extends the CustomerRidesRequestStart path with a validate segment, but it is a
     * separate endpoint with its own entry.
     */
    CustomerRidesPreValidations("customer/rides/requestStart/validate", true),
    CustomerValidatePassword("customer/details/validatePassword", true),
    DropdownAccessModes("dropdown/accessModesDropdown", false),
    DropdownCountries("dropdown/countriesDropdown", false),
    DropdownLanguages("dropdown/languagesDropdown", false),
    DropdownSubscriptions("dropdown/subscriptionsDropdown", false),
    /**
     * The four notes entries cover the same topics as the four problem entries below them, but the
     * notes entries need no token while the problem entries do.
     */
    NoteBrokenBike("notes/brokenBike", false),
    NoteStation("notes/station", false),
    NoteUnrecognizedBike("notes/unrecognizedBike", false),
    NoteUnrecognizedBikeAar("notes/unrecognizedBikeAar", false),
    OtherProducts("dropdown/otherProductsDropdown", false),
    ProblemBrokenBike("problem/brokenBike", true),
    ProblemStation("problem/station", true),
    ProblemUnrecognizedBike("problem/unrecognizedBike", true),
    ProblemUnrecognizedBikeAar("problem/unrecognizedBikeAar", true),
    PushNotificationsRegisterDevice("customer/pushNotifications/registerDevice", true),
    PushNotificationsUnregisterDevice("customer/pushNotifications/unregisterDevice", true),
    Stations("stations", false),
    /**
     * The semicolon ends the entry list, which Kotlin requires before the companion object.
     */
    StationsStatus("stations/status", false);

    companion object {
        /**
         * API_PREFIX and API_VERSION are compile-time constants that hold only path segments; they
         * do not include a host.
         */
        const val API_PREFIX = "api"
        const val API_VERSION = "v3"

        /**
         * The backend hosts (REST, OAuth, GraphQL) are fixed in the code; the system property
         * app.server (e.g. http://127.0.0.1:PORT) replaces all of them for a run.
         */
        fun baseUrl(fixedHost: String): String = System.getProperty("app.server") ?: fixedHost
    }
}
