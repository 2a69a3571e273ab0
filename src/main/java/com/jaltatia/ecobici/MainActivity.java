/*
 * Hosts the app's main screen: a bottom navigation bar whose selections, and the start-up screen
 * stored in settings, are handed to FlavourMenuNavigation to fill the container view, with a login
 * fragment shown instead when preferences report that the refresh token has expired. A
 * TaskRetainerFragment, found or added by tag, keeps background tasks across activity re-creation,
 * and the task and dialog callbacks are forwarded to it or to the fragment manager. Every resume
 * starts an app-version check whose result comes back in checkAppVersion to show a blocking or
 * forced-update dialog. The activity registers with the event bus in onCreate and unregisters in
 * onDestroy.
 */
package com.jaltatia.ecobici;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltatia.ecobici.fragment.LoginScreenFragment;
import com.jaltatia.ecobici.model.VersionCheck;
import com.jaltatia.ecobici.modelrealm.StationRealm;
import com.jaltatia.ecobici.task.TaskCheckAppVersion;
import com.jaltatia.ecobici.task.TaskRetainerFragment;
import com.jaltatia.ecobici.util.BusProvider;
import com.jaltatia.ecobici.util.CheckDevice;
import com.jaltatia.ecobici.util.CustomTypefaceSpan;
import com.jaltatia.ecobici.util.FlavourDialogUtils;
import com.jaltatia.ecobici.util.FlavourMenuNavigation;
import com.jaltatia.ecobici.util.MainActivityCallbacks;
import com.jaltatia.ecobici.util.MixUtils;
import com.jaltatia.ecobici.util.SettingsPreferences;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.ShowDialogCallback;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements CheckDevice,
        BottomNavigationView.OnNavigationItemSelectedListener, MainActivityCallbacks,
        TaskRetainerFragment.RunTask {

    private final String TAG = MainActivity.class.getName();
    private boolean isLogged = false;
    private ArrayList<StationRealm> listLoadedStations;
    private BottomNavigationView mBottomNavigationView;
    private CharSequence mTitle;
    private int titlePostion;
    private Fragment fragment;
    private ArrayList<Integer> failureValuesFromBack;
    /**
     * Request code sent with the CALL_PHONE permission request in emergencyCall.
     */
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_CALL_PHONE = 1;


    /**
     * Starts true and is cleared the first time the user picks a bottom-menu item.
     */
    private boolean loadMapFirstTime = true;
    private TaskRetainerFragment taskRetainerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();

        // Asegúrate de que el TaskRetainerFragment esté inicializado antes de usarlo
        taskRetainerFragment = (TaskRetainerFragment) fm.findFragmentByTag("TaskRetainerFragment");
        // Looking the retainer up by tag first lets a re-created activity, for example after
        // rotation, reuse the existing one instead of adding a second; the lookup and the add must
        // use the same tag string.
        if (taskRetainerFragment == null) {
            taskRetainerFragment = new TaskRetainerFragment();
            // The commit runs later, but the field is assigned here, so runTask and the other
            // forwarding methods can use the retainer straight away.
            fm.beginTransaction().add(taskRetainerFragment, "TaskRetainerFragment").commit();
        }

        isLogged = SharedPreferencesUtils.getUserIsLogged(getBaseContext());

        // Must stay paired with the unregister call in onDestroy, so the bus does not keep
        // delivering to a destroyed activity.
        BusProvider.getInstance().register(this);

        setContentView(R.layout.activity_main);
        mTitle = getTitle();
        // Has to come after setContentView, because it looks up the bottom_navigation view inside
        // that layout.
        configureBottomMenu();

        // Only on a fresh start: after re-creation the fragment manager restores the previous
        // container fragment, and choosing a screen again would replace it.
        if (savedInstanceState == null) {
            if (SharedPreferencesUtils.getHasRefreshTokenExpired(this)) {
                goToLogin();
            }else {
                displayStartUpScreen();
            }
        }
    }

    /**
     * Clears the back stack and puts a login fragment in the container, with arguments asking it
     * to return to the main activity, with no error flag and no incidence JSON.
     */
    private void goToLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE_ACTION", "GOTOMAINACTIVITY");
        bundle.putBoolean("IS_ERROR", false);
        bundle.putString("JSON_INCIDENCE", null);
        LoginScreenFragment loginFragment = new LoginScreenFragment();
        loginFragment.setArguments(bundle);

        Fragment fragment = new LoginScreenFragment();
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so pressing back from the
        // login cannot return to earlier screens.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void configureBottomMenu() {
        mBottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);
        applyFontToMenu(mBottomNavigationView.getMenu());
    }
    
    /**
     * position is the zero-based index of the item in the bottom menu, used to highlight the item
     * for a screen that was opened by some other route.
     */
    public void bottomMenuMarkScreenItem(int position) {
        mBottomNavigationView.getMenu().getItem(position).setChecked(true);
    }

    public void hideBottomMenu() {
        mBottomNavigationView.setVisibility(View.GONE);
    }

    public void showBottomMenu() {
        mBottomNavigationView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's home arrow is handled here, and it is routed through onBackPressed
        // so it behaves like the back key; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is first converted to the app's typeface by MixUtils; this needs a support
        // action bar, since the result is set on it directly.
        mTitle = com.jaltatia.ecobici.util.MixUtils.convertTextToTypeFace(title, this);
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * Wraps each menu title in a span with the regular app font over its whole length, so a
     * five-letter title gets the span from 0 to 5; INCLUSIVE_INCLUSIVE makes text later inserted
     * at either end take the font too.
     */
    private void applyFontToMenu(Menu m) {
        Typeface menuTypeface = ResourcesCompat.getFont(this.getApplicationContext(), R.font.font_regular);

        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            mNewTitle.setSpan(new CustomTypefaceSpan("", menuTypeface), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(mNewTitle);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so coming back from the background checks
        // the version again; the result comes back through checkAppVersion because this activity
        // is passed in as the CheckDevice.
        new TaskCheckAppVersion(getApplicationContext(), this).execute();
    }

    @Override
    public void checkAppVersion(VersionCheck versionCheck) {
        try {
            // Only NONE, BLOCKED and FORCE_UPDATE are handled here, and any other action is
            // ignored; a null action makes the string switch throw, and that exception, like any
            // other, is only logged.
            switch (versionCheck.getAction()) {
                case "NONE":
                    // Nada que hacer
                    break;
                case "BLOCKED":
                    FlavourDialogUtils.showBlockedPopUp(this, versionCheck.getText()).show(getSupportFragmentManager(), "blocked");
                    break;
                case "FORCE_UPDATE":
                    FlavourDialogUtils.showForceUpdate(this, versionCheck.getText(), goToPlayStoreAction)
                            .show(this.getSupportFragmentManager(), "force update");
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, "checkAppVersion: " + e);
        }
    }

    /**
     * Button action for the forced-update dialog: it opens the web_url string resource with
     * ACTION_VIEW.
     */
    private DialogInterface.OnClickListener goToPlayStoreAction = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String url = getString(R.string.web_url);
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app opens the link: the dialog just closes.
            }
        }
    };

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        loadMapFirstTime = false;
        displayView(menuItem.getItemId());
        return true;
    }

    private void displayStartUpScreen() {
        int startUpScreen = SettingsPreferences.getStartUpScreen(this);
        displayView(startUpScreen);
    }

    /**
     * The int is a menu item ID when it comes from onNavigationItemSelected and the stored
     * start-up value when it comes from displayStartUpScreen; both reach FlavourMenuNavigation
     * together with the current fragment field.
     */
    protected void displayView(int position) {
        FlavourMenuNavigation.displayFragment(this, position, fragment, null);
        Log.d(TAG, "displayView: end");
    }

    public void shareApplication() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the share_general string, then a space, then the web URL.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_general) + " " + getResources().getString(R.string.web_url));
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    public void emergencyCall() {
        // Without CALL_PHONE this only asks for the permission and shows a centred toast
        // explaining why, and no call is placed, so the user has to tap again after granting it;
        // with the permission, a confirmation dialog names the number and its OK button dials it
        // at once with ACTION_CALL.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_ACCESS_CALL_PHONE);

            //we inform the user that they have to give permissions for calling
            Toast toast = Toast.makeText(getBaseContext(), this.getResources().getText(R.string.callPermissionsText), Toast.LENGTH_LONG);
            TextView toastText = (TextView) toast.getView().findViewById(android.R.id.message);
            // The toast layout may not contain the message view, so the gravity is set only when
            // it is found.
            if (toastText != null) toastText.setGravity(Gravity.CENTER);
            toast.show();
        } else {
            FlavourDialogUtils.showAlertWithPositiveAndNegativeAndIcon(null, getResources().getString(R.string.want_call_phone)
                    + " " + getResources().getString(R.string.emergency_call_number) + "?", true, R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + getResources().getString(R.string.emergency_call_number)));
                    startActivity(intent);
                }
            }, R.string.cancel, null, R.drawable.appicon).show(this.getSupportFragmentManager(), "emergency call");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Uri uri = intent.getData();
        // Only intents whose data starts with the oauthresponse scheme and host are looked at.
        if (uri != null && uri.toString().startsWith("myapp://oauthresponse")) {
            uri.getQueryParameter("code");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Returns the stored failure list and clears the field, so each list is handed out once; a
     * second call returns null until setFailureValues is called again.
     */
    public ArrayList<Integer> getFailureValuesAndNull() {
        ArrayList<Integer> failureValues = failureValuesFromBack;
        failureValuesFromBack = null;
        return failureValues;
    }

    public void setFailureValues(ArrayList<Integer> failureValues) {
        this.failureValuesFromBack = failureValues;
    }

    @Override
    public void showDialog(DialogFragment dialogFragment, String tag) {
        dialogFragment.show(getSupportFragmentManager(), tag);
    }

    @Override
    public void replaceFragmentAndSetTitle(Fragment fragment, int titleResource) {
        FragmentManager fm = getSupportFragmentManager();
        // Like goToLogin, this clears the whole back stack before replacing the container; the
        // title then goes through the overridden setTitle so it gets the app typeface.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.container, fragment).commit();
        setTitle(getResources().getString(titleResource));
    }
    @Override
    public void runTask(AsyncTask task) {
        taskRetainerFragment.runTask(task);
    }

    @Override
    public void runTaskWithString(AsyncTask task, String... params) {
        taskRetainerFragment.runTask(task, params);
    }

    @Override
    public ShowDialogCallback getShowDialogCallback() {

        return taskRetainerFragment.getShowDialogCallback();
    }

    @Override
    public void onFinish() {
        taskRetainerFragment.onFinish();
    }

}
