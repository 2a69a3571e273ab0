package com.jaltatia.ecobici.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Clase con las funciones creadas para la realizacion de cuaquier
 * accion con SharedPreferences.
 */
public class SharedPreferencesUtils {

    /**
     * Each of these names selects a separate preferences file that is private to the app. Changing
     * a value here makes the data already saved in that file unreachable, because reads then open
     * a new, empty file.
     */
    private static String AppDataSP = "appDataSharedPreferences";
    private static String CheckDeviceSP = "CheckDevicePreferences";
    private static String DialogSP = "dialogPreferences";
    private static String FirebaseSP = "FirebasePreferences";
    private static String PubTransportSP = "pubTransportPreferences";
    private static String RoutesSP = "routesPreferences";
    private static String SettingsSP = "settingsPreferences";
    private static String StationsBikesAndSlotsSP = "stationsBikesAndSlotsPreferences";
    private static String TokensSP = "tokensPreferences";

    /**
     * These are the keys inside those files. The stored key is the string value, not the constant
     * name. Renaming a constant is harmless, but changing its value loses whatever was saved under
     * the old one.
     */
    private static final String CLIENT_CREDENTIALS_ACCES_TOKEN = "CLIENT_CREDENTIALS_ACCES_TOKEN";
    private static final String CLIENT_CREDENTIALS_EXPIRES_IN = "CLIENT_CREDENTIALS_EXPIRES_IN";
    private static final String CLIENT_CREDENTIALS_REFRESH_TIME = "CLIENT_CREDENTIALS_REFRESH_TIME";
    private static final String USER_ACCESS_TOKEN = "USER_ACCESS_TOKEN";
    private static final String USER_ACCESS_REFRESH_TOKEN = "USER_ACCESS_REFRESH_TOKEN";
    private static final String USER_ACCESS_REFRESH_TIME = "USER_ACCESS_REFRESH_TIME";
    private static final String USER_ACCESS_EXPIRES_IN_TOKEN = "USER_ACCESS_EXPIRES_IN_TOKEN";
    private static final String IS_LOGGED = "IS_LOGGED";
    private static final String STORED_VERSION_CODE = "STORED_VERSION_CODE";
    private static final String STATION_LAT = "STATION_LAT";
    private static final String STATION_LON = "STATION_LON";
    private static final String KEY_REQUESTING_LOCATION_UPDATES = "KEY_REQUESTING_LOCATION_UPDATES";
    private static final String STATION_REFRESH_TIMESTAMP = "STATION_REFRESH_TIMESTAMP";
    private static final String STATION_BIKES_AND_SLOTS_ONLY_REFRESH_TIMESTAMP = "STATION_BIKES_AND_SLOTS_ONLY_REFRESH_TIMESTAMP";
    private static final String PUB_TRANSPORT_LAT = "PUB_TRANSPORT_LAT";
    private static final String PUB_TRANSPORT_LON = "PUB_TRANSPORT_LON";
    private static final String STATION_CENTER_NAME = "STATION_CENTER_NAME";
    private static final String RECORDS_LOADED = "RECORDS_LOADED";
    private static final String SHOW_PUB_TRANSPORTS = "SHOW_PUB_TRANSPORTS";
    private static final String COUNTDIALOG = "COUNTDIALOG";
    private static final String SHOWDIALOG = "SHOWDIALOG";
    private static final String CURRENTDATEDIALOG = "CURRENTDATEDIALOG";
    private static final String REFRESH_TOKEN_STATUS = "REFRESH_TOKEN_STATUS";
    private static final String FIRST_TIME_ENTERED = "FIRST_TIME_ENTERED";
    private static final String HAS_APPLICATION_BEEN_UPDATED = "HAS_APPLICATION_BEEN_UPDATED";
    private static final String IS_DIALOG_OPENED = "IS_DIALOG_OPENED";
    private static final String REGISTER_OR_UNREGISTER_CALL_ONGOING = "REGISTER_OR_UNREGISTER_CALL_ONGOING";
    private static final String FIREBASE_TOKEN = "FIREBASE_TOKEN";
    private static final String DEVICE_UUID = "DEVICE_UUID";
    /**
     * The stored key text differs from the constant name, and saved tokens are found only under
     * this exact value.
     */
    private static final String UNREGISTER_USER_TOKEN = "UNREC_USER_TOKEN";
    private static final String PUSH_REGISTER_DEVICE_OK = "PUSH_REGISTER_DEVICE_OK";
    private static final String PUSH_UNREGISTER_DEVICE_OK = "PUSH_UNREGISTER_DEVICE_OK";
    private static final String CHECK_DEVICE_LAST_TIME_SEEN = "CHECK_DEVICE_LAST_TIME_SEEN";
    private static final String CHECK_DEVICE_DONT_SHOW_AGAIN = "CHECK_DEVICE_DONT_SHOW_AGAIN";

    /**
     * Guarda en el archivo de SharedPreferences el token de acceso como cliente.
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (String)
     */
    public static void saveClientCredentialsAccesToken(Context context, String key){
        // Every save in this class uses apply(). The in-memory copy updates at once, so a get
        // right after a save sees the new value. The disk write happens later in the background,
        // and no success result is reported.
        SharedPreferences sharedPreferences = context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE);

        //Save token
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CLIENT_CREDENTIALS_ACCES_TOKEN, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences el token de acceso como cliente.
     *
     * @param context Contexto en el que quieres obtener el token
     * @return token almacenado
     */
    public static String getClientCredentialsAccesToken(Context context){
        // Returns an empty string when no token has been saved, so callers should test for
        // emptiness rather than null.
        return context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE)
                .getString(CLIENT_CREDENTIALS_ACCES_TOKEN, "");
    }

    /**
     * Guarda en el archivo de SharedPreferences el tiempo de expiración del token de acceso como cliente.
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (int)
     */
    public static void saveClientCredentialsExpiresIn(Context context, int key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(CLIENT_CREDENTIALS_EXPIRES_IN, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences el tiempo de expiración del token de acceso como cliente.
     *
     * @param context Contexto en el que quieres obtener el tiempo de expiración
     * @return tiempo de expiración del token almacenado
     */
    public static int getClientCredentialsExpiresIn(Context context){
        // 0 is returned both when nothing was saved and when 0 was saved, and the two cases cannot
        // be told apart here.
        return context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE)
                .getInt(CLIENT_CREDENTIALS_EXPIRES_IN, 0);
    }

    /**
     * Guarda en el archivo de SharedPreferences el Tiempo en el que refresco los tokens del cliente
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (long)
     */
    public static void saveClientCredentialsRefreshTime(Context context, long key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(CLIENT_CREDENTIALS_REFRESH_TIME, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences el Tiempo en el que refresco los tokens del cliente.
     *
     * @param context Contexto en el que quieres obtener el Tiempo en el que refresco los tokens del cliente.
     * @return Tiempo almacenado
     */
    public static long getClientCredentialsRefreshTime(Context context){
        // Defaults to 0 when no refresh time has been recorded.
        return context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE)
                .getLong(CLIENT_CREDENTIALS_REFRESH_TIME, 0);
    }

    /**
     * Guarda en el archivo de SharedPreferences el token de acceso para el usuario.
     *
     * @param context Contexto en el que se manda llamar el método
     * @param token Valor que quieres almacenar (String)
     */
    public static void saveUserAccessToken(Context context, String token){
        SharedPreferences sharedPreferences = context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE);

        //Save token
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ACCESS_TOKEN, token);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences el token de acceso para el usuario.
     *
     * @param context Contexto en el que quieres obtener el token
     * @return token almacenado
     */
    public static String getUserAccessToken(Context context){
        return context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE)
                .getString(USER_ACCESS_TOKEN, "");
    }

    /**
     * Guarda en el archivo de SharedPreferences el token refresh para el usuario.
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (String)
     */
    public static void saveUserRefreshToken(Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE);

        //Save token
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ACCESS_REFRESH_TOKEN, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences el token refresh para el usuario.
     *
     * @param context Contexto en el que quieres obtener el token refresh
     * @return token refresh almacenado
     */
    public static String getUserRefreshToken(Context context){
        return context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE)
                .getString(USER_ACCESS_REFRESH_TOKEN, "");
    }

    /**
     * Guarda en el archivo de SharedPreferences el Tiempo en el que refresco los Tokens del usuario.
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (long)
     */
    public static void saveUserRefreshTime(Context context, Long key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The Long parameter is unboxed here, so passing null throws NullPointerException before
        // anything is written.
        editor.putLong(USER_ACCESS_REFRESH_TIME, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences el Tiempo en el que refresco los Tokens del usuario.
     *
     * @param context Contexto en el que quieres obtener el Tiempo en el que refresco los Tokens del usuario.
     * @return Tiempo almacenado
     */
    public static long getUserRefreshTime(Context context){
        return context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE)
                .getLong(USER_ACCESS_REFRESH_TIME, 0);
    }

    /**
     * Guarda en el archivo de SharedPreferences el tiempo de expiración del token de acceso como usuario.
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (int)
     */
    public static void saveUserTimeExpiresIn(Context context, int key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(USER_ACCESS_EXPIRES_IN_TOKEN, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences el tiempo de expiración del token de acceso como usuario.
     *
     * @param context Contexto en el que quieres obtener el tiempo de expiración
     * @return tiempo de expiración del token almacenado
     */
    public static int getUserTimeExpiresIn(Context context){
        return context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE)
                .getInt(USER_ACCESS_EXPIRES_IN_TOKEN, 0);
    }

    /**
     * Guarda en el archivo de SharedPreferences si el usuario tiene la sesión iniciada.
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (boolean)
     */
    public static void saveIsUserLogged(Context context, boolean key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_LOGGED, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences si el usuario tiene la sesión iniciada.
     *
     * @param context Contexto en el que quieres obtener el booleano
     * @return si el usuario tiene la sesión iniciada
     */
    public static boolean getUserIsLogged(Context context){
        // Defaults to false, so a fresh install or cleared data reads as logged out.
        return context.getSharedPreferences(TokensSP, Context.MODE_PRIVATE)
                .getBoolean(IS_LOGGED, false);
    }

    /**
     * Guarda en el archivo de SharedPreferences el Codigo de la versión alamcenado
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (int)
     */
    public static void saveStoredVersionCode(Context context, int key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppDataSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(STORED_VERSION_CODE, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences el Codigo de la versión alamcenado.
     *
     * @param context Contexto en el que quieres obtener el codigo de la versión
     * @return Codigo de la versión alamcenado
     */
    public static int getStoredVersionCode(Context context){
        // Returns 0 before any version code has been stored. Android version codes are positive,
        // so on a first run the current code always differs from the stored one.
        return context.getSharedPreferences(AppDataSP, Context.MODE_PRIVATE)
                .getInt(STORED_VERSION_CODE, 0);
    }

    /**
     * Guarda en el archivo de SharedPreferences la latitud de la tesidencia o Centro de Estación de Etrada
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (String)
     */
    public static void saveStationLat(Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(StationsBikesAndSlotsSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Coordinates are kept as text, and callers must parse them.
        editor.putString(STATION_LAT, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences la latitud de la tesidencia o Centro de Estación de Etrada
     *
     * @param context Contexto en el que quieres obtener la latitud
     * @return latitud almancenada
     */
    public static String getStationLat(Context context){
        // Returns "" when nothing has been saved. That is not a number, so passing it straight to
        // Double.parseDouble throws NumberFormatException.
        return context.getSharedPreferences(StationsBikesAndSlotsSP, Context.MODE_PRIVATE)
                .getString(STATION_LAT, "");
    }

    /**
     * Guarda en el archivo de SharedPreferences la longitud de la tesidencia o Centro de Estación de Etrada
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (String)
     */
    public static void saveStationLon(Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(StationsBikesAndSlotsSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(STATION_LON, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences la longitud de la tesidencia o Centro de Estación de Etrada
     *
     * @param context Contexto en el que quieres obtener la longitud
     * @return longitud almancenada
     */
    public static String getStationLon(Context context){
        return context.getSharedPreferences(StationsBikesAndSlotsSP, Context.MODE_PRIVATE)
                .getString(STATION_LON, "");
    }

    /**
     * Guarda en el archivo de SharedPreferences un booleano que almacena si el servicio de entregar la ubicación del dispositivo está activo
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (boolean)
     */
    public static void saveLocationUpdates(Context context, boolean key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(RoutesSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Kept in the routes file and read back as false until first saved.
        editor.putBoolean(KEY_REQUESTING_LOCATION_UPDATES, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences un booleano que define si el servicio de entregar la ubicación del dispositivo está activo
     *
     * @param context Contexto en el que quieres obtener el booleano
     * @return Booleano que define si el servicio de entregar la ubicación del dispositivo está activo
     */
    public static boolean getLocationUpdates(Context context){
        return context.getSharedPreferences(RoutesSP, Context.MODE_PRIVATE)
                .getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false);
    }

    /**
     * Guarda en el archivo de SharedPreferences un timestamp que almacena cuando se actualización el servicio de estaciones (Todos los datos del atributo de estación). Esto para saber cuando se volvería a requerir al servicio.
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (long)
     */
    public static void saveStationRefreshTimestamp(Context context, long key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(StationsBikesAndSlotsSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Both refresh timestamps live in the stations file together with the coordinates. A read
        // before the first save returns 0, so the time elapsed since that value is as large as the
        // current time itself.
        editor.putLong(STATION_REFRESH_TIMESTAMP, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences el timestamp que almacena cuando se actualización el servicio de estaciones (Todos los datos del atributo de estación). Esto para saber cuando se volvería a requerir al servicio.
     *
     * @param context Contexto en el que quieres obtener el timestamp
     * @return timestamp que almacena cuando se actualización el servicio de estaciones (Todos los datos del atributo de estación)
     */
    public static long getStationRefreshTimestamp(Context context){
        return context.getSharedPreferences(StationsBikesAndSlotsSP, Context.MODE_PRIVATE)
                .getLong(STATION_REFRESH_TIMESTAMP, 0);
    }

    /**
     * Guarda en el archivo de SharedPreferences un timestamp que almacena cuando se actualización el servicio de estaciones, pero solo de los datos de ciclas disponibles por estación y de slots disponibles. Esto para saber cuando se volvería a requerir al servicio
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (long)
     */
    public static void saveStationBikesAndSlotsOnlyRefreshTimestamp(Context context, long key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(StationsBikesAndSlotsSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(STATION_BIKES_AND_SLOTS_ONLY_REFRESH_TIMESTAMP, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences el timestamp que almacena cuando se actualización el servicio de estaciones, pero solo de los datos de ciclas disponibles por estación y de slots disponibles. Esto para saber cuando se volvería a requerir al servicio
     *
     * @param context Contexto en el que quieres obtener el timestamp
     * @return timestamp que almacena cuando se actualización el servicio de estaciones, pero solo de los datos de ciclas disponibles por estación y de slots disponibles
     */
    public static long getStationBikesAndSlotsOnlyRefreshTimestamp(Context context){
        return context.getSharedPreferences(StationsBikesAndSlotsSP, Context.MODE_PRIVATE)
                .getLong(STATION_BIKES_AND_SLOTS_ONLY_REFRESH_TIMESTAMP, 0);
    }

    /**
     * Guarda en el archivo de SharedPreferences la latitud de los Transportes públicos.
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (String)
     */
    public static void savePublicTransportLatitude(Context context, String key){
        // Public transport coordinates are kept in the stations file, not in the public transport
        // file. Clearing one of those files leaves the other's related values in place.
        SharedPreferences sharedPreferences = context.getSharedPreferences(StationsBikesAndSlotsSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PUB_TRANSPORT_LAT, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences la latitud de los la Transportes públicos.
     *
     * @param context Contexto en el que quieres obtener la latitud
     * @return latitud de los Transportes públicos almancenada
     */
    public static String getPublicTransportLatitude(Context context){
        return context.getSharedPreferences(StationsBikesAndSlotsSP, Context.MODE_PRIVATE)
                .getString(PUB_TRANSPORT_LAT, "");
    }

    /**
     * Guarda en el archivo de SharedPreferences la longitud de los Transportes públicos.
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (String)
     */
    public static void savePublicTransportLongitude(Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(StationsBikesAndSlotsSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PUB_TRANSPORT_LON, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences la longitud de los Transportes públicos.
     *
     * @param context Contexto en el que quieres obtener la longitud
     * @return longitud de los Transportes públicos almancenada
     */
    public static String getPublicTransportLongitude(Context context){
        return context.getSharedPreferences(StationsBikesAndSlotsSP, Context.MODE_PRIVATE)
                .getString(PUB_TRANSPORT_LON, "");
    }

    /**
     * Guarda en el archivo de SharedPreferences el nombre de la Estación centro en el caso de ser pedido.
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (String)
     */
    public static void saveStationCenterName(Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(StationsBikesAndSlotsSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(STATION_CENTER_NAME, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences el nombre de la Estación centro en el caso de ser pedido.
     *
     * @param context Contexto en el que quieres obtener el nombre
     * @return nombre almacenado
     */
    public static String getStationCenterName(Context context){
        return context.getSharedPreferences(StationsBikesAndSlotsSP, Context.MODE_PRIVATE)
                .getString(STATION_CENTER_NAME, "");
    }

    /**
     * Guarda en el archivo de SharedPreferences en un booleano si los records de una ruta ya fueron revisados y recogidos.
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (boolean)
     */
    public static void saveRecordsLoaded(Context context, boolean key){
        // Kept in the routes file alongside the location-updates flag, and read back as false
        // until first saved.
        SharedPreferences sharedPreferences = context.getSharedPreferences(RoutesSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(RECORDS_LOADED, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences un booleano para saber si los records de una ruta ya fueron revisados y recogidos.
     *
     * @param context Contexto en el que quieres obtener el booleano
     * @return booleano para saber si los records de una ruta ya fueron revisados y recogidos
     */
    public static boolean getRecordsLoaded(Context context){
        return context.getSharedPreferences(RoutesSP, Context.MODE_PRIVATE)
                .getBoolean(RECORDS_LOADED, false);
    }

    /**
     * Obtiene la version del KMZ que ya está almacenado en SharedPreferences
     *
     * @param context Contexto en el que quieres obtener la versión almacenada
     * @param sharedPreferencesName  Clave con la que se almacenó la versión. Será distinta dependiendo de a que kmz se refiera.
     * @return versión almacenada en SharedPreferences para el KMZ
     */
    public static String getVersionOfKMZFromSharedPreferences(Context context, String sharedPreferencesName){
        // The caller-supplied name is used directly as the key in the public transport file. That
        // file also holds SHOW_PUB_TRANSPORTS, so a name equal to that key would put a string and
        // a boolean under one key, and the typed getter would then throw ClassCastException. The
        // default here is the string "0", not an empty string.
        return context.getSharedPreferences(PubTransportSP, Context.MODE_PRIVATE)
                .getString(sharedPreferencesName, "0");
    }

    /**
     * Almacena en SharedPreferences la versión del KMZ bajo la clave indicada.
     *
     * @param context Contexto en el que se almacena la versión
     * @param sharedPreferencesName  Clave con la que se almacena la versión. Será distinta dependiendo de a que kmz se refiera.
     * @param version  versión subida
     */
    public static void saveVersionOfKMZFromSharedPreferences(Context context, String version, String sharedPreferencesName){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PubTransportSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The argument order is (version, key), the reverse of the getter's key parameter
        // position. Swapping them stores the key name as the value under a key equal to the
        // version.
        editor.putString(sharedPreferencesName, version);
        editor.apply();
    }

    /**
     * Guarda en el archivo de SharedPreferences en un booleano si los Deberá enseñar las paradas de trnasportes dentro del mapa.
     *
     * @param context Contexto en el que se manda llamar el método
     * @param key Valor que quieres almacenar (boolean)
     */
    public static void saveShowPubTransports(Context context, boolean key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PubTransportSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SHOW_PUB_TRANSPORTS, key);
        editor.apply();
    }

    /**
     * Obtiene del archivo de SharedPreferences si Deberá enseñar las paradas de trnasportes dentro del mapa.
     *
     * @param context Contexto en el que quieres obtener el booleano
     * @return Si Deberá enseñar las paradas de transporte dentro del mapa
     */
    public static boolean getShowPubTransports(Context context){
        return context.getSharedPreferences(PubTransportSP, Context.MODE_PRIVATE)
                .getBoolean(SHOW_PUB_TRANSPORTS, false);
    }


    /**
     * Stores the given count as is. Any counting up is left to the caller, which reads
     * getCountDialog first.
     */
    public static void saveCountDialog(Context context, int key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(DialogSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(COUNTDIALOG, key);
        editor.apply();
    }
    /**
     * Defaults to 0 before the first save.
     */
    public static int getCountDialog(Context context){
        return context.getSharedPreferences(DialogSP, Context.MODE_PRIVATE)
                .getInt(COUNTDIALOG, 0);
    }

    public static void saveShowDialog(Context context, boolean key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(DialogSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SHOWDIALOG, key);
        editor.apply();
    }
    public static boolean getShowDialog(Context context){
        return context.getSharedPreferences(DialogSP, Context.MODE_PRIVATE)
                .getBoolean(SHOWDIALOG, false);
    }

    public static void saveCurrentDateDialog(Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(DialogSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CURRENTDATEDIALOG, key);
        editor.apply();
    }
    /**
     * Stored as free text in whatever format the caller wrote, with "" meaning nothing has been
     * saved.
     */
    public static String getCurrentDateDialog(Context context){
        return context.getSharedPreferences(DialogSP, Context.MODE_PRIVATE)
                .getString(CURRENTDATEDIALOG, "");
    }


    public static void saveHasRefreshTokenExpired(Context context, boolean key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppDataSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(REFRESH_TOKEN_STATUS, key);
        editor.apply();
    }

    /**
     * Stored under REFRESH_TOKEN_STATUS in the app data file, and reads false when never written.
     */
    public static boolean getHasRefreshTokenExpired(Context context){
        return context.getSharedPreferences(AppDataSP, Context.MODE_PRIVATE)
                .getBoolean(REFRESH_TOKEN_STATUS, false);
    }

    public static void saveFirstTimeEntered(Context context, boolean key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppDataSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRST_TIME_ENTERED, key);
        editor.apply();
    }

    /**
     * Defaults to false, so before the first save a caller cannot tell "never set" from an
     * explicit false.
     */
    public static boolean getFirstTimeEntered(Context context){
        return context.getSharedPreferences(AppDataSP, Context.MODE_PRIVATE)
                .getBoolean(FIRST_TIME_ENTERED, false);
    }

    public static void saveHasApplicationbeenUpdated(Context context, boolean key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppDataSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(HAS_APPLICATION_BEEN_UPDATED, key);
        editor.apply();
    }

    public static boolean getHasApplicationbeenUpdated(Context context){
        return context.getSharedPreferences(AppDataSP, Context.MODE_PRIVATE)
                .getBoolean(HAS_APPLICATION_BEEN_UPDATED, false);
    }

    /**
     * This flag sits in the app data file, not the dialog file where the dialog count and date are
     * kept.
     */
    public static boolean getIsDialogOpened(Context context){
        return context.getSharedPreferences(AppDataSP, Context.MODE_PRIVATE)
                .getBoolean(IS_DIALOG_OPENED, false);
    }

    public static void saveIsDialogOpened(Context context, boolean key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppDataSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_DIALOG_OPENED, key);
        editor.apply();
    }

    /**
     * The same file and key are set to false by each of the three push-state setters below.
     */
    public static void setRegisterRequestOnGoingStopper(Context context, boolean key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppDataSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(REGISTER_OR_UNREGISTER_CALL_ONGOING, key);
        editor.apply();
    }

    /**
     * Unlike the other flags this one defaults to true, so before anything has written it, the
     * call reads as already ongoing.
     */
    public static boolean getRegisterRequestOnGoingStopper(Context context){
        return context.getSharedPreferences(AppDataSP, Context.MODE_PRIVATE)
                .getBoolean(REGISTER_OR_UNREGISTER_CALL_ONGOING, true);
    }

    /*
        Settings
     */

    public static int getSettingsValueID(Context context, String settingID, int defaultID) {
        // All settings accessors share one file and take the key from the caller.
        // getSettingsValueID, getStartUpScreen and getMapType read ints the same way, so for one
        // key they return the same value. Reading a key with a different type than it was saved
        // with throws ClassCastException, for example getMapType on a key written by
        // setRefreshTime.
        return context.getSharedPreferences(SettingsSP, Context.MODE_PRIVATE).getInt(settingID, defaultID);
    }

    public static void saveSettingsValueID(Context context, String settingID, int selectedID) {
        context.getSharedPreferences(SettingsSP, Context.MODE_PRIVATE).edit().putInt(settingID, selectedID).apply();
    }

    public static String getDistanceUnits(Context context, String settingID, String defaultString) {
        // The caller's default is returned only when the key is absent; a stored empty string is
        // returned as is.
        return context.getSharedPreferences(SettingsSP, Context.MODE_PRIVATE).getString(settingID, defaultString);
    }

    public static void setDistanceUnit(Context context, String settingID, String selectedID) {
        context.getSharedPreferences(SettingsSP, Context.MODE_PRIVATE).edit().putString(settingID, selectedID).apply();
    }

    public static int getStartUpScreen(Context context, String settingID, int defaultID) {
        return context.getSharedPreferences(SettingsSP, Context.MODE_PRIVATE).getInt(settingID, defaultID);
    }

    public static void setStartUpScreen(Context context, String settingID, int selectedID) {
        context.getSharedPreferences(SettingsSP, Context.MODE_PRIVATE).edit().putInt(settingID, selectedID).apply();
    }

    public static int getMapType(Context context, String settingID, int defaultID) {
        return context.getSharedPreferences(SettingsSP, Context.MODE_PRIVATE).getInt(settingID, defaultID);
    }

    public static void setMapType(Context context, String settingID, int selectedID) {
        context.getSharedPreferences(SettingsSP, Context.MODE_PRIVATE).edit().putInt(settingID, selectedID).apply();
    }

    /**
     * This accessor is long-typed, so a key written through one of the int setters throws
     * ClassCastException when read here.
     */
    public static long getRefreshTime(Context context, String settingID, long defaultID) {
        return context.getSharedPreferences(SettingsSP, Context.MODE_PRIVATE).getLong(settingID, defaultID);
    }

    public static void setRefreshTime(Context context, String settingID, long selectedID) {
        context.getSharedPreferences(SettingsSP, Context.MODE_PRIVATE).edit().putLong(settingID, selectedID).apply();
    }

    public static String getFirebaseToken(Context context) {
        // Returns "" until a token has been stored.
        return context.getSharedPreferences(FirebaseSP, Context.MODE_PRIVATE).getString(FIREBASE_TOKEN, "");
    }

    public static void setFirebaseToken(Context context, String token) {
        context.getSharedPreferences(FirebaseSP, Context.MODE_PRIVATE).edit().putString(FIREBASE_TOKEN, token).apply();
    }

    public static String getDeviceRandomUUID(Context context) {
        // Both the UUID read here and any newly generated one are kept in the Firebase preferences
        // file.
        String uuid = context.getSharedPreferences(FirebaseSP, Context.MODE_PRIVATE).getString(DEVICE_UUID, "");
        Log.d("UUID", " -->" + uuid);
        if (uuid == "") {
            uuid = setDeviceRandomUUID(context);
        }
        return uuid;
    }

    public static String getUserTokenSavedForUnregisterCall(Context context) {
        return context.getSharedPreferences(FirebaseSP, Context.MODE_PRIVATE).getString(UNREGISTER_USER_TOKEN, "");
    }

    public static void setUserTokenSavedForUnregisterCall(Context context, String token) {
        context.getSharedPreferences(FirebaseSP, Context.MODE_PRIVATE).edit().putString(UNREGISTER_USER_TOKEN, token).apply();
    }

    public static String setDeviceRandomUUID(Context context) {
        // Every call makes a new random UUID and overwrites the stored one. Calling this directly,
        // rather than through getDeviceRandomUUID, changes the identifier returned by all later
        // reads.
        String uuid = UUID.randomUUID().toString();
        context.getSharedPreferences(FirebaseSP, Context.MODE_PRIVATE).edit().putString(DEVICE_UUID, uuid).apply();
        return uuid;
    }


    /**
     * The two push flags together encode one state. Register ok and unregister ok both true means
     * nothing is pending. Register false with unregister true means a register is needed, and
     * register true with unregister false means an unregister is needed. Each setter writes both
     * flags through one editor and one apply, so the pair changes together.
     */
    public static void setRegisterAndUnregisterPushSendedCorrectly(Context context) {
        Log.d("tokens", "setRegisterAndUnregisterPushSendedCorrectly PUSH_REGISTER_DEVICE_OK --> true   PUSH_UNREGISTER_DEVICE_OK --> true ");
        SharedPreferences sharedPreferences = context.getSharedPreferences(FirebaseSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PUSH_REGISTER_DEVICE_OK, true);
        editor.putBoolean(PUSH_UNREGISTER_DEVICE_OK, true);
        editor.apply();

        // Clears the ongoing flag in the app data file with its own apply. The push flags and this
        // flag are therefore two independent writes to two files.
        setRegisterRequestOnGoingStopper(context, false);
    }

    public static void setPushRegisterDeviceRequired(Context context) {
        Log.d("tokens", "setPushRegisterDeviceRequired PUSH_REGISTER_DEVICE_OK --> false   PUSH_UNREGISTER_DEVICE_OK --> true ");
        SharedPreferences sharedPreferences = context.getSharedPreferences(FirebaseSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PUSH_REGISTER_DEVICE_OK, false);
        editor.putBoolean(PUSH_UNREGISTER_DEVICE_OK, true);
        editor.apply();

        setRegisterRequestOnGoingStopper(context, false);
    }

    public static void setPushUnegisterDeviceRequired(Context context) {
        Log.d("tokens", "setPushUnegisterDeviceRequired PUSH_REGISTER_DEVICE_OK --> true   PUSH_UNREGISTER_DEVICE_OK --> false ");
        SharedPreferences sharedPreferences = context.getSharedPreferences(FirebaseSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PUSH_REGISTER_DEVICE_OK, true);
        editor.putBoolean(PUSH_UNREGISTER_DEVICE_OK, false);
        editor.apply();

        setRegisterRequestOnGoingStopper(context, false);
    }

    public static boolean getPushRegisterDeviceNeeded(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FirebaseSP, Context.MODE_PRIVATE);
        // Both flags default to false, a pair none of the three setters ever writes. With neither
        // key stored, this method and getPushUnregisterDeviceNeeded both return false.
        boolean pushRegisterStatus = sharedPreferences.getBoolean(PUSH_REGISTER_DEVICE_OK, false);
        boolean pushUnRegisterStatus = sharedPreferences.getBoolean(PUSH_UNREGISTER_DEVICE_OK, false);

        Log.d("tokens", "getREGISTERDEVICE" + ((!pushRegisterStatus && pushUnRegisterStatus)));
        // For example, register false with unregister true gives true, while the pair written by
        // setRegisterAndUnregisterPushSendedCorrectly gives false.
        return (!pushRegisterStatus && pushUnRegisterStatus);
    }

    public static boolean getPushUnregisterDeviceNeeded(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FirebaseSP, Context.MODE_PRIVATE);
        boolean pushRegisterStatus = sharedPreferences.getBoolean(PUSH_REGISTER_DEVICE_OK, false);
        boolean pushUnRegisterStatus = sharedPreferences.getBoolean(PUSH_UNREGISTER_DEVICE_OK, false);

        Log.d("tokens", "getUNREGISTERDEVICE" + ((pushRegisterStatus && !pushUnRegisterStatus)));
        // True only for the pair written by setPushUnegisterDeviceRequired.
        return (pushRegisterStatus && !pushUnRegisterStatus);
    }


    public static void setCheckDeviceLastTimeSeen(Context context, String typeOfNotification) {
        // The time is saved as a decimal string of milliseconds since the epoch, not as a long, so
        // readers must parse it. The getter returns "" when the time was never set.
        String lastTimeSeen = Long.valueOf(System.currentTimeMillis()).toString();

        SharedPreferences sharedPreferences = context.getSharedPreferences(CheckDeviceSP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key is the prefix joined directly to the notification type, with no separator: for a
        // type "A" the key is "CHECK_DEVICE_LAST_TIME_SEENA". A null type becomes the text "null"
        // inside the key.
        editor.putString(CHECK_DEVICE_LAST_TIME_SEEN + typeOfNotification, lastTimeSeen);
        editor.apply();
    }

    public static String getCheckDeviceLastTimeSeen(Context context, String typeOfNotification) {
        // Types that share a prefix can collide: type "A1" with this prefix gives the same key as
        // it would for any other caller building "CHECK_DEVICE_LAST_TIME_SEEN" + "A" + "1".
        return context.getSharedPreferences(CheckDeviceSP, Context.MODE_PRIVATE).getString(CHECK_DEVICE_LAST_TIME_SEEN + typeOfNotification, "");
    }

    public static void deleteCheckDeviceLastTimeSeen(Context context, String typeOfNotification) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CheckDeviceSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // After the key is removed, the getter returns "" again for this type.
        editor.remove(CHECK_DEVICE_LAST_TIME_SEEN + typeOfNotification);
        editor.apply();
    }

    public static void setDialogDontShowAgain(Context context, boolean dontShowAgain, String typeOfNotification) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CheckDeviceSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Uses the same prefix-plus-type scheme, so each notification type keeps its own flag.
        editor.putBoolean(CHECK_DEVICE_DONT_SHOW_AGAIN + typeOfNotification, dontShowAgain);
        editor.apply();
    }

    public static boolean getDialogDontShowAgain(Context context, String typeOfNotification) {
        // Returns false for any type that has never been marked or whose flag was deleted.
        return context.getSharedPreferences(CheckDeviceSP, Context.MODE_PRIVATE).getBoolean(CHECK_DEVICE_DONT_SHOW_AGAIN + typeOfNotification, false);
    }

    public static void deleteDialogDontShowAgain(Context context, String typeOfNotification) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CheckDeviceSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(CHECK_DEVICE_DONT_SHOW_AGAIN + typeOfNotification);
        editor.apply();
    }
}
