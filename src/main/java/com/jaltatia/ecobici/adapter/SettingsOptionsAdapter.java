/*
 * Lists the choices for one setting inside ChangeSettingsDialogFragment, each as a row with a
 * label and a radio button. A row's button is checked when its property value equals the value
 * currently saved in SettingsPreferences for that type. Tapping a row saves the value through the
 * setter that matches the type and records its label id as the setting's summary. It then updates
 * the selected property in place, asks the dialog to refresh the settings list, and dismisses the
 * dialog.
 */
package com.jaltatia.ecobici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.fragment.ChangeSettingsDialogFragment;
import com.jaltatia.ecobici.model.DistanceUnitsSettingsProperty;
import com.jaltatia.ecobici.model.MapSettingsProperty;
import com.jaltatia.ecobici.model.RefreshTimeSettingsProperty;
import com.jaltatia.ecobici.model.SettingsProperty;
import com.jaltatia.ecobici.model.StartUpScreenSettingsProperty;
import com.jaltatia.ecobici.util.SettingsPreferences;

import java.util.ArrayList;

public class SettingsOptionsAdapter extends RecyclerView.Adapter<SettingsOptionsAdapter.ViewHolder> {
    private SettingsProperty selectedSettingsProperty;
    private ArrayList<SettingsProperty> settingsPropertiesList;
    private ChangeSettingsDialogFragment dialogFragment;


    /**
     * selectedSettingsProperty is the property shown in the settings list; its label id is
     * overwritten when an option is chosen, so that list can show the new summary.
     */
    public SettingsOptionsAdapter(ChangeSettingsDialogFragment dialogFragment, SettingsProperty selectedSettingsProperty, ArrayList<SettingsProperty> settingsPropertiesList) {
        this.dialogFragment = dialogFragment;
        this.selectedSettingsProperty = selectedSettingsProperty;
        this.settingsPropertiesList = settingsPropertiesList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_option_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final SettingsProperty settingsProperty = settingsPropertiesList.get(position);

        // Uses the resource-id overload of setText, so the property's string id becomes the option
        // label.
        holder.option.setText(settingsProperty.getPropertyStringId());
        // Rows are recycled, so the radio state is recomputed on every bind and set to either
        // checked or unchecked.
        setCheckedRadioButton(settingsProperty, holder);


        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //disable the view while the setting is saved (prevent multiple actions)
                view.setEnabled(false);
                setUpSettingsRadioButtonEvent(settingsProperty, view);
            }
        });
    }

    /**
     * Set up the event for each radio button
     */
    private void setUpSettingsRadioButtonEvent(SettingsProperty settingsProperty, View view) {
        Context context = dialogFragment.getContext();
        // Each case casts to the subclass that matches the property type, so a property whose type
        // and class don't match throws ClassCastException here. An unknown type saves no value but
        // still records its label below.
        switch (settingsProperty.getPropertyType()) {
            case START_UP_SCREEN:
                StartUpScreenSettingsProperty startUpScreenSettings = (StartUpScreenSettingsProperty) settingsProperty;
                SettingsPreferences.setStartUpScreen(context, startUpScreenSettings.getPropertyValue());
                break;
            case MAP:
                MapSettingsProperty mapSettingsProperty = (MapSettingsProperty) settingsProperty;
                SettingsPreferences.setMapType(context, mapSettingsProperty.getPropertyValue());
                break;
            case REFRESH_TIME:
                RefreshTimeSettingsProperty refreshTimeSettingsProperty = (RefreshTimeSettingsProperty) settingsProperty;
                SettingsPreferences.setRefreshTime(context, refreshTimeSettingsProperty.getPropertyValue());
                break;
            case DISTANCE_UNIT:
                DistanceUnitsSettingsProperty distanceUnitsSettingsProperty = (DistanceUnitsSettingsProperty) settingsProperty;
                SettingsPreferences.setDistanceUnit(context, distanceUnitsSettingsProperty.getPropertyValue());
                break;
            default:
                break;
        }
        //keep track of the text displayed as a summary of the setting
        SettingsPreferences.setPropertyStringId(context, settingsProperty.getPropertyType(), settingsProperty.getPropertyStringId());
        // Mutates the property object held by the settings list, so the refresh below shows the
        // new label without building a new list.
        selectedSettingsProperty.setPropertyStringId(settingsProperty.getPropertyStringId());
        refreshSettingsAdapter();

        view.setEnabled(true);
        dismissDialog();
    }

    @Override
    public int getItemCount() {
        return settingsPropertiesList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView option;
        private RadioButton radioButton;
        private LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.settings_option_layout);
            option = linearLayout.findViewById(R.id.settings_name);
            radioButton = linearLayout.findViewById(R.id.settings_radio_button);
        }
    }

    /**
     * Change the radio button status depending on the type of property
     */
    private void setCheckedRadioButton(SettingsProperty property, ViewHolder holder) {
        // Compares the row's value with the saved preference of the same type; unknown types leave
        // the radio button as it was.
        switch (property.getPropertyType()) {
            case START_UP_SCREEN:
                StartUpScreenSettingsProperty startUpScreenSettingsProperty = (StartUpScreenSettingsProperty) property;
                if (startUpScreenSettingsProperty.getPropertyValue() == SettingsPreferences.getStartUpScreen(dialogFragment.getContext())) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
                break;
            case MAP:
                MapSettingsProperty mapSettingsProperty = (MapSettingsProperty) property;
                if (mapSettingsProperty.getPropertyValue() == SettingsPreferences.getMapType(dialogFragment.getContext())) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
                break;
            case REFRESH_TIME:
                RefreshTimeSettingsProperty refreshTimeSettingsProperty = (RefreshTimeSettingsProperty) property;
                if (refreshTimeSettingsProperty.getPropertyValue() == SettingsPreferences.getRefreshTime(dialogFragment.getContext())) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
                break;
            case DISTANCE_UNIT:
                DistanceUnitsSettingsProperty distanceUnitsSettingsProperty = (DistanceUnitsSettingsProperty) property;
                // Distance units are compared with equals, unlike the other three types, which use
                // ==.
                if (distanceUnitsSettingsProperty.getPropertyValue().equals(SettingsPreferences.getDistanceUnits(dialogFragment.getContext()))) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    private void refreshSettingsAdapter() {
        // Delegates to the dialog, which refreshes the settings list behind it.
        dialogFragment.updateSettingsAdapter();
    }

    private void dismissDialog() {
        dialogFragment.dismiss();
    }
}
