/*
 * Defines the preference files as a closed set of singleton groups, each holding its file name and
 * the keys stored in it. Every key is created with its enclosing group, so AppPreferences opens
 * the file named by that group whenever the key is read, written or removed.
 */
package preferences

/**
 * name is the SharedPreferences file name; changing it points the group at a new, empty file and
 * leaves earlier values unread.
 */
sealed class PreferenceGroup(val name: String) {
    data object SettingsGroup : PreferenceGroup("settingsPreferences") {
        /**
         * The string literals are the stored entry names, so renaming one makes values saved under
         * the old name unreachable.
         */
        val refreshTimeValue = AppPreferencesKey("REFRESH_TIME_VALUE", this)
        val startUpScreenValue = AppPreferencesKey("START_UP_SCREEN_VALUE", this)
        val mapTypeValue = AppPreferencesKey("MAP_TYPE_VALUE", this)
        val distanceUnitValue = AppPreferencesKey("DISTANCE_UNIT_VALUE", this)
    }

    data object TokensGroup : PreferenceGroup("tokensPreferences") {
        val isLogged = AppPreferencesKey("IS_LOGGED", this)
        /**
         * This literal must stay spelled exactly as stored for saved tokens to be found.
         */
        val clientCredentialsAccessToken = AppPreferencesKey("CLIENT_CREDENTIALS_ACCES_TOKEN", this)
        val clientCredentialsExpiresIn = AppPreferencesKey("CLIENT_CREDENTIALS_EXPIRES_IN", this)
        val clientCredentialsRefreshTime = AppPreferencesKey("CLIENT_CREDENTIALS_REFRESH_TIME", this)
        val userAccessToken = AppPreferencesKey("USER_ACCESS_TOKEN", this)
        val userAccessRefreshToken = AppPreferencesKey("USER_ACCESS_REFRESH_TOKEN", this)
        val userAccessExpiresInToken = AppPreferencesKey("USER_ACCESS_EXPIRES_IN_TOKEN", this)
        val userAccessRefreshTime = AppPreferencesKey("USER_ACCESS_REFRESH_TIME", this)
        val unrecUserToken = AppPreferencesKey("UNREC_USER_TOKEN", this)
        /**
         * These two use lowercase literals, and entry names are case-sensitive, so the case must
         * be kept.
         */
        val scope = AppPreferencesKey("scope", this)
        val userId = AppPreferencesKey("id", this)
    }

    data object StationsBikesAndSlots : PreferenceGroup("stationsBikesAndSlotsPreferences") {
        val stationRefreshTimestamp = AppPreferencesKey("STATION_REFRESH_TIMESTAMP", this)
        val stationStatusRefreshTimestamp = AppPreferencesKey("STATION_STATUS_REFRESH_TIMESTAMP", this)
    }

    /**
     * The file name differs from the object name; only the string decides which file is opened.
     */
    data object UpdateTimestampsGroup : PreferenceGroup("UpdateCountriesAndLanguagesSP") {
        val countriesAndLanguagesTimestamp = AppPreferencesKey("COUNTRIES_AND_LANGUAGES_TIMESTAMP", this)
        val subscriptionsTimestamp = AppPreferencesKey("SUBSCRIPTIONS_TIMESTAMP", this)
    }

    data object FirebaseGroup : PreferenceGroup("FirebasePreferences") {
        val deviceUuid = AppPreferencesKey("DEVICE_UUID", this)
        val registerDeviceStatus = AppPreferencesKey("REGISTER_DEVICE_STATUS", this)
    }

    data object CheckDeviceGroup : PreferenceGroup("CheckDevicePreferences") {
        val checkDeviceDontShowAgain = AppPreferencesKey("CHECK_DEVICE_DONT_SHOW_AGAIN", this)
        val checkDeviceLastTimeSeen = AppPreferencesKey("CHECK_DEVICE_LAST_TIME_SEEN", this)
    }

    /**
     * ReviewInAppGroup uses the same file name, so all keys of both groups share one file and must stay
     * distinct.
     */
    data object BackupRestoreControl : PreferenceGroup("BackupRestoreControl") {
        val pendingStationsRefresh = AppPreferencesKey("PENDING_STATIONS_REFRESH", this)
    }

    data object ReviewInAppGroup : PreferenceGroup("BackupRestoreControl") {
        /**
         * saveAll treats this group and BackupRestoreControl as distinct, so a batch with keys
         * from both opens two editors on the same file.
         */
        val attemptedToDisplayPopupInThisVersion = AppPreferencesKey("ATTEMPTED_TO_DISPLAY_POPUP_IN_THIS_VERSION", this)
        val returnBikeCount = AppPreferencesKey("RETURN_BIKE_COUNT", this)
    }

    data object AppDataGroup : PreferenceGroup("appDataSharedPreferences") {
        val storedVersionCode = AppPreferencesKey("STORED_VERSION_CODE", this)
        val pushPermissionOnLoginStatus = AppPreferencesKey("PUSH_PERMISSION_ON_LOGIN_STATUS", this)
        val mustShowLoginScreen = AppPreferencesKey("MUST_SHOW_LOGIN_SCREEN", this)
        val firstTimeEntered = AppPreferencesKey("FIRST_TIME_ENTERED", this)
        val firstTimeOnBoardingEntered = AppPreferencesKey("FIRST_TIME_ON_BOARDING_ENTERED", this)
    }

    data object TakeABikeGroup : PreferenceGroup("TakeABike") {
        /**
         * The lowercase "status" does not clash with other keys because TakeABike is its own file.
         */
        val status = AppPreferencesKey("status", this)
    }
}
