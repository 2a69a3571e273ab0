/*
 * Shows a logout screen with one button that builds a FlavourIncidenceTask from the hosting
 * activity and calls its logout. Each view creation hides the bottom menu, takes over back
 * presses, sets the activity title and registers with the event bus before inflating the layout. A
 * back press clears the whole back stack and shows MoreMenuFragment.
 */
package com.jaltatia.ecobici.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.task.FlavourIncidenceTask;
import com.jaltatia.ecobici.task.TaskRetainerFragment;
import com.jaltatia.ecobici.util.BusProvider;
import com.jaltatia.ecobici.util.ShowDialogCallback;

public class LogOutScreenFragment extends Fragment {

    private static int behaviour;
    private static final int BEHAVIOUR_BASIC = 0;

    private ConstraintLayout constraintLayout;
    private Button logoutButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These steps need only the activity, so they run before the layout is inflated.
        hideBottomMenu();
        onBackPressHandler();
        getActivity().setTitle(getActivity().getResources().getString(R.string.login));
        BusProvider.getInstance().register(this);
        constraintLayout = (ConstraintLayout) inflater.inflate(R.layout.logout_screen, container,false);
        setUpViews();
        setUpListeners();
        return constraintLayout;
    }

    /**
     * Must run after the layout is inflated into constraintLayout and before setUpListeners, which
     * uses logoutButton.
     */
    private void setUpViews() {
        logoutButton = constraintLayout.findViewById(R.id.logout_button);
    }

    private void setUpListeners() {
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is cast to both ShowDialogCallback and
                // TaskRetainerFragment.RunTask, so the host activity must implement both or the
                // click throws ClassCastException.
                FlavourIncidenceTask task = new FlavourIncidenceTask(getFragmentManager(), getActivity(), (ShowDialogCallback) getActivity(), (TaskRetainerFragment.RunTask) getActivity());
                task.logout();
            }
        });
    }

    private void onBackPressHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Fragment fragment = new MoreMenuFragment();
                FragmentManager fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
                // Popping inclusively with a null name empties the back stack before the menu
                // replaces this screen.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    //ENABLE / DISABLE / SHOW / HIDE METHODS//
    private void hideBottomMenu() {
        // A detached fragment has a null context; the resulting NullPointerException is caught and
        // logged.
        try {
            ((MainActivity) getContext()).hideBottomMenu();
        } catch (NullPointerException e) {
            Log.d("Exception: ","LogOutScreenFragment/hideBottomMenu: " + e);
        }
    }
}
