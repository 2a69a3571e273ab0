/*
 * Builds the settings screen: it hides the activity's bottom menu, sets the title, registers a
 * back handler and fills a list from the stored general settings. It also shows a fixed version
 * string. The list's RecyclerView is kept in a field so that refreshAdapter can redraw the rows
 * after onCreateView has run. A back press clears the whole back stack and puts MoreMenuFragment
 * in R.id.container.
 */
package com.jaltatia.ecobici.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.adapter.SettingsAdapter;
import com.jaltatia.ecobici.model.SettingsProperty;
import com.jaltatia.ecobici.util.SettingsPreferences;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {

    /**
     * Assigned only in onCreateView, so refreshAdapter works only after the view has been created.
     */
    private RecyclerView generalSettingsRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        hideBottomMenu();
        getActivity().setTitle(getResources().getString(R.string.settings));
        // The callback is registered with this fragment as its lifecycle owner, so the dispatcher
        // drops it when the fragment is destroyed.
        onBackPressHandler();
        View rootView = inflater.inflate(R.layout.settings_fragment, container, false);

        TextView appVersion = (TextView) rootView.findViewById(R.id.settings_app_version);
        appVersion.setText("3.1.2");

        ArrayList<SettingsProperty> generalSettings = SettingsPreferences.getStoredGeneralSettings(getContext());
        SettingsAdapter settingsAdapter = new SettingsAdapter(getContext(), generalSettings);
        generalSettingsRecyclerView = (RecyclerView) rootView.findViewById(R.id.general_settings_recyclerView);
        // reverseLayout is true, so the first entry of generalSettings sits at the bottom of the
        // list and later entries stack above it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        generalSettingsRecyclerView.setLayoutManager(linearLayoutManager);
        generalSettingsRecyclerView.setAdapter(settingsAdapter);

        return rootView;
    }

    public void refreshAdapter(){
        // Rebinds every row from the adapter's current data, so other code can redraw after it
        // changes a setting.
        generalSettingsRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void onBackPressHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                MoreMenuFragment moreMenuFragment = new MoreMenuFragment();
                Context appContext = SettingsFragment.this.getContext();
                FragmentManager fragmentManager = ((MainActivity)appContext).getSupportFragmentManager();
                // Popping with a null name and INCLUSIVE empties the back stack. The following
                // replace then always lands on the more menu instead of an earlier entry.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager.beginTransaction().replace(R.id.container, moreMenuFragment).commit();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
    private void hideBottomMenu() {
        // Only a NullPointerException is caught, for example when getContext is null because the
        // fragment is detached. That case is logged and the menu stays as it is.
        try {
            ((MainActivity) getContext()).hideBottomMenu();
        } catch (NullPointerException e) {
            Log.d("Exception: ", "SettingsFragment/hideBottomMenu: " + e);
        }
    }
}
