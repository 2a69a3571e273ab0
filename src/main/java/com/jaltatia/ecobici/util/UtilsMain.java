/*
 * Static helpers used by activities: the action bar and tab fonts, a network check that branches
 * on API level, a dialog leading to wireless settings, and hiding the soft keyboard. Others check
 * Play services and initialise Maps, make map SurfaceViews transparent, and read the app name. The
 * helpers share no state; each works only on the views or context passed in.
 */
package com.jaltatia.ecobici.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.material.tabs.TabLayout;
import com.jaltatia.ecobici.R;

/**
 * Utilidades
 */


public class UtilsMain {


    public static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_locaction_updates";


    public static void changeActionBarFont(Activity activity) {

        // Looks up the platform action bar title view by its resource name in the android package.
        // The activity must show that title, or findViewById returns null and setTypeface fails.
        TextView textView = (TextView) activity.findViewById(activity.getResources().getIdentifier("action_bar_title", "id", "android"));
        textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Raleway-Bold.ttf"));

    }

    public static boolean isOnline(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // From API 23 the active network counts only if it uses cellular or WiFi transport, so
        // another transport such as Ethernet gives false. Older versions accept any active network
        // that is connected or connecting.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            Network net = connMgr.getActiveNetwork();

            if (net != null) {

                NetworkCapabilities nc = connMgr.getNetworkCapabilities(net);

                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true;
                } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true;
                }
            }

            return false;

        } else {


            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnectedOrConnecting();
        }
    }

    public static void showNoConnectionDialog(final AppCompatActivity activity) {


        // The positive button opens the system wireless settings; cancel has a null listener. The
        // fragment is shown under the tag "logout".
        FlavourDialogUtils
                .showAlertWithPositiveAndNegative(
                        activity.getResources().getString(R.string.internet_settings),
                        activity.getResources().getString(R.string.internet_not_enabled),
                        true,
                        R.string.settings,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                            }
                        },
                        R.string.cancel,
                        null
                )
                .show(activity.getSupportFragmentManager(), "logout");
    }

    public static void hideKeyboard(View view, Context context) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Uses the given view's window token to close the keyboard, so a null view makes the
            // call do nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True only when Play services report SUCCESS, and Maps is initialised only in that case. A
     * null context gives false. If initialize throws, the exception is logged and true is still
     * returned, since servicesOK was already set.
     */
    public static boolean validateGoogleServices(Context context) {
        boolean servicesOK = false;

        try {
            if (context != null) {
                servicesOK = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
                if (servicesOK) {
                    //Inicializar MapsInitializer
                    MapsInitializer.initialize(context.getApplicationContext());
                }
            }

        } catch (Exception e) {
            Log.e("UtilsMain", "validateGoogleServices Error: " + e.toString());
        }
        return servicesOK;
    }

    /**
     * Walks the tree depth first: ViewGroups are searched recursively and only SurfaceView leaves
     * get a transparent background; other views are left alone.
     */
    public static void setMapTransparent(ViewGroup group) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);

            if (child instanceof ViewGroup) {
                // Si el hijo tiene hijos usar recursividad para ver que podemos modificar
                setMapTransparent((ViewGroup) child);
            } else if (child instanceof SurfaceView) {
                // Sabemos que ya encontramos elementos que podemos modificar los cambiamos a fondo transparente
                child.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Assumes the TabLayout's first child holds one ViewGroup per tab, whose TextView children
     * take the font; a child of another type there would fail the cast.
     */
    public static void changeTabsFont(TabLayout tabLayout, Activity activity) {

        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        if (vg == null) { // Check done when there are no tabs added to tablayout
            return;
        }
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {

            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            if (vgTab == null) {
                continue;
            }

            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {

                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild != null) {

                    if (tabViewChild instanceof TextView) {

                        // The font is loaded again for each TextView found; when getFont returns
                        // null, that view keeps its old typeface.
                        Typeface typeface = ResourcesCompat.getFont(activity, R.font.font_bold);
                        if (typeface != null) {
                            ((TextView) tabViewChild).setTypeface(typeface);
                        }
                    }
                }
            }
        }
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is a literal string kept in nonLocalizedLabel; any other
        // value is resolved as a string resource.
        return (stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId));
    }
}
