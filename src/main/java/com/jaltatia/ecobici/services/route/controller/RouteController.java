/*
 * Records a bike route as location fixes arrive and hands the finished route to a map screen.
 * startRoute seeds the point, speed and timestamp lists with the first fix and asks the listener
 * to draw a start marker and an initial polyline. Each doOnLocationChanged then extends that
 * polyline, adds the segment length to the running distance and appends to the three lists.
 * stopRoute and recreateRoute add or redraw markers from the stored points, and loadRouteMap packs
 * the totals into a Bundle for RouteMapFragment. startRoute must run before the other route
 * methods, because the lists stay null until then and the resulting exceptions are only logged.
 */
package com.jaltatia.ecobici.services.route.controller;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.PolyUtil;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.SmartbikeApplication;
import com.jaltatia.ecobici.fragment.RouteMapFragment;
import com.jaltatia.ecobici.util.ExceptionHandler;
import com.jaltatia.ecobici.util.MixUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Controlador de la ruta que actua entre el servicio y la actividad para la gestion
 * de las acciones que ocurren en el mapa relativas a la ruta
 *
 */
public class RouteController {

    // Clase y Constantes
    private static final String TAG = RouteController.class.getName();
    /**
     * Passed as startOrEnd to addPolylineIcon to pick the end or the start icon.
     */
    public static final int ROUTE_MARKER_END = 0;
    public static final int ROUTE_MARKER_START = 1;

    // Listener
    private OnRouteLocationChangedListener routeLocationChangedListener;

    // Mapas
    private Polyline polyline;
    /**
     * Gets one entry per location update: whatever polyline drawPolyline returned, which may be
     * the same object each time.
     */
    private ArrayList<Polyline> polylineRoutes = new ArrayList<>();
    /**
     * Filled by startRoute, stopRoute and recreateRoute; recreateRoute empties it before adding
     * again.
     */
    private ArrayList<Marker> markerInitEndRoutes = new ArrayList<>();
    /**
     * Route points in arrival order, with the start point at index 0; null until startRoute runs.
     */
    private ArrayList<LatLng> routeList;
    /**
     * Running total in metres, the unit Location.distanceBetween reports.
     */
    private float distanceRoute;
    private int routeId = 0;
    /**
     * Parallel to routeSpeedTimestamps: entry i is the speed in m/s reported by the fix recorded
     * at timestamp i in milliseconds.
     */
    private ArrayList<Float> routeSpeed;
    private ArrayList<Long> routeSpeedTimestamps;
    /**
     * Only the exact, case-sensitive value "electric" changes behaviour, forcing calories to 0 in
     * setRouteBundle.
     */
    private String bikeType = "normal";

    // Contexto de la Aplicacion
    private Context mContext;

    public RouteController(FragmentActivity mContext, OnRouteLocationChangedListener routeLocationChangedListener) {
        Log.d(TAG, "RouteController");
        this.mContext = mContext;
        this.routeLocationChangedListener = routeLocationChangedListener;
    }

    /**
     * Float formatted as text, for example 1234.5f gives "1234.5".
     */
    public String getDistanceRoute() {
        return String.valueOf(distanceRoute);
    }

    /**
     * Inicializa la instancia de ruta en el servicio.
     */
    public void startRoute(Location location) {
        Log.d(TAG, "startRoute");
        // If either listener call throws, the catch skips the reset below, so the lists keep their
        // previous route or stay null.
        try {
            // Creamos Marcadores y Polylines
            markerInitEndRoutes.add(routeLocationChangedListener.addPolylineIcon(ROUTE_MARKER_START, location.getLatitude(),
                    location.getLongitude()));
            // The returned polyline is the one later extended by drawPolyline.
            polyline = routeLocationChangedListener.addInitialPolyline(location.getLatitude(), location.getLongitude());

            // Guardamos los datos de la ruta
            this.distanceRoute = 0;
            // A new list replaces the old one, so a list obtained earlier from getRouteList keeps
            // the previous route's points.
            routeList = new ArrayList<>();
            routeList.add(new LatLng(location.getLatitude(), location.getLongitude()));
            routeSpeed = new ArrayList<>();
            routeSpeedTimestamps = new ArrayList<>();
            // Location.getSpeed gives 0.0 when the fix has no speed, so a zero is recorded rather
            // than skipped.
            routeSpeed.add(location.getSpeed());
            routeSpeedTimestamps.add(System.currentTimeMillis());
        } catch (Exception ex) {
            // The anonymous subclass only serves to obtain the enclosing method's name for the
            // log; the exception is not passed on to the caller.
            ExceptionHandler.printExceptionMessage(getClass().getSimpleName(), new Object() {
            }.getClass().getEnclosingMethod().getName(), ex);
        }
    }

    /**
     * Para la instancia de ruta en el servicio.
     */
    public void stopRoute(Location location) {
        // Without a try block, a null location or listener throws to the caller; the stored route
        // data is not touched.
        markerInitEndRoutes.add(routeLocationChangedListener.addPolylineIcon(ROUTE_MARKER_END, location.getLatitude(),
                location.getLongitude()));
    }

    /**
     * Recrea la ruta a partir de los puntos guardados anteriormente
     *
     * @param settingChange indica si se añade el marcador final
     */
    //TODO revisar
    public void recreateRoute(boolean settingChange) {
        try {
            // Only the list is emptied here; the code shown does not remove marker objects from
            // the map.
            markerInitEndRoutes.clear(); // Limpiamos cualquier rastro
            // Primer marcador
            markerInitEndRoutes.add(routeLocationChangedListener.addPolylineIcon(ROUTE_MARKER_START, routeList.get(0).latitude,
                    routeList.get(0).longitude));
            // Needs at least one stored point; with an empty or null routeList the get(0) call
            // throws and is only logged.
            polyline = routeLocationChangedListener.addInitialPolyline(routeList.get(0).latitude, routeList.get(0).longitude);
            // Resto de marcadores
            for (int cont = 1; cont < routeList.size(); cont++) {
                // Extends the polyline once per remaining point, so three stored points give the
                // initial polyline plus two drawPolyline calls.
                polyline = routeLocationChangedListener.drawPolyline(polyline, routeList.get(cont).latitude, routeList.get(cont).longitude);
            }
            // Marcador final
            if (settingChange && routeList.size() >= 2 && routeList.get(1) != null) {
                markerInitEndRoutes.add(routeLocationChangedListener.addPolylineIcon(ROUTE_MARKER_END, routeList.get(1).latitude,
                        routeList.get(1).longitude));
            }
        } catch (Exception ex) {
            ExceptionHandler.printExceptionMessage(getClass().getSimpleName(), new Object() {
            }.getClass().getEnclosingMethod().getName(), ex);
        }
    }

    /**
     * Calcula la distancia entre dos puntos.
     */
    public float calculateDistance(double beginLatitude, double beginLongitude,
                                   double endLatitude, double endLongitude) {
        Log.d(TAG, "calculateDistance");
        // Receives the distance in metres; it stays 0 if distanceBetween throws, so the method
        // then returns 0.
        float[] distance = new float[1];
        try {
            android.location.Location.distanceBetween(beginLatitude, beginLongitude, endLatitude,
                    endLongitude, distance);
        } catch (Exception ex) {
            ExceptionHandler.printExceptionMessage(getClass().getSimpleName(), new Object() {
            }.getClass().getEnclosingMethod().getName(), ex);
        }
        return distance[0];
    }

    /**
     * Carga la vista para mostrar la ruta y se le pasan los datos a la misma
     */
    public void loadRouteMap(FragmentManager fragmentManager, long timeRoute) {
        Log.d(TAG, "loadRouteMap");
        try {
            // Creamos nuevo fragmento con la ruta en el mapa
            SmartbikeApplication.getApplication().setCurrentMenuScreen(21);
            Fragment fragment = new RouteMapFragment();
            // The Bundle is built before the transaction, so a failure while building it is logged
            // and no fragment is shown.
            fragment.setArguments(setRouteBundle(timeRoute));
            // Adding to the back stack lets back navigation return to the previous fragment in the
            // container.
            fragmentManager.beginTransaction().addToBackStack(null)
                    .replace(R.id.container, fragment)
                    .commit();
        } catch (Exception ex) {
            ExceptionHandler.printExceptionMessage(getClass().getSimpleName(), new Object() {
            }.getClass().getEnclosingMethod().getName(), ex);
        }
    }

    /**
     * Acciones al cambiar la posicion en el mapa
     */
    public void doOnLocationChanged(Location newLocation, Location previousLocation) {
        try {
            double newLatitudeGps = newLocation.getLatitude();
            double newLongitudeGps = newLocation.getLongitude();
            // Despite the variable names, these are the previous fix's coordinates, used only to
            // measure the segment length.
            double newLatitude = previousLocation.getLatitude();
            double newLongitude = previousLocation.getLongitude();
            float newSpeed = newLocation.getSpeed();
            // centramos el mapa en la posicion actual del usuario
            routeLocationChangedListener.centerMap(newLocation);
            // Dibujamos la polilinea
            polyline = routeLocationChangedListener.drawPolyline(polyline, newLatitudeGps, newLongitudeGps);
            // Calculamos y mostramos la distancia recorrida
            distanceRoute += calculateDistance(newLatitudeGps, newLongitudeGps, newLatitude,
                    newLongitude);
            routeLocationChangedListener.drawDistance(distanceRoute);
            routeLocationChangedListener.drawSpeed(newSpeed);

            // Guardo las polylines y almaceno la ruta
            polylineRoutes.add(polyline);
            // All three lists grow together, so their indices stay paired for the speed average.
            routeList.add(new LatLng(newLatitudeGps, newLongitudeGps));
            routeSpeed.add(newSpeed);
            routeSpeedTimestamps.add(System.currentTimeMillis());
        } catch (Exception ex) {
            ExceptionHandler.printExceptionMessage(getClass().getSimpleName(), new Object() {
            }.getClass().getEnclosingMethod().getName(), ex);
        }
    }

    /**
     * Getters y Setters
     */
    public ArrayList<LatLng> getRouteList() {
        // Returns the live list, which is null before startRoute.
        return routeList;
    }

    public ArrayList<Polyline> getPolylineRoutes() {
        Log.d(TAG, "getPolylineRoutes");
        return polylineRoutes;
    }

    public ArrayList<Marker> getMarkerInitEndRoutes() {
        return markerInitEndRoutes;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setRouteLocationChangedListener(OnRouteLocationChangedListener routeLocationChangedListener) {
        this.routeLocationChangedListener = routeLocationChangedListener;
    }

    private String getBikeType() {
        return bikeType;
    }

    public void setBikeType(String bikeType) {
        this.bikeType = bikeType;
    }

    /**
     * Guarda los datos de la ruta en un bundle para enviarlo
     *
     * @param historicTime tiempo transcurrido
     * @return bundle con los datos
     */
    private Bundle setRouteBundle(long historicTime) {
        // Encodes every recorded point into one polyline string; this throws when routeList is
        // null.
        String pathRoute = PolyUtil.encode(routeList);
        Calendar calendar = Calendar.getInstance();
        Double coSaved = MixUtils.getCOSaved(distanceRoute);
        // Calories come from the average speed and the elapsed time passed in, then are ignored
        // for electric bikes.
        Double calories = MixUtils.getCalories(MixUtils.calculateSpeedAverage(routeSpeed, routeSpeedTimestamps), historicTime);

        // Fetch values in a bundle and pass it to fragment
        Bundle bundle = new Bundle();
        bundle.putBoolean("RouteNotInRealm", true);
        // Going through String avoids widening artefacts: 0.1f widened directly is
        // 0.10000000149..., but parsed from "0.1" it is 0.1.
        bundle.putDouble("distance", Double.parseDouble(String.valueOf(distanceRoute)));
        bundle.putLong("time", historicTime);
        bundle.putString("speed_av", MixUtils.calculateSpeedAverageString(routeSpeed, routeSpeedTimestamps));
        bundle.putString("bike_type", getBikeType());
        bundle.putString("max_speed", MixUtils.calculateSpeedMax(routeSpeed));
        if (getBikeType().equals("electric")) {
            bundle.putDouble("calories", 0.0d);
        } else {
            bundle.putDouble("calories", calories);
        }
        bundle.putDouble("coSaved", coSaved);
        // One Calendar snapshot feeds timestamp, date, day, week, month and year, so they all
        // describe the same moment.
        bundle.putLong("timestamp", calendar.getTimeInMillis());
        bundle.putString("date", MixUtils.getDate(calendar.getTimeInMillis(), mContext));
        bundle.putString("day", MixUtils.getDay(calendar.getTimeInMillis(), mContext));
        bundle.putInt("week", calendar.get(Calendar.WEEK_OF_YEAR));
        // Calendar.MONTH is zero-based, so January is stored as 0.
        bundle.putInt("month", calendar.get(Calendar.MONTH));
        bundle.putInt("year", calendar.get(Calendar.YEAR));
        bundle.putString("path", pathRoute);
        return bundle;
    }

    /*
     * Interfaz Listener que envía los datos a la vista
     */
    public interface OnRouteLocationChangedListener {

        /**
         * The returned marker is kept in markerInitEndRoutes.
         */
        Marker addPolylineIcon(int startOrEnd, double latitude, double longitude);

        Polyline addInitialPolyline(double latitude, double longitude);

        void centerMap(Location location);

        void drawSpeed(float speed);

        void drawDistance(float distance);

        /**
         * Must return the polyline to extend on the next call, since the controller replaces its
         * reference with the result.
         */
        Polyline drawPolyline(Polyline polyline, double newLatitudeGps, double newLongitudeGps);
    }
}
