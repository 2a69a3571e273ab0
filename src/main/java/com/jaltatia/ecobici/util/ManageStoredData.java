/*
 * Clears locally stored app data in three ways. Realm helper classes delete stations, routes, Cac
 * records and public-transport records. The delete*SPFile methods remove shared-preferences XML
 * files by absolute path. deleteOldCheckDeviceMessages prunes per-device entries whose stored time
 * is 30 or more days old. Every method is static and independent, and each Realm deleter builds a
 * fresh helper from the given context for one call.
 */
package com.jaltatia.ecobici.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jaltatia.ecobici.realmdb.RealmDBCac;
import com.jaltatia.ecobici.realmdb.RealmDBPublicTransport;
import com.jaltatia.ecobici.realmdb.RealmDBRoutes;
import com.jaltatia.ecobici.realmdb.RealmDBStations;

import java.io.File;
import java.util.Map;

public class ManageStoredData {

    public static void deleteStationsFromRealm(Context context) {
        RealmDBStations realmDBStations = new RealmDBStations(context);
        realmDBStations.deleteStationsFromJson();
    }

    public static void deleteAllRoutesFromRealm(Context context) {
        RealmDBRoutes realmDBRoutes = new RealmDBRoutes(context);
        realmDBRoutes.deleteRoutes();
    }

    public static void deleteCacsFromRealm(Context context) {
        RealmDBCac realmDBCac = new RealmDBCac(context);
        realmDBCac.deleteAllCacFromRealm();
    }

    public static void deletePublicTransportFromRealm(Context context) {
        RealmDBPublicTransport realmDBPublicTransport = new RealmDBPublicTransport(context);
        // Public-transport data is deleted under two record kinds, "LINE" and "STATION".
        realmDBPublicTransport.deleteAllRecords("LINE");
        realmDBPublicTransport.deleteAllRecords("STATION");
    }

    public static void deleteMyPrefsSPFile() {
        // File.delete() returns false when the file is missing or cannot be removed. The result is
        // ignored here and in the other SPFile methods, so none of them report failure. The path
        // is fixed, not derived from the context's data directory.
        File file = new File("/data/data/be.antwerpen.velo/shared_prefs/MyPrefsFile.xml");
        file.delete();
    }

    public static void deleteTokensSPFile() {
        File file = new File("/data/data/be.antwerpen.velo/shared_prefs/tokensPreferences.xml");
        file.delete();
    }

    public static void deleteSettingsSPFile() {
        File file = new File("/data/data/be.antwerpen.velo/shared_prefs/settingsPreferences.xml");
        file.delete();
    }

    public static void deleteStationsSPFile() {
        File file = new File("/data/data/be.antwerpen.velo/shared_prefs/stationsBikesAndSlotsPreferences.xml");
        file.delete();
    }

    public static void deleteRoutesSPFile() {
        File file = new File("/data/data/be.antwerpen.velo/shared_prefs/routesPreferences.xml");
        file.delete();
    }

    public static void deleteAppSPFile() {
        File file = new File("/data/data/be.antwerpen.velo/shared_prefs/appDataSharedPreferences.xml");
        file.delete();
    }

    public static void deletePubTransportSPFile() {
        File file = new File("/data/data/be.antwerpen.velo/shared_prefs/pubTransportPreferences.xml");
        file.delete();
    }

    public static void deleteDialogSPFile() {
        File file = new File("/data/data/be.antwerpen.velo/shared_prefs/dialogPreferences.xml");
        file.delete();
    }

    /**
     * Scans every entry in CheckDevicePreferences. For each key containing
     * CHECK_DEVICE_LAST_TIME_SEEN whose value is an expired millisecond timestamp, it removes that
     * device's entries through SharedPreferencesUtils.
     */
    public static void deleteOldCheckDeviceMessages(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CheckDevicePreferences", Context.MODE_PRIVATE);

        Map<String,?> keys = sharedPreferences.getAll();

        for(Map.Entry<String,?> entry : keys.entrySet()){
            if (entry.getKey().contains("CHECK_DEVICE_LAST_TIME_SEEN")) {
                Log.d("map values", entry.getKey() + ": " + entry.getValue().toString());

                // The value is parsed with Long.parseLong, so a non-numeric value throws
                // NumberFormatException and ends the scan.
                if (hasBeenStoredForMoreThanAMonth(entry.getValue().toString())) {
                    // the part of the key after the prefix identifies the device
                    String uniqueID = entry.getKey().split("CHECK_DEVICE_LAST_TIME_SEEN")[1];
                    // For the key CHECK_DEVICE_LAST_TIME_SEENab12, split gives an empty first part
                    // and "ab12", so "ab12" is passed to both deletes.
                    SharedPreferencesUtils.deleteCheckDeviceLastTimeSeen(context, uniqueID);
                    SharedPreferencesUtils.deleteDialogDontShowAgain(context, uniqueID);
                }
            }
        }

    }

    private static boolean hasBeenStoredForMoreThanAMonth(String timeStored) {
        Long timeStoredLong = Long.parseLong(timeStored);
        // 30*24*60*60 is 2,592,000 as an int, and the final 1000L promotes the product to long,
        // giving 2,592,000,000 ms. That value is above the int maximum of about 2.1 billion, so it
        // could not be computed in int.
        Long monthInMillis = 30*24*60*60*1000L;
        Long monthAfterTimeStoredLong = timeStoredLong + monthInMillis;
        // Uses >=, so an entry exactly 30 days old counts as expired. A value stored as 1,000
        // expires once the clock reads 2,592,001,000.
        return (System.currentTimeMillis() >= monthAfterTimeStoredLong);
    }
}
