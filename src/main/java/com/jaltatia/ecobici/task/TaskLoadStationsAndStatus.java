package com.jaltatia.ecobici.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltatia.ecobici.SmartbikeApplication;
import com.jaltatia.ecobici.events.StationStatusUpdatedEvent;
import com.jaltatia.ecobici.realmdb.RealmDBStations;
import com.jaltatia.ecobici.util.ConfigUtil;
import com.jaltatia.ecobici.util.ExceptionHandler;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.HTTPDataHandler;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.SpinnerCallbacks;
import com.jaltatia.ecobici.util.TokenUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AsyncTask that loads the stations (saves them on the local database) and after, it loads the stations' status (saves them on the local database to be shown on the markers).
 * The stations are only requested if the local stations timestamp is no longer valid or the application has been updated.
 * The stations' status is always requested afterwards.
 */
public class TaskLoadStationsAndStatus extends AsyncTask<String, Void, Void> {

    private static final String JSON_TYPE_STATIONS = "stations";
    private static final String JSON_TYPE_STATIONS_STATUS = "stationsStatus";

    private static final String TAG = TaskLoadStationsAndStatus.class.getName();
    /**
     * Static so the static loadStatus and sendStatusRefreshedMessage can reach it; every
     * constructor replaces it, so all instances use the context of the most recently created task.
     */
    private static WeakReference<Context> contextRef;
    private WeakReference<View> spinnerRefreshInfoRef;
    private SpinnerCallbacks spinnerCallbacks;
    private String token;

    private TokenUtils tokenUtils = new TokenUtils();


    /**
     * Without a spinner view, onPostExecute has nothing to hide.
     */
    public TaskLoadStationsAndStatus(Context context) {
        contextRef = new WeakReference<Context>(context);
        spinnerRefreshInfoRef = null;
    }

    public TaskLoadStationsAndStatus(Context context, View spinnerRefreshInfo) {
        contextRef = new WeakReference<Context>(context);
        spinnerRefreshInfoRef = new WeakReference<>(spinnerRefreshInfo);

    }


    public void setSpinnerCallbacks(SpinnerCallbacks spinnerCallbacks) {
        this.spinnerCallbacks = spinnerCallbacks;
    }


    @Override
    protected Void doInBackground(String... params) {
        try {
            // If the context has been collected, get() returns null and the exception lands in the
            // catch below, so neither request runs.
            Log.d(TAG, "***TaskLoadStationAndStatus check if the user is logged -->" + TokenUtils.canUseUserToken(contextRef.get().getApplicationContext()));

            // A usable user token is preferred; otherwise the client credentials token is
            // validated and used for both requests.
            if (TokenUtils.canUseUserToken(contextRef.get().getApplicationContext())) {

                token = SharedPreferencesUtils.getUserAccessToken(contextRef.get().getApplicationContext());
                Log.d(TAG, "***TaskLoadStationAndStatus utiliza token de user token");
            } else {
                token = TokenUtils.validateClientCredentialsToken(contextRef.get().getApplicationContext());
                Log.d(TAG, "***TaskLoadStationAndStatus utiliza token de clientCredentials token");
            }

            // First we request all "ecobici" stations from the server and save them locally, only if they had changed since the local timestamp
            Log.d(TAG, "***TaskLoadStationAndStatus request stations");
            // The returned error flag is not checked, so the status request below runs even when
            // the stations step failed.
            requestStations(token);

            // After requesting all the stations on "requestStations", we request all the stations' status from the server. And save them locally too
            Log.d(TAG, "***TaskLoadStationAndStatus request status");
            requestStatus(token);
        } catch (Exception e) {
            FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(e);
            final String methodName = "onCreate";
            Log.e(methodName, "Error validating token");
        }

        return null;
    }


    /**
     * Method to be called when the process has been cancelled
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }


    /**
     * Method executed as soon as the Async calls ends, it hides the spinner if it is visible
     *
     * @param result result of the Asynctask
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The view may have been collected, and it is only hidden while still visible.
        if (spinnerRefreshInfoRef != null && spinnerRefreshInfoRef.get() != null && spinnerRefreshInfoRef.get().getVisibility() == View.VISIBLE) {
            spinnerRefreshInfoRef.get().setVisibility(View.GONE);
        }
    }


    private boolean requestStations(String token) {
        Log.d(TAG, "***TaskLoadStationAndStatus requestStations");
        boolean error = false;
        long startTime = System.currentTimeMillis();

        try {
            RealmDBStations realmDBStations = new RealmDBStations(contextRef.get());


            // When neither condition holds, no network call is made and the method returns false.
            if ((realmDBStations.validateTimeStamp()) || (appHasBeenUpdated())) {
                //new timestamp so we must ask the server for new stations
                if (spinnerCallbacks != null) {
                    spinnerCallbacks.showSpinner();
                }
                ConfigUtil configUtil = new ConfigUtil(contextRef.get().getApplicationContext());
                // The token is appended directly after the stations path, so that path must end
                // where the token belongs. getJson returns null on any failure.
                final JSONArray jsonStation = getJson(JSON_TYPE_STATIONS, configUtil.getAPI_HOST() + configUtil.getURL_STATIONS() + token);


                // The refresh timestamp is written before the response is used, so it is stored
                // even when jsonStation is null.
                SharedPreferencesUtils.saveStationRefreshTimestamp(contextRef.get(), Calendar.getInstance().getTimeInMillis());
                Log.d("---MAPS", "calls: llamada jsonStation: " + jsonStation);

                long endTime = System.currentTimeMillis();
                Log.d(TAG, "Execution time requestStations: " + (endTime - startTime) + " ms");

                startTime = System.currentTimeMillis();
                // An empty local table is filled from the JSON text; otherwise the existing
                // stations are updated from the array.
                if (realmDBStations.getAllStations().isEmpty()) {
                    realmDBStations.createStationsFromJson(jsonStation.toString());
                    Log.d(TAG, "requestStations: Create Stations");
                } else {
                    realmDBStations.updateStationsFromJson(jsonStation);
                    Log.d(TAG, "requestStations: Update Stations");
                }

                Log.d(TAG, "requestStations: Create Stations");

                endTime = System.currentTimeMillis();
                Log.d(TAG, "Execution time saveStations: " + (endTime - startTime) + " ms");
            }
        } catch (Exception ex) {

            Log.d(TAG, "---MAPS requestStationsCatch ex -->" + ex.getMessage());
            // The anonymous class's enclosing method supplies the name "requestStations" for the
            // log.
            ExceptionHandler.printExceptionStackTrace(TaskLoadStationsAndStatus.class.getSimpleName(), new Object() {
            }.getClass().getEnclosingMethod().getName(), ex);
            FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(ex);
            error = true;
        }

        // true means an error occurred.
        return error;

    }

    private boolean appHasBeenUpdated(){
        if (SharedPreferencesUtils.getHasApplicationbeenUpdated(contextRef.get())){
            Log.d("---MAPS ", "appHasBeeUpdated: true");
            return true;

        }else {
            Log.d("---MAPS ", "appHasBeeUpdated: false");
            return false;
        }
    }


    /**
     * Request the current status from the API server, saves them locally to be shown
     *
     * @return true if an error occurred.
     */
    public boolean requestStatus(String token) {
        // The spinner is only shown here; in this class, only onPostExecute hides anything, and it
        // acts on spinnerRefreshInfoRef.
        if (spinnerCallbacks != null) {
            spinnerCallbacks.showSpinner();
        }
        boolean error = false;
        long startTime = System.currentTimeMillis();

        Log.d("---MAPS", "requestStatus");

        try {
            ConfigUtil configUtil = new ConfigUtil(contextRef.get().getApplicationContext());
            // jsonStatus is null when the request or parsing failed, and it is passed on to
            // loadStatus as is.
            final JSONArray jsonStatus = getJson(JSON_TYPE_STATIONS_STATUS, configUtil.getAPI_HOST() + configUtil.getURL_STATUS() + token);
            Log.d("calls", " Status JSON --> " + jsonStatus);
            Log.d("---MAPS", "calls Status JSON --> " + jsonStatus);

            long endTime = System.currentTimeMillis();
            Log.d(TAG, "Execution time requestStatus: " + (endTime - startTime) + " ms");

            // loadStatus catches its own exceptions, so a failure while saving does not set error
            // to true.
            loadStatus(jsonStatus);
        } catch (Exception ex) {
            FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(ex);
            final String methodName = "requestStatus";
            Log.e(methodName, "Unable to request Status: " + ex);
            error = true;
        }

        return error;
    }


    /**
     * Static, so it depends on the static contextRef.
     */
    private static void loadStatus(final JSONArray jsonStatus) {
        long startTime = System.currentTimeMillis();

        try {
            new RealmDBStations(contextRef.get()).updateJSONStatus(jsonStatus);
            // Listeners are notified only after the status update returned without throwing.
            sendStatusRefreshedMessage();
        } catch (Exception e) {
            FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(e);
            ExceptionHandler.printExceptionStackTrace(TaskLoadStationsAndStatus.class.getSimpleName(), new Object() {
            }.getClass().getEnclosingMethod().getName(), e);

        }

        long endTime = System.currentTimeMillis();
        Log.d(TAG, "Execution time saveStatus: " + (endTime - startTime) + " ms");
    }


    private static void sendStatusRefreshedMessage() {
        Log.d("sender", "Broadcasting message: statusRefreshed");
        Log.d(TAG, "sendStatusRefreshedMessage");
        // Receivers must register for this exact action string.
        Intent intent = new Intent("statusRefreshed");
        // You can also include some extra data.
        intent.putExtra("message", "Status refreshed!");
        // Both a local broadcast and an event bus post are sent, so listeners on either channel
        // are notified.
        LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);
        SmartbikeApplication.getApplication().getEventBus().post(new StationStatusUpdatedEvent());
    }


    /**
     * Method that performs a GET to the server, according to the parameters passed.
     *
     * @param jsonType          Type of something to request (stations or stations status)
     * @param url               URL to look for
     * @return JSONArray        The array found under jsonType in the response, or null on error
     */
    private static JSONArray getJson(String jsonType, String url) {
        // Stays null if fetching fails, if the body is not a JSON object, or if jsonType is
        // missing or not an array.
        JSONArray json = null;
        final HTTPDataHandler hh = new HTTPDataHandler();

        try {

            JSONObject jsonParent = new JSONObject(hh.getHTTPData(url));

            Log.d("URL response", "-> " + jsonParent);
            json = jsonParent.getJSONArray(jsonType);

        } catch (Exception ex) {
            Log.d("---MAPS", " calls: exception in getJSON of stations -> " + ex.toString());
            FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(ex);
            ExceptionHandler.printExceptionStackTrace(TaskLoadStationsAndStatus.class.getSimpleName(), new Object() {
            }.getClass().getEnclosingMethod().getName(), ex);
        }

        return json;
    }

}
