/*
 * Shows a dialog that lists the choices for one settings category and hands them to
 * SettingsOptionsAdapter, which also receives this fragment. newInstance stores the chosen
 * property as a serializable argument, and onCreate reads it back. onCreateDialog then builds a
 * dialog with no title bar, whose heading and option list come from that property's category
 * string and type. updateSettingsAdapter goes through the fragments in this dialog's fragment
 * manager and refreshes every SettingsFragment it finds.
 */
package com.jaltatia.ecobici.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.adapter.SettingsOptionsAdapter;
import com.jaltatia.ecobici.model.SettingsProperty;
import com.jaltatia.ecobici.util.SettingsPreferences;

import java.util.ArrayList;

public class ChangeSettingsDialogFragment extends DialogFragment {

    public final static String TAG = ChangeSettingsDialogFragment.class.getName();
    public final static String ARG_SELECTED_SETTINGS_PROPERTY = "ARG_SELECTED_SETTINGS_PROPERTY";
    private SettingsProperty selectedSettingsProperty;
    private Dialog dialog;

    /**
     * The property goes into the arguments rather than a constructor, so it survives when the
     * system recreates the fragment.
     */
    public static ChangeSettingsDialogFragment newInstance(SettingsProperty selectedSettingsProperty) {
        ChangeSettingsDialogFragment dialogFragment = new ChangeSettingsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_SELECTED_SETTINGS_PROPERTY, selectedSettingsProperty);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; otherwise getArguments() returns null here.
        this.selectedSettingsProperty = (SettingsProperty) getArguments().getSerializable(ARG_SELECTED_SETTINGS_PROPERTY);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialog = new Dialog(getContext());
        // The window feature must be requested before setContentView, or the dialog throws.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_settings);
        TextView title = this.dialog.findViewById(R.id.change_settings_title);
        // The title is set from a string resource ID held by the property, not from literal text.
        title.setText(selectedSettingsProperty.getPropertyCategoryStringId());
        RecyclerView settingsRecyclerView = this.dialog.findViewById(R.id.change_settings_recycler_view);
        settingsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The options are loaded by the selected property's type, so one dialog layout serves
        // every settings category.
        ArrayList<SettingsProperty> settingsProperties = SettingsPreferences.getSettingsOptionsByType(this.selectedSettingsProperty.getPropertyType(), getContext());
        SettingsOptionsAdapter settingsOptionsAdapter = new SettingsOptionsAdapter(this, this.selectedSettingsProperty, settingsProperties);
        settingsRecyclerView.setAdapter(settingsOptionsAdapter);
        //Button
        Button buttonCancel = this.dialog.findViewById(R.id.change_settings_cancel_button);
        buttonCancel.setTypeface(ResourcesCompat.getFont(getContext(), R.font.font_bold));
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without changing any setting.
                dialog.cancel();
            }
        });
        return this.dialog;
    }

    /**
     * Refreshes the settings list
     */
    public void updateSettingsAdapter() {
        // When no SettingsFragment is attached to this manager, the loop finds nothing and no
        // refresh happens.
        for(Fragment fragment:getFragmentManager().getFragments()){
            if(fragment instanceof SettingsFragment){
                SettingsFragment settingsFragment = (SettingsFragment) fragment;
                settingsFragment.refreshAdapter();
            }
        }

    }
}
