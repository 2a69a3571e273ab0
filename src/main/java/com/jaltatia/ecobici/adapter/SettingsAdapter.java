/*
 * Binds a RecyclerView list of settings properties, one row per property. Each row shows the
 * category icon and name, plus the saved value's label, or a per-type default label when that
 * label can't be loaded. Tapping a row opens ChangeSettingsDialogFragment for that property
 * through the hosting MainActivity's fragment manager.
 */
package com.jaltatia.ecobici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.fragment.ChangeSettingsDialogFragment;
import com.jaltatia.ecobici.model.SettingsProperty;
import com.jaltatia.ecobici.util.SettingsPropertyType;

import java.util.ArrayList;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {
    private Context context;
    private ArrayList<SettingsProperty> settingsProperties;

    /**
     * The context must be a MainActivity, because the row click handler casts it to one to reach
     * its fragment manager.
     */
    public SettingsAdapter(Context context, ArrayList<SettingsProperty> settingsProperties) {
        this.context = context;
        this.settingsProperties = settingsProperties;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final SettingsProperty settingsProperty = settingsProperties.get(position);

        // The icon and category name come from resource ids carried by the property.
        holder.propertyCategoryIcon.setImageDrawable(context.getDrawable(settingsProperty.getPropertyCategoryIconId()));
        holder.propertyCategoryName.setText(context.getString(settingsProperty.getPropertyCategoryStringId()));
        //get the saved setting string if it exists
        try {
            // If the stored string id can't be resolved, getString throws and the catch shows the
            // type's default label instead.
            holder.propertyValueString.setText(context.getString(settingsProperty.getPropertyStringId()));
        } catch (Exception e) {
            //otherwise, get the default string
            holder.propertyValueString.setText(context.getString(getDefaultPropertyValue(settingsProperty.getPropertyType())));
        }

        holder.propertyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open dialog depending on the property type
                ChangeSettingsDialogFragment
                        .newInstance(settingsProperty)
                        .show(((MainActivity) context).getSupportFragmentManager(), ChangeSettingsDialogFragment.TAG);
            }
        });
    }

    /**
     * Get the default settings value
     * @param type Settings property type
     * @return default settings value
     */
    private int getDefaultPropertyValue(SettingsPropertyType type) {
        // Maps each known property type to its default label; any other type falls back to the
        // generic default settings string.
        switch (type) {
            case START_UP_SCREEN:
                return R.string.settings_start_screen_map;
            case MAP:
                return R.string.settings_map_normal;
            case REFRESH_TIME:
                return R.string.settings_refresh_time_every_minute;
            case DISTANCE_UNIT:
                return R.string.settings_distance_units_meters;
            default:
                return R.string.default_settings;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView propertyCategoryIcon;
        private TextView propertyCategoryName;
        private TextView propertyValueString;
        private LinearLayout propertyRow;

        ViewHolder(View itemView) {
            super(itemView);
            // The inflated settings_item root is used as the clickable row, so it must be a
            // LinearLayout or this cast fails.
            propertyRow = (LinearLayout) itemView;
            propertyCategoryIcon = itemView.findViewById(R.id.settings_category_icon);
            propertyCategoryName = itemView.findViewById(R.id.settings_category_name);
            propertyValueString = itemView.findViewById(R.id.settings_value_name);
        }
    }

    @Override
    public int getItemCount() {
        // One row per property in the list given to the constructor.
        return settingsProperties.size();
    }
}
