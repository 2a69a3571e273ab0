/*
 * Serves as the hub for problem reports. It shows a scrolling screen whose entries open a bicycle
 * report, a station report, or an unrecognised-bike report in R.id.container, each with a
 * back-stack entry. Other entries place an emergency call or show a block-card dialog. Blocking a
 * card requires login; without it, a LoginScreenFragment is opened with arguments naming that
 * action. While resumed, the action bar is hidden and the bottom menu shown, and onStop reverses
 * both. Back is intercepted to clear the back stack and return to the map.
 */
package com.jaltatia.ecobici.fragment.incidence;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.fragment.LoginScreenFragment;
import com.jaltatia.screens.map.MapFragment;
import com.jaltatia.ecobici.util.ActionBarUtils;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.Firebase.PushNotifications.PushNotificationsUtils;
import com.jaltatia.ecobici.util.FlavourDialogUtils;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;

public class IncidenceMainFragment extends Fragment {

    /**
     * Holds the ScrollView root of the screen despite its name; onCreateView returns it.
     */
    private ScrollView linearLayout;
    private ImageView recBicycle;
    private TextView phoneNumber;
    private ImageView recStation;
    private ImageView recBicycleNotRec;
    private ImageView recBlockCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
        // setUI must run first because clickListeners attaches to the views it finds; in reverse
        // order those fields would still be null.
        setUI(inflater, container);
        clickListeners();

        return linearLayout;
    }

    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        setHasOptionsMenu(true);
        // Registered in onCreate with this fragment as lifecycle owner, so it intercepts back only
        // while the fragment is started and is removed when it is destroyed.
        onBackPressHandler();
        PushNotificationsUtils.checkPushNoticationsStatus(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden on each resume because onStop shows the action bar again when another screen
        // replaces this one.
        hideActionBar();
        showBottomMenu();
    }

    @Override
    public void onStop() {
        super.onStop();
        // hideBottomMenu also shows the action bar, so after stopping the action bar is visible
        // whichever call succeeds.
        showActionBar();
        hideBottomMenu();
    }

    private void setUI(LayoutInflater inflater, ViewGroup container) {
        linearLayout = (ScrollView) inflater
                .inflate(R.layout.incidence_main, container, false);
        recBicycle = linearLayout.findViewById(R.id.inc_bicycle);
        phoneNumber = linearLayout.findViewById(R.id.phoneNumber);
        recStation = linearLayout.findViewById(R.id.inc_station);
        recBicycleNotRec = linearLayout.findViewById(R.id.inc_bicycle_not_rec);
        recBlockCard = linearLayout.findViewById(R.id.inc_block_card);

        getActivity().setTitle(getResources().getString(R.string.report_problem));
    }

    private void clickListeners() {
        recBicycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the entries opened through openIncidenceFragment, this one is added under
                // the tag "InBicycle" and does not change the title.
                InBicycleFragment InBicycleFragment = new InBicycleFragment();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.container, InBicycleFragment, "InBicycle")
                        .commit();
            }
        });

        phoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getContext()).emergencyCall();
            }
        });

        recStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InStationProblemFragment incidenceFragment = new InStationProblemFragment();
                openIncidenceFragment(incidenceFragment);
            }
        });

        recBicycleNotRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InNotRecBikeFragmentMain fragmentBicycleNotRec = new InNotRecBikeFragmentMain();
                openIncidenceFragment(fragmentBicycleNotRec);
            }
        });

        recBlockCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users get the block-card dialog, and only they are tracked as a
                // view.
                if (SharedPreferencesUtils.getUserIsLogged(getContext())) {
                    FirebaseAnalyticsCrashlytics.sendViewToFirebase((AppCompatActivity) getActivity(),
                            getContext().getString(R.string.track_block_card));
                    FlavourDialogUtils.dialogBlockCard(getActivity(),
                            IncidenceMainFragment.this.getString(R.string.block_card_title),
                            IncidenceMainFragment.this.getString(R.string.block_card_text),
                            R.string.block_card_continue_button,
                            R.string.block_card_cancel_button).show(getActivity().getSupportFragmentManager(), "blockCard");
                } else {
                    showLoginScreen();
                }
            }
        });
    }

    private void openIncidenceFragment(Fragment givenFragment) {
        // Every entry replaces the container and adds a back-stack entry, then sets the shared
        // problem-report title.
        if (givenFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                    .replace(R.id.container, givenFragment).commit();
            getActivity().setTitle(getActivity().getResources().getString(R.string.problem_report));
        }
    }

    private void showLoginScreen() {
        Bundle bundle = new Bundle();
        // These arguments tell the login screen that a card block is pending; no incidence JSON
        // travels with it and it is not an error case.
        bundle.putString("TYPE_ACTION", "INC_BLOCK_CARD");
        bundle.putString("JSON_INCIDENCE", null);
        bundle.putBoolean("IS_ERROR", false);
        LoginScreenFragment loginScreenFragment = new LoginScreenFragment();
        loginScreenFragment.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).
                replace(R.id.container, loginScreenFragment, "loginScreen").commit();
    }


    private void showBottomMenu() {
        try {
            ((MainActivity) getContext()).showBottomMenu();
        } catch (NullPointerException ex) {
            // A null context is only logged, so a detached fragment does not crash here.
            Log.d("Exception: ", "FlavourIncidendenceMainFragment/showBottomMenu: " + ex);
        }
    }

    private void hideBottomMenu() {
        try {
            // Shows the action bar first, so it is restored even if the bottom-menu call fails.
            ActionBarUtils.showActionBar(((AppCompatActivity) getActivity()).getSupportActionBar());
            ((MainActivity) getContext()).hideBottomMenu();
        } catch (NullPointerException ex) {
            Log.d("Exception: ", "onStop FlavourIncidendenceMainFragment/hideBottomMenu: " + ex);
        }
    }

    public void showActionBar() {
        try {
            ActionBarUtils.showActionBar(((AppCompatActivity) getActivity()).getSupportActionBar());
        } catch (NullPointerException ex) {
            Log.d("Exception: ", "MoreMenuFragment/showActionBar: " + ex);
        }
    }

    public void hideActionBar() {
        try {
            ActionBarUtils.hideActionBar(((AppCompatActivity) getActivity()).getSupportActionBar());
        } catch (NullPointerException ex) {
            Log.d("Exception: ", "MoreMenuFragment/hideActionBar: " + ex);
        }
    }

    private void onBackPressHandler() {

        // Back clears the back stack and returns to the map screen
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                MapFragment mapFragment = new MapFragment();
                FragmentManager fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
                // Flag 1 is POP_BACK_STACK_INCLUSIVE. With a null name it pops every back-stack
                // entry before the map replaces the container.
                fragmentManager.popBackStack(null, 1);
                // After the map is shown, bottom-menu item 0 is marked so the menu matches the
                // visible screen.
                fragmentManager.beginTransaction().replace(R.id.container, mapFragment).commit();
                ((MainActivity) getContext()).bottomMenuMarkScreenItem(0);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }
}
