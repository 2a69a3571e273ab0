/*
 * Shows a navigation-view menu whose logout item is visible only when the stored login flag is
 * set, and hands each selected item id to FlavourMenuNavigation. While resumed it hides the action
 * bar and shows the bottom menu, reversing both on stop. Its back handler clears the back stack,
 * shows MapFragment and marks the first bottom-menu item. onCreate also triggers the
 * push-notification status check.
 */
package com.jaltatia.ecobici.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.screens.map.MapFragment;
import com.jaltatia.ecobici.util.ActionBarUtils;
import com.jaltatia.ecobici.util.Firebase.PushNotifications.PushNotificationsUtils;
import com.jaltatia.ecobici.util.FlavourMenuNavigation;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;

public class MoreMenuFragment extends Fragment {

    /**
     * Never assigned in this class, so displayView always passes null here and leaves the choice
     * of fragment to FlavourMenuNavigation.
     */
    private Fragment fragment;
    private NavigationView mNavigationView;
    Context context;

    private boolean isLogged = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushNotificationsUtils.checkPushNoticationsStatus(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onBackPressHandler();
        View view = inflater.inflate(R.layout.more_menu_fragment, container, false);
        // Read on every view creation, so coming back to this screen after logging in or out shows
        // the matching menu.
        isLogged = SharedPreferencesUtils.getUserIsLogged(getActivity().getBaseContext());
        mNavigationView = (NavigationView) view.findViewById(R.id.navigation_view);
        mNavigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        displayView(menuItem.getItemId());
                        // Returning false leaves the item unchecked, so no entry stays highlighted
                        // after a tap.
                        return false;
                    }
                });

        if (!isLogged) {
            enableLogin();
        } else {
            enableLogout();
        }

        return view;
    }

    /**
     * Both toggles touch only the logout item and need mNavigationView, so they work only after
     * onCreateView has run.
     */
    public void enableLogout() {
        mNavigationView.getMenu().findItem(R.id.nav_logout).setVisible(true);
    }

    public void enableLogin() {
        mNavigationView.getMenu().findItem(R.id.nav_logout).setVisible(false);
    }

    /**
     * Forwards the raw menu item id together with the navigation view, so the helper can act on
     * the menu itself.
     */
    protected void displayView(int itemId) {
        FlavourMenuNavigation.displayFragment((AppCompatActivity) getActivity(), itemId, fragment, mNavigationView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onStop, so the next screen finds the action bar shown and the bottom menu
        // hidden.
        hideActionBar();
        showBottomMenu();
    }

    @Override
    public void onStop() {
        super.onStop();
        showActionBar();
        hideBottomMenu();
    }

    public void showBottomMenu() {
        // A detached fragment has a null context; the resulting NullPointerException is caught and
        // logged.
        try {
            ((MainActivity) getContext()).showBottomMenu();
        } catch (NullPointerException e) {
            Log.d("Exception: ","MoreMenuFragment/showBottomMenu: " + e);
        }
    }

    public void hideBottomMenu() {
        try {
            ((MainActivity) getContext()).hideBottomMenu();
        } catch (NullPointerException e) {
            Log.d("Exception: ","MoreMenuFragment/hideBottomMenu: " + e);
        }
    }

    public void showActionBar() {
        try {
            // A null activity makes this line throw NullPointerException, which is caught and
            // logged below.
            ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            ActionBarUtils.showActionBar(actionBar);
        } catch (NullPointerException e) {
            Log.d("Exception: ","MoreMenuFragment/showActionBar: " + e);
        }
    }

    public void hideActionBar() {
        try {
            ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            ActionBarUtils.hideActionBar(actionBar);
        } catch (NullPointerException e) {
            Log.d("Exception: ","MoreMenuFragment/hideActionBar: " + e);
        }
    }

    private void onBackPressHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Fragment fragment = new MapFragment();
                FragmentManager fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
                // Popping inclusively with a null name empties the back stack before the map
                // replaces this menu.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                ((MainActivity) getContext()).bottomMenuMarkScreenItem(0);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
