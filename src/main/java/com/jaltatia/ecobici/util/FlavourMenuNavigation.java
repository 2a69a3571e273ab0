/*
 * Routes a drawer or bottom-bar item id to a screen. displayFragment first syncs the logout item's
 * visibility, then picks a fragment for the id, records an analytics view or content event, and
 * for the bottom tabs marks the selected item. If a fragment results, it clears the whole back
 * stack and replaces R.id.container with it. The activity passed in has to be a MainActivity, or
 * the casts throw ClassCastException. For the users item it must also implement
 * TaskRetainerFragment.RunTask and ShowDialogCallback.
 */
package com.jaltatia.ecobici.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.fragment.GetAccessFragment;
import com.jaltatia.ecobici.fragment.LogOutScreenFragment;
import com.jaltatia.ecobici.fragment.LoginScreenFragment;
import com.jaltatia.ecobici.fragment.MoreMenuFragment;
import com.jaltatia.ecobici.fragment.RoutesFragment;
import com.jaltatia.ecobici.fragment.SettingsFragment;
import com.jaltatia.ecobici.fragment.TutorialSlideFlavourFragment;
import com.jaltatia.ecobici.fragment.incidence.IncidenceMainFragment;
import com.jaltatia.screens.map.MapFragment;
import com.jaltatia.ecobici.screens.stationsList.StationsFragmentPager;
import com.jaltatia.ecobici.task.FlavourUserUsageTask;
import com.jaltatia.ecobici.task.TaskRetainerFragment;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;

public class FlavourMenuNavigation {

    private static final String TAG = MenuNavigation.class.getName();

    /**
     * The fragment argument is the fallback. Branches that assign nothing keep it as passed, so a
     * caller passing null gets no transaction for them. These are: login while logged in, logout
     * while logged out, offline login or logout, share, and users while logged in.
     */
    public static void displayFragment(AppCompatActivity appCompatActivity, int itemId, Fragment fragment, NavigationView nvView) {
        MainActivity mainActivity;
        Bundle dataLoginScreen;

        // A null nvView just skips the logout-item refresh.
        if (nvView !=null) {
            showLoginOrLogOut(appCompatActivity, nvView);
        }

        switch (itemId) {
            // default is written first, but Java still matches every case label, so only ids with
            // no case (for example 0 or an unknown id) open the map screen.
            default:
                Log.d(TAG, "displayView: Constants.MAP");
                FirebaseAnalyticsCrashlytics.sendViewToFirebase(appCompatActivity, appCompatActivity.getString(R.string.track_find_station));
                fragment = new MapFragment();
                mainActivity = (MainActivity) appCompatActivity;
                // configureBottomMenu runs before the tab is marked. Map marks index 0, get access
                // 1, incidence 2 and more 3; the other screens leave the bottom menu as it was.
                mainActivity.configureBottomMenu();
                mainActivity.bottomMenuMarkScreenItem(0);
                break;
            case R.id.nav_stations:
                Log.d(TAG, "displayView: Constants.STATIONS");
                FirebaseAnalyticsCrashlytics.sendViewToFirebase(appCompatActivity, appCompatActivity.getString(R.string.track_velo_stations));
                fragment = new StationsFragmentPager("all","GOTOMOREMENU");
                break;
            case R.id.nav_route:
                Log.d(TAG, "displayView: Constants.ROUTES");
                FirebaseAnalyticsCrashlytics.sendViewToFirebase(appCompatActivity, appCompatActivity.getString(R.string.track_routes));
                fragment = new RoutesFragment();
                break;
            // The drawer and bottom-bar incidence ids share one branch, so both highlight bottom
            // tab 2.
            case R.id.bottom_nav_incidence:
            case R.id.nav_incidence:
                Log.d(TAG, "displayView: Constants.INCIDENCES");
                FirebaseAnalyticsCrashlytics.sendViewToFirebase(appCompatActivity, appCompatActivity.getString(R.string.track_report_an_incident));
                fragment = new IncidenceMainFragment();
                mainActivity = (MainActivity) appCompatActivity;
                mainActivity.configureBottomMenu();
                mainActivity.bottomMenuMarkScreenItem(2);
                break;
            case R.id.nav_how_to:
                FirebaseAnalyticsCrashlytics.sendViewToFirebase(appCompatActivity, appCompatActivity.getString(R.string.track_how_it_works_velo));
                fragment = new TutorialSlideFlavourFragment();
                break;
            case R.id.nav_login:
                Log.d(TAG, "displayView: Constants.LOGIN");
                // Login needs a connection and a logged-out user; an already logged-in user gets
                // no new fragment here.
                if (UtilsMain.isOnline(appCompatActivity.getApplicationContext())) {
                    if (!SharedPreferencesUtils.getUserIsLogged(appCompatActivity)) {
                        FirebaseAnalyticsCrashlytics.sendViewToFirebase(appCompatActivity, appCompatActivity.getString(R.string.track_logIn));
                        // LoginScreenFragment is created with TYPE_ACTION "LOGIN", a null
                        // JSON_INCIDENCE and IS_ERROR false. The users branch builds the same
                        // bundle with "USER_USAGE" instead.
                        dataLoginScreen = new Bundle();
                        dataLoginScreen.putString("TYPE_ACTION", "LOGIN");
                        dataLoginScreen.putString("JSON_INCIDENCE", null);
                        dataLoginScreen.putBoolean("IS_ERROR", false);
                        fragment = new LoginScreenFragment();
                        fragment.setArguments(dataLoginScreen);
                    }
                } else {
                    // Offline, only the no-connection dialog and an analytics event happen, with
                    // no screen change unless the caller supplied a fragment.
                    UtilsMain.showNoConnectionDialog(appCompatActivity);
                    FirebaseAnalyticsCrashlytics.sendViewToFirebase(appCompatActivity, appCompatActivity.getString(R.string.track_logOut));
                }
                break;
            case R.id.nav_logout:
                // Logout mirrors login: online and logged in gives LogOutScreenFragment. Online
                // and logged out gives nothing, and offline shows the no-connection dialog.
                if (UtilsMain.isOnline(appCompatActivity.getApplicationContext())) {
                    if (SharedPreferencesUtils.getUserIsLogged(appCompatActivity)) {
                        FirebaseAnalyticsCrashlytics.sendViewToFirebase(appCompatActivity, appCompatActivity.getString(R.string.track_logOut));
                        fragment = new LogOutScreenFragment();
                    }
                } else {
                    UtilsMain.showNoConnectionDialog(appCompatActivity);
                }
                break;
            case R.id.bottom_nav_get_access:
            case R.id.nav_get_access:
                FirebaseAnalyticsCrashlytics.sendViewToFirebase(appCompatActivity, appCompatActivity.getString(R.string.track_subscribe));
                fragment = new GetAccessFragment();
                mainActivity = (MainActivity) appCompatActivity;
                mainActivity.configureBottomMenu();
                mainActivity.bottomMenuMarkScreenItem(1);
                break;
            case R.id.nav_settings:
                Log.d(TAG, "displayView: Constants.SETTINGS");
                FirebaseAnalyticsCrashlytics.sendViewToFirebase(appCompatActivity, appCompatActivity.getString(R.string.track_settings_screen));
                fragment = new SettingsFragment();
                break;
            case R.id.nav_share:
                Log.d(TAG, "displayView: Constants.SHARE");
                FirebaseAnalyticsCrashlytics.sendContentToFirebase(appCompatActivity, appCompatActivity.getString(R.string.track_content_click), appCompatActivity.getString(R.string.track_share_app));
                // Share starts the activity's share flow and leaves fragment as passed.
                mainActivity = (MainActivity) appCompatActivity;
                mainActivity.shareApplication();
                break;
            case R.id.nav_users:
                Log.d(TAG, "displayView: Constants.USERS");
                // A logged-in user starts FlavourUserUsageTask through the activity's RunTask with
                // two empty strings instead of opening a screen. A logged-out user goes to login
                // with TYPE_ACTION "USER_USAGE".
                if (SharedPreferencesUtils.getUserIsLogged(appCompatActivity)) {
                    FirebaseAnalyticsCrashlytics.sendViewToFirebase(appCompatActivity, appCompatActivity.getString(R.string.track_user_zone));
                    FragmentManager supportFragmentManager = ((MainActivity) appCompatActivity).getSupportFragmentManager();
                    ((TaskRetainerFragment.RunTask)appCompatActivity).runTaskWithString(new FlavourUserUsageTask(appCompatActivity, (ShowDialogCallback)appCompatActivity,supportFragmentManager), "", "");
                } else {
                    FirebaseAnalyticsCrashlytics.sendViewToFirebase(appCompatActivity, appCompatActivity.getString(R.string.track_logIn));
                    dataLoginScreen = new Bundle();
                    dataLoginScreen.putString("TYPE_ACTION", "USER_USAGE");
                    dataLoginScreen.putString("JSON_INCIDENCE", null);
                    dataLoginScreen.putBoolean("IS_ERROR", false);
                    fragment = new LoginScreenFragment();
                    fragment.setArguments(dataLoginScreen);
                }
                break;
            case R.id.bottom_nav_more:
                FirebaseAnalyticsCrashlytics.sendViewToFirebase(appCompatActivity, appCompatActivity.getString(R.string.track_more_menu));
                fragment = new MoreMenuFragment();
                mainActivity = (MainActivity) appCompatActivity;
                mainActivity.configureBottomMenu();
                mainActivity.bottomMenuMarkScreenItem(3);
                break;
        }

        // A null fragment means the branch chose no screen, so the current one stays.
        if (fragment!=null) {
            Log.d(TAG, "displayView: fragmentManager");
            FragmentManager fragmentManager = ((MainActivity) appCompatActivity).getSupportFragmentManager();
            // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry. The replace
            // is committed without addToBackStack, so each menu screen becomes a new root and Back
            // does not return to the previous screen.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

        }
    }

    /**
     * Shows the logout item only for a logged-in user; the login item is not changed here.
     */
    private static void showLoginOrLogOut(Context context, NavigationView nvView) {
        if (SharedPreferencesUtils.getUserIsLogged(context)){
            nvView.getMenu().findItem(R.id.nav_logout).setVisible(true);
        } else {
            nvView.getMenu().findItem(R.id.nav_logout).setVisible(false);
        }
    }
}
