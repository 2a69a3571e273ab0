/*
 * Renders each station as a list row and lets the user toggle it as a favourite from that row.
 * getView inflates or recycles a row and caches its child views in a ViewHolder tag. It fills in
 * the name, address, counts and distance, then asks selectImageList for the status icon, whose
 * colour depends on station type, open/closed status and the imageFilter mode. A favourite click
 * runs modifyFavorite, which flips the flag on the station, updates storage through
 * RealmDBStations and posts a StationsFlagEvent carrying the enclosing station fragment's flag.
 */
package com.jaltatia.ecobici.screens.stationsList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.events.StationsFlagEvent;
import com.jaltatia.ecobici.modelrealm.StationRealm;
import com.jaltatia.ecobici.realmdb.RealmDBStations;
import com.jaltatia.ecobici.util.BusProvider;
import com.jaltatia.ecobici.util.MixUtils;
import com.jaltatia.ecobici.util.SettingsPreferences;

import java.io.File;
import java.util.ArrayList;

public class AdapterListStation extends ArrayAdapter<StationRealm> {

	/**
	 * This is the same list passed to the superclass constructor, so removing from it in
	 * modifyFavorite changes what getItem returns. setObjects replaces only this field, not the
	 * list the superclass reads.
	 */
	protected ArrayList<StationRealm> objects;

	/**
	 * The layout inflated for each new row must contain every id looked up in getView, or
	 * findViewById returns null and the later setText call fails.
	 */
	protected int viewResourceId = 0;
	Context context;

	/**
	 * Selects which count colours the icon of a BIKE,TPV station: it is matched against BIKES (0)
	 * for bikes or SLOTS (1) for free slots, and any other value leaves such icons unset.
	 */
	public Integer imageFilter;
	/**
	 * Status code that marks a station as closed; closed stations get the black icon whatever
	 * their counts.
	 */
	public final String CLOSED = "CLS";
	protected final Integer BIKES = 0;
	protected final Integer SLOTS = 1;

	public AdapterListStation(Context context, int textViewResourceId, ArrayList<StationRealm> objects, Integer imageFilter) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.context = context;
		this.imageFilter = imageFilter;

		viewResourceId = textViewResourceId;
	}

	public ArrayList<StationRealm> getObjects() {
		{
			return objects;
		}
	}

	public void setObjects(ArrayList<StationRealm> objects) {
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is a row the list is recycling; when it is present its ViewHolder tag is
		// reused, so findViewById runs only once per inflated row.
		View row = convertView;

		final StationRealm currentStation = getItem(position);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The ViewHolder will buffer the assessment of the layout elements
		ViewHolder viewHolder;

		if (convertView == null) {
			// The row is inflated without a parent, so it is not attached here; the list adds the
			// returned view itself.
			row = inflater.inflate(viewResourceId, null);

			// Cache the viewHolder object inside the
			// fresh view
			viewHolder = new ViewHolder();

			// Set Name Text
			viewHolder.txtMenuName = row.findViewById(R.id.station_name);

			//Set Address Text
			viewHolder.txtAddress = row.findViewById(R.id.station_address);

			// Set Image
			viewHolder.listImage = row.findViewById(R.id.list_image);

			// Set Bikes
			viewHolder.txtBikes = row.findViewById(R.id.list_bike);

			//Set Slots
			viewHolder.txtSlots = row.findViewById(R.id.list_slot);

			//Set Distance To
			viewHolder.txtDistanceTo = row.findViewById(R.id.list_distance_to);

			// Set Favorite
			viewHolder.favorite = row.findViewById(R.id.list_favorite);

			// Store the holder with the view.
			row.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) row.getTag();
		}

		// Populate the fresh data
		String station_name = currentStation.getName();
		// The name is lowercased first, so the casing shown depends only on what
		// MixUtils.capitalize applies and not on the stored name.
		station_name = station_name.toLowerCase();
		station_name = MixUtils.capitalize(station_name);
		viewHolder.txtMenuName.setText(station_name);

		viewHolder.txtAddress.setText(currentStation.getAddress());
		viewHolder.txtBikes.setText(String.valueOf(currentStation.getBikes()));
		viewHolder.txtSlots.setText(String.valueOf(currentStation.getSlots()));


		// A distance of zero or less counts as unknown and leaves the field blank. Otherwise the
		// distance-units preference picks metric formatting for METERS and the imperial formatter
		// for any other value.
		if(currentStation.getDistanceTo() > 0){

			if(SettingsPreferences.getDistanceUnits(this.context).equals("METERS")){
				viewHolder.txtDistanceTo.setText(MixUtils.formatDist(currentStation.getDistanceTo()));
			} else{
				viewHolder.txtDistanceTo.setText(MixUtils.formatDistImperial(currentStation.getDistanceTo(), this.context.getResources()));
			}
		} else {
			viewHolder.txtDistanceTo.setText("");
		}

		// Favourite is stored as an int: 1 shows the filled heart and any other value shows the
		// outline.
		if (currentStation.getFavorite() == 1){
			viewHolder.favorite.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_favorite_on));
		} else {
			viewHolder.favorite.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_favorite));
		}

		selectImageList(viewHolder, currentStation);

		//ADD LISTENER TO HANDLE A FAVORITE CLICK
		viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is set again on every bind, so a recycled row toggles the station
				// it currently shows rather than the one it was created for.
				modifyFavorite(v, currentStation);
			}
		});

		return row;
	}

	/**
	 * Picks the row icon from the station type. BIKE and BIKE,TPV use coloured drawables by status
	 * and counts, CAC loads an icon file from internal storage, and any other type leaves the
	 * image as it was.
	 */
	protected void selectImageList(ViewHolder viewHolder, StationRealm currentStation) {
		if(currentStation.getStationType().equals("BIKE")){

			if(currentStation.getStatus() != null){
				if(currentStation.getStatus().equals(CLOSED)){
					viewHolder.listImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.station_black));
				}else{
					if(this.imageFilter == BIKES){
						// Both filter modes use the same rule here, and bikes are checked before
						// slots. So 0 bikes with 0 slots gives orange, 3 bikes with 0 slots gives
						// red, and 3 bikes with 4 slots gives green.
						if(currentStation.getBikes() > 0 && currentStation.getSlots() > 0){
							viewHolder.listImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.station_green));
						}else if (currentStation.getBikes() == 0){
							viewHolder.listImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.station_orange));
						}else if(currentStation.getSlots() == 0){
							viewHolder.listImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.station_red));
						}
					}else if(this.imageFilter == SLOTS){
						if(currentStation.getBikes() > 0 && currentStation.getSlots() > 0){
							viewHolder.listImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.station_green));
						}else if (currentStation.getBikes() == 0){
							viewHolder.listImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.station_orange));
						}else if(currentStation.getSlots() == 0){
							viewHolder.listImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.station_red));
						}
					}
				}
			}
		}else if(currentStation.getStationType().equals("BIKE,TPV")){

			if(currentStation.getStatus() != null){
				if(currentStation.getStatus().equals(CLOSED)){
					viewHolder.listImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tpv_black));
				}else{
					if(this.imageFilter == BIKES){
						// For this type, more than 4 is green, exactly 0 is red and 1 to 4 is
						// orange; for example, 7 bikes is green and 3 is orange. The SLOTS branch
						// applies the same cut-offs to free slots.
						if(currentStation.getBikes() > 4){
							viewHolder.listImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tpv_green));
						}else if(currentStation.getBikes() == 0){
							viewHolder.listImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tpv_red));
						}else if(currentStation.getBikes() < 5){
							viewHolder.listImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tpv_orange));
						}
					}else if(this.imageFilter == SLOTS){
						if(currentStation.getSlots() > 4){
							viewHolder.listImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tpv_green));
						}else if(currentStation.getSlots() == 0){
							viewHolder.listImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tpv_red));
						}else if(currentStation.getSlots() < 5){
							viewHolder.listImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tpv_orange));
						}
					}
				}
			}


		}else if(currentStation.getStationType().equals("CAC")){
			// CAC icons are read from the unzipped/cacs folder under the app's private "filesdir"
			// directory, named by the station's icon value. If the file is absent or not an image,
			// decodeFile returns null and the image is cleared.
			File internalStorageDir = this.getContext().getDir("filesdir", Context.MODE_PRIVATE);
			Bitmap bitmap = BitmapFactory.decodeFile(new File(internalStorageDir + "/unzipped/cacs/" + currentStation.getIcon()).getPath());
			viewHolder.listImage.setImageBitmap(bitmap);
		}
	}
	

	/**
	 * Toggles the favourite for one row. The row's heart icon is changed in place, the station is
	 * added to or deleted from the favourites store, and subscribers are told to reload for the
	 * current flag.
	 */
	public void modifyFavorite(View rowView, StationRealm currentStation){
		final MainActivity main = (MainActivity) getContext();
		final FragmentManager fragmentManager = main.getSupportFragmentManager();
		StationFragmentMain stationFragmentMain = null;

		// The station list fragment is found either directly in the container or, when the
		// container holds a pager, among its child fragments by the pager's id. If neither
		// matches, it stays null and the list-removal and event steps are skipped.
		if (fragmentManager.findFragmentById(R.id.container) != null){
			if (fragmentManager.findFragmentById(R.id.container) instanceof CustomFragmentPager){
				stationFragmentMain = (StationFragmentMain) fragmentManager.findFragmentById(R.id.container).getChildFragmentManager().findFragmentById(R.id.stations_viewpager);
			}else if (fragmentManager.findFragmentById(R.id.container) instanceof StationFragmentMain){
				stationFragmentMain = (StationFragmentMain) fragmentManager.findFragmentById(R.id.container);
			}
		}

		try{
			ImageView favoriteListIcon = (ImageView) rowView.findViewById(R.id.list_favorite);
			RealmDBStations favDB = new RealmDBStations(getContext());

			if (currentStation.getFavorite() == 1){
				currentStation.setFavorite(0);
				favoriteListIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_favorite));
				favDB.deleteFavorite(currentStation);
				if(stationFragmentMain != null){
					if("favorites".equals(stationFragmentMain.getFlag())){
						// In the favourites view an un-favourited station leaves the list at once,
						// and notifyDataSetChanged redraws it without waiting for a reload.
						this.getObjects().remove(currentStation);
						this.notifyDataSetChanged();
					}
				}
			}else{
				currentStation.setFavorite(1);
				favoriteListIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_favorite_on));
				favDB.addFavorite(currentStation);
			}

			// Posting the fragment's current flag asks subscribers to reload the list for the view
			// the fragment is showing.
			if (stationFragmentMain != null){
				if (stationFragmentMain.getFlag() != null){
					BusProvider.getInstance().post(new StationsFlagEvent(stationFragmentMain.getFlag()));
				}
			}
		}catch(Exception e){
			// Any failure in this block, including from the store, is logged and not rethrown, so
			// the click does not propagate an exception.
			Log.e("Modify Favorite", "Unable to modify Favorite: "+e);
		}
	}

	// Create our ViewHolder
	private class ViewHolder {

		TextView txtMenuName;
		TextView txtAddress;
		ImageView listImage;
		TextView txtBikes;
		TextView txtSlots;
		TextView txtDistanceTo;
		ImageView favorite;
	}

	public Integer getImageFilter() {
		return imageFilter;
	}

	public void setImageFilter(Integer imageFilter) {
		this.imageFilter = imageFilter;
	}
}
