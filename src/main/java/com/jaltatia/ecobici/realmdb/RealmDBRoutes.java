/*
 * Stores, queries and edits recorded bike routes kept as RouteRealm objects in the default Realm
 * database, and sums them into RouteTotalRealm totals. Each method other than the constructor and
 * close first opens the Realm through the shared realm field when it is still null, works inside
 * one write transaction, and on any exception cancels that transaction and logs the message. Reads
 * rebuild the stored routes as new RouteRealm objects through their setters. Adding or deleting a
 * route then calls updateHeader inside the same transaction so each date keeps its earliest route
 * flagged as header.
 */
package com.jaltatia.ecobici.realmdb;

import android.content.Context;
import android.util.Log;

import com.jaltatia.ecobici.modelrealm.RouteRealm;
import com.jaltatia.ecobici.modelrealm.RouteTotalRealm;
import com.jaltatia.ecobici.util.MixUtils;
import com.jaltatia.ecobici.util.SettingsPreferences;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmMigrationNeededException;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Each object holds its own Realm handle and Context, and its methods reuse that handle until
 * close is called.
 */
public class RealmDBRoutes {
    private static final String TAG = "RealmDBRoutes";
    /**
     * Null until opened; every method reopens it with Realm.init and getDefaultInstance while it
     * is still null, for example after the migration path in the constructor.
     */
    Realm realm = null;
    /**
     * Set only by the constructor; the lazy reopen and the distance-units lookup in
     * findTotalRoutes both depend on it.
     */
    Context context;
    /**
     * Multiplication binds before the addition, so this is 86,400,000 + 400 = 86,400,400
     * milliseconds.
     */
    private final long DAY_IN_MILLIS = 1000L * 60L * 60L * 24L+400L;

    public RealmDBRoutes(Context ctx) {
        try {
            // The field initializer has just set realm to null, so this branch runs on every
            // construction.
            if (null == realm) {
                this.context = ctx;
                Realm.init(ctx);
                realm = Realm.getDefaultInstance();
            }
        } catch (RealmMigrationNeededException e){
            // The stored schema does not match the current model: the default database file is
            // deleted and realm stays null, so the next method call opens the database again.
            Log.i(TAG,"migration needed");
            try {
                Realm.deleteRealm(new RealmConfiguration.Builder().build());
            }catch (Exception exception){
                Log.i(TAG,"migration incomplete");
            }
            Log.i(TAG,"migration complete");
        }
    }

    /**
     * Sums the routes in the chosen period into a new RouteTotalRealm, matching week or month
     * together with the current calendar year. Returns null only when failure comes before the
     * totals object is created; a later failure returns it partly filled.
     */
    public RouteTotalRealm findTotalRoutes(int routeFilter) {
        RouteTotalRealm routeTotalRealm = null;
        try {
            if (realm == null) {
                Realm.init(context);
                realm = Realm.getDefaultInstance();
            }
            if (realm != null) {
                RealmResults<RouteRealm> rsRoutes;
                Calendar calendar =  Calendar.getInstance();
                Integer year = calendar.get(Calendar.YEAR);
                // Reads run inside a write transaction; any exception after this point is undone
                // by cancelTransaction in the catch.
                realm.beginTransaction();
                //get all the routes (2: current week, 3: current month)
                if (2 == routeFilter) {
                    // WEEK_OF_YEAR follows the default Locale's week rules, so the week number
                    // compared with stored routes depends on the device locale.
                    Integer week = calendar.get(Calendar.WEEK_OF_YEAR);
                    rsRoutes = realm.where(RouteRealm.class).equalTo("week", week).equalTo("year",year).findAll().sort("timeStamp", Sort.ASCENDING);
                } else if (3 == routeFilter) {
                    // Calendar.MONTH is zero-based (January is 0), so stored month values must use
                    // the same base to match.
                    Integer month = calendar.get(Calendar.MONTH);
                    rsRoutes = realm.where(RouteRealm.class).equalTo("month", month).equalTo("year",year).findAll().sort("timeStamp", Sort.ASCENDING);
                } else { //all routes
                    rsRoutes = realm.where(RouteRealm.class).findAll().sort("timeStamp", Sort.ASCENDING);
                }
                //validate and get the total card information
                routeTotalRealm = new RouteTotalRealm();
                if (null != rsRoutes) {
                    double totalDistance = rsRoutes.sum("distance").doubleValue();
                    routeTotalRealm.setTotalDistance(totalDistance);
                    int totalRoutes = rsRoutes.size();
                    routeTotalRealm.setTotalRoutes(totalRoutes);
                    double totalCaloriesDouble = rsRoutes.sum("calories").doubleValue();
                    // Pattern ###.## rounds to at most two decimals, drops trailing zeros and adds
                    // no grouping, e.g. 1234.567 becomes "1234.57 cal" and 12.50 becomes "12.5
                    // cal".
                    DecimalFormat df = new DecimalFormat("###.##");
                    String totalCalories = df.format(totalCaloriesDouble) + " cal";
                    routeTotalRealm.setTotalCalories(totalCalories);
                    // Total time is the summed time field cut to a long before formatting.
                    routeTotalRealm.setTotalTime(MixUtils.formatTime(rsRoutes.sum("time").longValue()));
                    // Only the exact setting "METERS" gives the metric CO2 string; any other value
                    // falls to the imperial format.
                    if (SettingsPreferences.getDistanceUnits(context).equals("METERS")) {
                        routeTotalRealm.setTotalCOSaved(MixUtils.getCOSavedString(rsRoutes.sum("coSaved").doubleValue()));
                    } else {
                        routeTotalRealm.setTotalCOSaved(MixUtils.formatCO2SavedToImperial(rsRoutes.sum("coSaved").doubleValue()));
                    }
                }
                realm.commitTransaction();
            }
        } catch (Exception e1) {
            // Cancels the transaction begun above and leaves routeTotalRealm as it was at the
            // moment of failure.
            realm.cancelTransaction();
            Log.e(TAG, "getTotalRoutes: " + e1.getMessage());
        }
        return routeTotalRealm;
    }

    /**
     * Removes every stored route in one transaction; on failure the cancel leaves all of them in
     * place.
     */
    public void deleteRoutes() {
        try {
            if (null == realm) {
                Realm.init(context);
                realm = Realm.getDefaultInstance();
            }
            realm.beginTransaction();
            RealmResults<RouteRealm> routes = realm.where(RouteRealm.class).findAll();
            routes.deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
            Log.e(TAG, "deleteAllRoutes: " + e.getMessage());
        }
    }

    /**
     * Same period codes as findRoutes, restricted to routes whose favorite flag is 1; unlike
     * findRoutes no sort is applied. Returns an empty list when nothing matches or an exception
     * comes before the loop, and the copies made so far when one comes during it.
     */
    public RealmList<RouteRealm> findFavorites(int i) {
        RealmList<RouteRealm> realmList = new RealmList<>();
        try {
            if (realm == null) {
                Realm.init(context);
                realm = Realm.getDefaultInstance();
            }
            if (null != realm) {
                RealmResults<RouteRealm> rsRoutes;
                realm.beginTransaction();
                //get all the favorite routes (2: current week, 3: current month)
                Calendar calendar =  Calendar.getInstance();
                Integer year = calendar.get(Calendar.YEAR);
                if (2 == i) {
                    Integer week = calendar.get(Calendar.WEEK_OF_YEAR);
                    // favorite is compared with the integer 1, the same value addFavorite writes.
                    rsRoutes = realm.where(RouteRealm.class).equalTo("week", week).equalTo("year",year).equalTo("favorite",1).findAll();
                } else if (3 == i) {
                    Integer month = calendar.get(Calendar.MONTH);
                    rsRoutes = realm.where(RouteRealm.class).equalTo("month", month).equalTo("year",year).equalTo("favorite",1).findAll();
                } else { //all routes
                    rsRoutes = realm.where(RouteRealm.class).equalTo("favorite",1).findAll();
                }
                //copy each route out of the realm
                for (RouteRealm rs : rsRoutes) {
                    // Every RouteRealm field is copied by hand here and in findRoutes, findRoute
                    // and addRoute, so a new model field must be added in all four places.
                    RouteRealm routeRealm = new RouteRealm();
                    routeRealm.setId(rs.getId());
                    routeRealm.setCalories(rs.getCalories());
                    routeRealm.setCoSaved(rs.getCoSaved());
                    routeRealm.setDate(rs.getDate());
                    routeRealm.setDay(rs.getDay());
                    routeRealm.setDistance(rs.getDistance());
                    routeRealm.setFavorite(rs.getFavorite());
                    routeRealm.setFavoriteName(rs.getFavoriteName());
                    routeRealm.setHeader(rs.getHeader());
                    routeRealm.setMonth(rs.getMonth());
                    routeRealm.setPath(rs.getPath());
                    routeRealm.setSpeedAv(rs.getSpeedAv());
                    routeRealm.setSpeedMax(rs.getSpeedMax());
                    routeRealm.setTime(rs.getTime());
                    routeRealm.setTimeStamp(rs.getTimeStamp());
                    routeRealm.setWeek(rs.getWeek());
                    routeRealm.setYear(rs.getYear());
                    routeRealm.setBikeType(rs.getBikeType());
                    realmList.add(routeRealm);
                }
                realm.commitTransaction();
            }
        } catch (Exception e) {
            realm.cancelTransaction();
            Log.e(TAG, "RealmDBRoutes: " + e.getMessage());
        }
        return realmList;
    }

    /**
     * Returns copies of the routes in the chosen period (2: week, 3: month, any other value: all)
     * in ascending timeStamp order, or an empty list when the query fails at the start.
     */
    public RealmList<RouteRealm> findRoutes(int i) {
        RealmList<RouteRealm> realmList = new RealmList<>();
        try {
            if (null == realm) {
                Realm.init(context);
                realm = Realm.getDefaultInstance();
            }
            realm.beginTransaction();
            RealmResults<RouteRealm> rsRoutes;
            //get all the routes (2: current week, 3: current month)
            Calendar calendar =  Calendar.getInstance();
            Integer year = calendar.get(Calendar.YEAR);
            if (2 == i) {
                Integer week = calendar.get(Calendar.WEEK_OF_YEAR);
                rsRoutes = realm.where(RouteRealm.class).equalTo("week", week).equalTo("year",year).findAll().sort("timeStamp", Sort.ASCENDING);
            } else if (3 == i) {
                Integer month = calendar.get(Calendar.MONTH);
                rsRoutes = realm.where(RouteRealm.class).equalTo("month", month).equalTo("year",year).findAll().sort("timeStamp", Sort.ASCENDING);
            } else { //all routes
                rsRoutes = realm.where(RouteRealm.class).findAll().sort("timeStamp", Sort.ASCENDING);
            }
            //copy each route out of the realm
            for (RouteRealm rs : rsRoutes) {
                RouteRealm routeRealm = new RouteRealm();
                routeRealm.setId(rs.getId());
                routeRealm.setCalories(rs.getCalories());
                routeRealm.setCoSaved(rs.getCoSaved());
                routeRealm.setDate(rs.getDate());
                routeRealm.setDay(rs.getDay());
                routeRealm.setDistance(rs.getDistance());
                routeRealm.setFavorite(rs.getFavorite());
                routeRealm.setFavoriteName(rs.getFavoriteName());
                routeRealm.setHeader(rs.getHeader());
                routeRealm.setMonth(rs.getMonth());
                routeRealm.setPath(rs.getPath());
                routeRealm.setSpeedAv(rs.getSpeedAv());
                routeRealm.setSpeedMax(rs.getSpeedMax());
                routeRealm.setTime(rs.getTime());
                routeRealm.setTimeStamp(rs.getTimeStamp());
                routeRealm.setWeek(rs.getWeek());
                routeRealm.setYear(rs.getYear());
                routeRealm.setBikeType(rs.getBikeType());
                realmList.add(routeRealm);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
            Log.e(TAG, "RealmDBRoutes: " + e.getMessage());
        }
        return realmList;
    }

    /**
     * Stores a copy of route under a fresh id, refreshes the header flags for its date, and
     * returns the id. On failure the transaction is cancelled, but the return value is whatever
     * intId already held, 0 if the exception came before the id was chosen.
     */
    public int addRoute(RouteRealm route) {
        int intId = 0;
        try {
            if (null == realm) {
                Realm.init(context);
                realm = Realm.getDefaultInstance();
            }
            realm.beginTransaction();
            RouteRealm routeRealm = new RouteRealm();
            // next id after the highest stored one
            if (null == realm.where(RouteRealm.class).max("id")) {
                // With no stored routes max returns null, so numbering starts at 1.
                intId = 1;
            } else {
                // The next id is one above the current maximum, e.g. ids 1, 2 and 5 give 6; gaps
                // left by deletions are not reused.
                intId = realm.where(RouteRealm.class).max("id").intValue() + 1;
            }
            routeRealm.setId(intId);
            routeRealm.setCalories(route.getCalories());
            routeRealm.setCoSaved(route.getCoSaved());
            routeRealm.setDate(route.getDate());
            routeRealm.setDay(route.getDay());
            routeRealm.setDistance(route.getDistance());
            routeRealm.setFavorite(route.getFavorite());
            // A null favorite name is stored as the empty string.
            String favoriteName = (route.getFavoriteName() != null)? route.getFavoriteName() : "";
            routeRealm.setFavoriteName(favoriteName);
            routeRealm.setHeader(1); // header by default, but will be updated bellow
            routeRealm.setMonth(route.getMonth());
            routeRealm.setPath(route.getPath());
            routeRealm.setSpeedAv(route.getSpeedAv());
            routeRealm.setSpeedMax(route.getSpeedMax());
            routeRealm.setTime(route.getTime());
            routeRealm.setTimeStamp(route.getTimeStamp());
            routeRealm.setWeek(route.getWeek());
            routeRealm.setYear(route.getYear());
            routeRealm.setBikeType(route.getBikeType());
            // copyToRealm stores a managed copy; the local routeRealm object itself stays outside
            // the database.
            realm.copyToRealm(routeRealm);
            // Must run after the insert and before the commit: updateHeader opens no transaction
            // of its own, and its date query has to see the new route.
            updateHeader(route.getDate()); //updates the headers of the routes on that date
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
            Log.e(TAG, "RealmDBRoutes: " + e.getMessage());
        }
        return intId;
    }

    /**
     * Flags every route of the given date as a header regardless of time order; like updateHeader
     * it expects the caller to hold an open transaction.
     */
    private void updateFirstHeader(String date) {
        try {
            if (realm == null) {
                Realm.init(context);
                realm = Realm.getDefaultInstance();
            }
            //find from that date all the routes
            RealmResults<RouteRealm> routeRealm = realm.where(RouteRealm.class).equalTo("date", date).findAll();
            routeRealm.sort("date");
            //mark every route of that date as header
            for (int i = 0; i < routeRealm.size(); i++) {
                (routeRealm.get(i)).setHeader(1);
                realm.copyToRealmOrUpdate(routeRealm);
            }
        } catch (Exception e) {
            realm.cancelTransaction();
            Log.e(TAG, "updateFirstHeader: " + e.getMessage());
        }
    }

    /**
     * Recomputes header flags for one date so only the route with the smallest timeStamp has
     * header 1. Example: timestamps 900, 300, 600 sort to 300, 600, 900 and get flags 1, 0, 0.
     * Dates are matched as exact strings, and no transaction is begun here, so callers must have
     * one open.
     */
    private void updateHeader(String date) {
        try {
            if (null == realm) {
                Realm.init(context);
                realm = Realm.getDefaultInstance();
            }
            //find from that date all the routes
            RealmResults<RouteRealm> rsRoutes = realm.where(RouteRealm.class).equalTo("date", date).findAll().sort("timeStamp", Sort.ASCENDING);

            //only the earliest route of that date is the header
            RouteRealm routeRealm;
            for (int i = 0; i < rsRoutes.size(); i++) {
                routeRealm = rsRoutes.get(i);
                if (i == 0) {
                    (rsRoutes.get(i)).setHeader(1); //routes on the header
                } else {
                    (rsRoutes.get(i)).setHeader(0); //routes not on the top
                }
                realm.copyToRealmOrUpdate(rsRoutes);
            }
        } catch (Exception e) {
            // An exception here cancels the caller's transaction, discarding the caller's insert
            // or delete as well.
            realm.cancelTransaction();
            Log.e(TAG, "updateHeader: " + e.getMessage());
        }
    }

    /**
     * date must be the deleted route's date so the remaining routes of that day get their header
     * flags recomputed; deleting the earliest one promotes the next by timeStamp.
     */
    public void deleteRoute(int id, String date) {
        try {
            if (null == realm) {
                Realm.init(context);
                realm = Realm.getDefaultInstance();
            }
            realm.beginTransaction();
            // find the route
            RouteRealm routeRealm = realm.where(RouteRealm.class).equalTo("id", id).findFirst();
            // findFirst returns null for an unknown id, so this throws and the catch cancels the
            // transaction and logs.
            routeRealm.deleteFromRealm();
            updateHeader(date);
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
            Log.e(TAG, "RealmDBRoutes: " + e.getMessage());
        }
    }

    /**
     * Returns a copy of the route with id intRoute. For an unknown id findFirst gives null and the
     * copy step throws after the new object exists, so the caller gets an empty RouteRealm rather
     * than null.
     */
    public RouteRealm findRoute(int intRoute) {
        RouteRealm routeRealm = null;
        try {
            if (null == realm) {
                Realm.init(context);
                realm = Realm.getDefaultInstance();
            }
            realm.beginTransaction();
            RouteRealm rsRoute = realm.where(RouteRealm.class).equalTo("id", intRoute).findFirst();
            routeRealm = new RouteRealm();
            routeRealm.setId(rsRoute.getId());
            routeRealm.setYear(rsRoute.getYear());
            routeRealm.setWeek(rsRoute.getWeek());
            routeRealm.setTimeStamp(rsRoute.getTimeStamp());
            routeRealm.setCalories(rsRoute.getCalories());
            routeRealm.setCoSaved(rsRoute.getCoSaved());
            routeRealm.setDate(rsRoute.getDate());
            routeRealm.setDay(rsRoute.getDay());
            routeRealm.setMonth(rsRoute.getMonth());
            routeRealm.setPath(rsRoute.getPath());
            routeRealm.setSpeedAv(rsRoute.getSpeedAv());
            routeRealm.setSpeedMax(rsRoute.getSpeedMax());
            routeRealm.setTime(rsRoute.getTime());
            routeRealm.setDistance(rsRoute.getDistance());
            routeRealm.setFavorite(rsRoute.getFavorite());
            routeRealm.setFavoriteName(rsRoute.getFavoriteName());
            routeRealm.setHeader(rsRoute.getHeader());
            routeRealm.setBikeType(rsRoute.getBikeType());
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
            Log.e(TAG, "findRoute: " + e.getMessage());
        }
        return routeRealm;
    }

    public void addFavorite(int id, String favName) {
        try {
            if (null == realm) {
                Realm.init(context);
                realm = Realm.getDefaultInstance();
            }
            realm.beginTransaction();
            //modify object inside try transaction block
            RouteRealm rsRoute = realm.where(RouteRealm.class).equalTo("id", id).findFirst();
            // Marks the route as favorite under the given name; an unknown id throws here and
            // changes nothing.
            rsRoute.setFavorite(1);
            rsRoute.setFavoriteName(favName);
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
            Log.e(TAG, e.getMessage());
        }
    }

    public void deleteFavorite(int id) {
        try {
            if (null == realm) {
                Realm.init(context);
                realm = Realm.getDefaultInstance();
            }
            realm.beginTransaction();
            //modify object inside try transaction block
            RouteRealm routeRealm = realm.where(RouteRealm.class).equalTo("id", id).findFirst();
            // Only the flag is cleared; the favorite name stays stored.
            routeRealm.setFavorite(0);
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Releases this object's Realm handle. The field is not reset to null, so the lazy reopen in
     * the other methods will not run afterwards.
     */
    public void close() {
        if (null != realm) realm.close();
    }
}
