package app.push

import app.domain.ErrorType
import com.jaltatia.api.oauth.ClientCredentialsRequest
import com.jaltatia.api.oauth.OAuthResponseBody
import com.jaltatia.api.oauth.RefreshTokenRequest
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock
import preferences.AppPreferences
import preferences.AppPreferencesKey
import preferences.PreferenceGroup.AppDataGroup
import preferences.PreferenceGroup.FirebaseGroup
import preferences.PreferenceGroup.TokensGroup

/**
 * The session's token store: the client-credentials token, the logged-in user's access and refresh
 * tokens (kept in the tokens preferences with the time they were issued and their lifetime) and the
 * process token of a purchase (a client token with the register scope, kept in memory). An expired
 * access token is renewed before it is handed out; a refresh token the server refuses logs the user out.
 */
class NotificationSettings {

    companion object {
        val instance get() = this

        /** Renewals run one at a time, so parallel requests that see the same expired token renew it once. */
        private val mutex = Mutex()

        private var processToken: String? = null
        private var processTokenExpiry = 0L

        /** A user is logged in. */
        fun isEnabled(): Boolean = AppPreferences.Helper.getString(TokensGroup.userAccessToken) != null

        fun isPushNotificationEnabled(): Boolean = isEnabled()

        val isNotificationsEnabled: Boolean get() = isEnabled()

        val canReceivePushNotifications: Boolean get() = isEnabled()

        /** Stores the user's tokens of a password or refresh-token grant; a reply without a refresh token keeps the old one. */
        fun save(tokens: OAuthResponseBody) {
            AppPreferences.Helper.saveAll(
                listOf(
                    TokensGroup.userAccessToken to tokens.accessToken,
                    TokensGroup.userAccessRefreshToken to (tokens.refreshToken ?: AppPreferences.Helper.getString(TokensGroup.userAccessRefreshToken)),
                    TokensGroup.userAccessExpiresInToken to tokens.expiresIn,
                    TokensGroup.userAccessRefreshTime to System.currentTimeMillis(),
                )
            )
        }

        /** The user's access token, renewed when it has expired; null when no user is logged in or it can't be renewed. */
        suspend fun getUserToken(): String? = mutex.withLock {
            val token = AppPreferences.Helper.getString(TokensGroup.userAccessToken)
            if (token == null || !isExpired(TokensGroup.userAccessRefreshTime, TokensGroup.userAccessExpiresInToken)) token
            else renewUserToken()
        }

        /** The client-credentials token, requested again when missing or expired; null when the request fails. */
        suspend fun getClientToken(): String? = mutex.withLock {
            val token = AppPreferences.Helper.getString(TokensGroup.clientCredentialsAccessToken)
            if (token == null || isExpired(TokensGroup.clientCredentialsRefreshTime, TokensGroup.clientCredentialsExpiresIn)) renewClientToken()
            else token
        }

        /**
         * A new token in place of [rejected], which the server refused (a client token when [clientToken]
         * or when it is the stored client token). A token renewed meanwhile by another request is returned as is.
         */
        suspend fun refreshToken(rejected: String?, clientToken: Boolean): String? = mutex.withLock {
            val storedClientToken = AppPreferences.Helper.getString(TokensGroup.clientCredentialsAccessToken)
            if (clientToken || (rejected != null && rejected == storedClientToken)) {
                if (storedClientToken != null && storedClientToken != rejected &&
                    !isExpired(TokensGroup.clientCredentialsRefreshTime, TokensGroup.clientCredentialsExpiresIn)
                ) storedClientToken
                else renewClientToken()
            } else {
                val token = AppPreferences.Helper.getString(TokensGroup.userAccessToken)
                if (token == null || (token != rejected && !isExpired(TokensGroup.userAccessRefreshTime, TokensGroup.userAccessExpiresInToken))) token
                else renewUserToken()
            }
        }

        /** Starts a purchase process: requests a new process token; throws when it can't be had. */
        suspend fun loadToken(): String = mutex.withLock {
            processToken = null
            processTokenLocked()
        }

        /** The process token of the purchase under way (a new one when there is none or it has expired); throws when it can't be had. */
        suspend fun fetchProcessToken(): String = mutex.withLock { processTokenLocked() }

        suspend fun getProcessToken(): String = fetchProcessToken()

        suspend fun requestPaymentMethods(): String = fetchProcessToken()

        suspend fun fetch(): String = fetchProcessToken()

        /** Ends the purchase process when [endProcess]: its token is dropped, so the next purchase gets its own. */
        fun refresh(endProcess: Boolean) {
            if (endProcess) processToken = null
        }

        /**
         * Logs the user out: the user's tokens are removed, the access token is kept for the device's push
         * unregistration, which is marked as needed, and the next start asks for a login.
         */
        fun logout() = endSession(
            FirebaseGroup.registerDeviceStatus to RegistrationState.UnregisterNeeded,
            AppDataGroup.mustShowLoginScreen to true,
        )

        /** Removes the user's tokens, keeping the access token for the push unregistration; [more] is written with them. */
        fun endSession(vararg more: Pair<AppPreferencesKey, Any?>) = AppPreferences.Helper.saveAll(
            listOf(
                TokensGroup.unrecUserToken to AppPreferences.Helper.getString(TokensGroup.userAccessToken),
                TokensGroup.userAccessToken to null,
                TokensGroup.userAccessRefreshToken to null,
                TokensGroup.userAccessExpiresInToken to null,
            ) + more
        )

        private suspend fun processTokenLocked(): String {
            processToken?.let { if (System.currentTimeMillis() < processTokenExpiry) return it }
            val response = ClientCredentialsRequest.send(requestRegisterScope = true)
            val tokens = response.data ?: throw Exception("No process token (${response.errorType})", response.exception)
            processToken = tokens.accessToken
            processTokenExpiry = System.currentTimeMillis() + tokens.expiresIn * 1000L
            return tokens.accessToken
        }

        private suspend fun renewClientToken(): String? {
            val tokens = ClientCredentialsRequest.send(requestRegisterScope = false).data ?: return null
            AppPreferences.Helper.saveAll(
                listOf(
                    TokensGroup.clientCredentialsAccessToken to tokens.accessToken,
                    TokensGroup.clientCredentialsExpiresIn to tokens.expiresIn,
                    TokensGroup.clientCredentialsRefreshTime to System.currentTimeMillis(),
                )
            )
            return tokens.accessToken
        }

        /**
         * Renews the user's tokens with the refresh token; a refused one (or none) logs the user out. It runs to its end
         * even when the request that needed it is cancelled (its screen closed): the server has rotated the refresh
         * token once it answers, so new tokens left unsaved would log the user out at the next renewal.
         */
        private suspend fun renewUserToken(): String? = withContext(NonCancellable) {
            val refreshToken = AppPreferences.Helper.getString(TokensGroup.userAccessRefreshToken)
            val response = refreshToken?.let { RefreshTokenRequest.send(it) }
            val tokens = response?.data
            if (tokens != null) {
                save(tokens)
                return@withContext tokens.accessToken
            }
            if (response == null || response.errorType == ErrorType.Credentials) {
                AppLogger.logDebug("NotificationSettings", "Refresh token refused, logging out")
                logout()
            }
            null
        }

        private fun isExpired(issuedAt: AppPreferencesKey, lifetime: AppPreferencesKey): Boolean =
            System.currentTimeMillis() >= AppPreferences.Helper.getLong2(issuedAt, 0L) +
                AppPreferences.Helper.getInt2(lifetime, 0) * 1000L
    }
}
