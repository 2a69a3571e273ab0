/*
 * Holds the app's shared constants in one interface: preference store names and the keys used
 * inside them, refresh intervals, station type and filter codes, tab indices, API paths, file and
 * folder names, and SQL join fragments. Fields declared in an interface are implicitly public,
 * static and final, so any class can read them by name, and primitive or String values are inlined
 * where they are used.
 */
package com.jaltatia.ecobici.util;

public interface ConstantsMain {

    String ACTION_BAR_FONT = "fonts/gotham_bold.ttf";

    //Stations and Station page constants
    String STATION_REFRESH_TIMESTAMP = "STATION_REFRESH_TIMESTAMP";
    String STATION_BIKES_AND_SLOTS_ONLY_REFRESH_TIMESTAMP = "STATION_BIKES_AND_SLOTS_ONLY_REFRESH_TIMESTAMP";
    int ON_REFRESH_TIME = 2500; //Two and a half seconds
    String STATION_TYPE_BIKE = "BIKE";
    String STATION_TYPE_ELECTRIC_BIKE = "ELECTRIC_BIKE";
    String STATION_TYPE_CAC = "CAC";
    /**
     * Holds two comma-separated tokens, so as a whole string it never equals STATION_TYPE_BIKE,
     * even though it begins with the same token.
     */
    String STATION_TYPE_TPV = "BIKE,TPV";
    String STATION_STATUS_CLOSED = "CLS";

    String FLAG = "FLAG";
    String SHOWDIALOG = "SHOWDIALOG";
    String COUNTDIALOG = "COUNTDIALOG";
    String CURRENTDATEDIALOG = "CURRENTDATEDIALOG";
    String GOTOMAINACTIVITY = "GOTOMAINACTIVITY";
    String APPHASRUNBEFORE = "APPHASRUNBEFORE";
    String GOTOPLAYSTORE = "GOTOPLAYSTORE";
    String JSON_INCIDENCE = "JSON_INCIDENCE";
    String FIRST_TIME_ENTERED = "FIRST_TIME_ENTERED";
    String FIREBASE_TOKEN = "FIREBASE_TOKEN";
    String DEVICE_UUID = "DEVICE_UUID";
    String WELCOME_SCREEN_SHOWN = "WELCOME_SCREEN_SHOWN";

    String IS_LOGGED = "IS_LOGGED";
    String CLIENT_CREDENTIALS_REFRESH_TIME = "CLIENT_CREDENTIALS_REFRESH_TIME";
    String CLIENT_CREDENTIALS_ACCES_TOKEN = "CLIENT_CREDENTIALS_ACCES_TOKEN";
    String CLIENT_CREDENTIALS_EXPIRES_IN = "CLIENT_CREDENTIALS_EXPIRES_IN";
    String UNREC_USER_TOKEN = "UNREC_USER_TOKEN";
    String USER_ACCESS_REFRESH_TIME = "USER_ACCESS_REFRESH_TIME";
    String USER_ACCESS_TOKEN = "USER_ACCESS_TOKEN";
    String USER_ACCESS_EXPIRES_IN_TOKEN = "USER_ACCESS_EXPIRES_IN_TOKEN";
    String USER_ACCESS_REFRESH_TOKEN = "USER_ACCESS_REFRESH_TOKEN";

    /**
     * Parallel to tutorialDescIds: both have five entries, and index i pairs one page title with
     * the description at the same index, so both arrays must change together.
     */
    String[] tutorialTitlesIds = {"how_to_first_page_title","how_to_second_page_title","how_to_third_page_title","how_to_fourth_page_title","how_to_fifth_page_title"};
    String[] tutorialDescIds = {"how_to_first_page_descr","how_to_second_page_descr","how_to_third_page_descr","how_to_fourth_page_descr","how_to_fifth_page_descr"};

    String PREFS_NAME = "MyPrefsFile";

    String SHOW_PUB_TRANSPORTS = "SHOW_PUB_TRANSPORTS";
    String PUB_STATION_TYPE = "STATION";
    String PUB_TRANSPORT_LAT = "PUB_TRANSPORT_LAT";
    String PUB_LINE_TYPE = "LINE";
    String PUB_TRANSPORT_LON = "PUB_TRANSPORT_LON";
    String BIKE_LANE_TYPE = "BIKELANE";
    String STATION_CENTER_NAME = "STATION_CENTER_NAME";
    String STATION_LAT = "STATION_LAT";
    String STATION_LON = "STATION_LON";
    String TYPE_ACTION = "TYPE_ACTION";
    long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    long MIN_TIME_BW_UPDATES = 1000;
    /**
     * 60 * 1000 folds to the compile-time constant 60000, which is one minute if read in
     * milliseconds.
     */
    int STATUS_REFRESH_TIME = 60 * 1000;

    String PUSH_REGISTER_DEVICE_OK = "PUSH_REGISTER_DEVICE_OK";
    String PUSH_UNREGISTER_DEVICE_OK = "PUSH_UNREGISTER_DEVICE_OK";
    String CHECK_DEVICE_NOT_ID = "CHECK_DEVICE_NOT_ID";
    String CHECK_DEVICE_DONT_SHOW_AGAIN = "CHECK_DEVICE_DONT_SHOW_AGAIN";
    String CHECK_DEVICE_NOTIFICATION_ = "CHECK_DEVICE_NOTIFICATION_";
    String CHECK_DEVICE_LAST_TIME_SEEN = "CHECK_DEVICE_LAST_TIME_SEEN";
    String REGISTER_OR_UNREGISTER_CALL_ONGOING = "REGISTER_OR_UNREGISTER_CALL_ONGOING";

    //Slots and bike free constants
    String STATIONSPAGE_DISTANCE = "DISTANCE";
    String STATIONSPAGE_STATE = "STATE";
    String STATIONSPAGE_STATION = "STATION";
    String STATIONSPAGE_TYPE = "STATIONSPAGE_TYPE";
    String STATION_FILTER_BIKE = "BIKE";
    String STATION_FILTER_SLOT = "SLOT";
    String STATIONS_PAGE_DISTANCE = "DISTANCE";
    String STATIONS_PAGE_STATE = "STATE";
    String STATIONS_PAGE_STATION = "STATION";
    String STATIONS_PAGE_TYPE = "STATIONS_PAGE_TYPE";
    String FONT_font_bold = "SunAntwerpen_700.ttf";
    String RECORDS_LOADED = "RECORDS_LOADED";

    //Tabs
    int MAP = 0;
    int STATIONS = 1;
    int SLOTS = 1;
    int ROUTES = 2;
    int BIKES = 0;
    int INCIDENCES = 3;
    int USERS = 4;
    int TUTORIAL = 5;
    int ABOUT = 6;
    int EMERGENCY = 7;
    int SHARE = 8;
    int LOGIN = 9;
    int LOGOUT = 10;
    int ROUTES_MAP = 21;

    //Total routes periods
    int TOTAL_ROUTES_ALL = 1;
    int TOTAL_ROUTES_WEEK = 2;
    int TOTAL_ROUTES_MONTH = 3;

    /**
     * These are relative paths starting with a slash, so a base address has to be put in front of
     * them before a request is made.
     */
    String URL_KML_PUBTRANS = "/api/v1/publicTransport";
    String URL_ZIP_CACS = "/api/v1/cacs";
    String URL_ZIP_BIKELANE = "/api/v1/bikeLane";


    /**
     * Names of the separate preference stores. A key such as IS_LOGGED only finds its value in
     * whichever store the caller opens.
     */
    String AppDataSP = "appDataSharedPreferences";
    String DialogSP = "dialogPreferences";
    String FirebaseSP = "FirebasePreferences";
    String CheckDeviceSP = "CheckDevicePreferences";
    String StationsBikesAndSlotsSP = "stationsBikesAndSlotsPreferences";
    String RoutesSP = "routesPreferences";
    String SettingsSP = "settingsPreferences";
    String TokensSP = "tokensPreferences";
    String PubTransportSP = "pubTransportPreferences";

    /*Social networks*/
    String TWITTER_URL = "https://twitter.com/#!/ecobici";
    String TWITTER_URI = "twitter://userET?screen_name=ecobici";

    String FACEBOOK_URL = "https://facebook.com/#!/ecobici";
    String FACEBOOK_URI = "facebook://facebook.com/ecobici";

    String INSTAGRAM_URL = "http://instagram.com/ecobicicdmx";
    String INSTAGRAM_URI = "instagram://instagram.com/ecobicicdmx";

    /**
     * Each begins with a slash so it can be appended straight to a directory path that has no
     * trailing separator.
     */
    String JSON_FILE_NAME = "/doc.json";
    String ZIP_FILE_NAME = "/doc.zip";
    String UNZIPPED_CACS = "/unzipped/cacs";
    String UNZIPPED_PTRANS = "/unzipped/ptrans";
    String UNZIPPED_BIKELANE = "/unzipped/bikelane";
    String FILE_PATH1X = "path1x";
    String FILE_PATH2X = "path2x";
    String FILE_PATH3X = "path3x";

    String STORED_VERSION_CODE = "STORED_VERSION_CODE";
    String HAS_APPLICATION_BEEN_UPDATED = "HAS_APPLICATION_BEEN_UPDATED";
    String VERSION_BIKELANE = "v_bikelane";
    String VERSION_CACS = "v_cacs";
    String VERSION_PUBTRANS = "v_pubtrans";
    String KEY_REQUESTING_LOCATION_UPDATES = "KEY_REQUESTING_LOCATION_UPDATES";
    String MAP_FRAGMENT_TAG = "map";
    /**
     * Each fragment gives the table before it the alias "a". For example, "stations" + INNER_JOIN
     * + "t" becomes "stations a INNER JOIN t".
     */
    String INNER_JOIN = " a INNER JOIN ";
    String LEFT_JOIN = " a LEFT JOIN ";

    String IS_DIALOG_OPENED = "IS_DIALOG_OPENED";

    //KMZ FILES
    String KMZ_FILE_BASE = "0e7beb8e497bf27494fc48c22113f6ddc40e5bac.kmz";
    String KMZ_FILE_HDPI = "48_0e7beb8e497bf27494fc48c22113f6ddc40e5bac.zip";
    String KMZ_FILE_XXHDPI = "96_0e7beb8e497bf27494fc48c22113f6ddc40e5bac.kmz";
    String KMZ_FILE_MDPI = "24_0e7beb8e497bf27494fc48c22113f6ddc40e5bac.kmz";

    String REFRESH_TOKEN_STATUS = "REFRESH_TOKEN_STATUS";
}
