/*
 * Feeds a search list with two kinds of rows: bike stations held locally and place predictions
 * fetched from the Places SDK. getView picks one of two row layouts by item type and caches the
 * row's child views in a holder stored as the view's tag. getFilter builds a NameAndAddressFilter
 * over the station entries. Its background pass matches the typed text against station names and
 * addresses, and its UI-thread pass replaces the adapter contents with the matches. When nothing
 * matches, the query goes to the Places autocomplete service, and the predictions are appended
 * when the asynchronous reply arrives.
 */
package com.jaltatia.ecobici.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.model.MapSearch.MapSearchResult;
import com.jaltatia.ecobici.model.MapSearch.PlaceResult;
import com.jaltatia.ecobici.model.MapSearch.StationMapSearchResult;

import java.util.ArrayList;

public class MapSearchAdapter extends ArrayAdapter<MapSearchResult> {
    private final Context context;
    /**
     * The list handed to the constructor, which is also passed to the ArrayAdapter superclass;
     * getFilter reads station entries from it each time it is called.
     */
    private ArrayList<MapSearchResult> originalList = new ArrayList<>();
    public static final String TAG = MapSearchAdapter.class.getName();

    private PlacesClient placesClient;

    private GoogleApiClient googleApiClient;

    // 0 for Bikes, 1 for Slots
    private static final Integer BIKES = 0;
    private static final Integer SLOTS = 1;
    /**
     * Chooses which count drives the icon colour in selectImageList; being a constant set to
     * BIKES, the bike-count rules are the ones applied.
     */
    private static final Integer imageFilter = BIKES;
    /**
     * Status code that marks a station as closed; such stations get the black icon whatever their
     * counts are.
     */
    private static final String CLOSED = "CLS";

    public MapSearchAdapter(Context context, int resource, ArrayList<MapSearchResult> list, GoogleApiClient googleApiClient) {
        super(context, resource, list);
        this.context = context;
        this.originalList = list;
        this.googleApiClient = googleApiClient;
    }

    /**
     * One view type per RowType value, so two. ListView keeps a separate recycle pool per type,
     * which makes any convertView passed to getView match the layout of its row.
     */
    public int getViewTypeCount() {
        return RowType.values().length;
    }

    /**
     * Station results map to STATION and every other item maps to GOOGLE_PLACE; a null item also
     * fails the instanceof test and lands in GOOGLE_PLACE.
     */
    public int getItemViewType(int position) {
        MapSearchResult item = getItem(position);
        return (item instanceof StationMapSearchResult ? RowType.STATION : RowType.GOOGLE_PLACE).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Turns the ordinal from getItemViewType back into the enum; this works only while RowType
        // keeps its two constants in this order.
        RowType rowType = RowType.values()[getItemViewType(position)];

        View view = convertView;
        StationHolder holder;

        switch (rowType) {
            case STATION:

                // A layout is inflated only when no recycled view is offered; the holder keeps the
                // findViewById results so later binds skip the lookups.
                if(convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.station_map_search_row, parent, false);
                    holder = new StationHolder();
                    holder.stationName = view
                            .findViewById(R.id.station_map_search_name);
                    holder.stationAddress = view
                            .findViewById(R.id.station_map_search_address);
                    holder.iconStatus = view
                            .findViewById(R.id.station_map_search_icon_status);
                    view.setTag(holder);
                } else {
                    // The tag is a StationHolder because the recycled view came from the STATION
                    // pool.
                    holder = (StationHolder) view.getTag();
                }

                StationMapSearchResult result = (StationMapSearchResult) getItem(position);

                if(result != null) {
                    holder.stationName.setText(result.getName());
                    holder.stationAddress.setText(result.getAddress());
                    // Only the icon depends on availability; name and address are copied as they
                    // are.
                    selectImageList(holder, result);
                }

                break;

            case GOOGLE_PLACE:

                GooglePlaceHolder placeHolder;

                if(convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.places_map_search_row, parent, false);
                    placeHolder = new GooglePlaceHolder();
                    placeHolder.placePrimaryText = view
                            .findViewById(R.id.places_map_search_primary_text);
                    placeHolder.placeSecondaryText = view
                            .findViewById(R.id.places_map_search_secondary_text);
                    view.setTag(placeHolder);
                } else {
                    // The tag is a GooglePlaceHolder because views are recycled per row type.
                    placeHolder = (GooglePlaceHolder) view.getTag();
                }

                PlaceResult googlePlace = (PlaceResult) getItem(position);

                if(googlePlace != null) {
                    placeHolder.placePrimaryText.setText(googlePlace.getPlacePrimaryText());
                    placeHolder.placeSecondaryText.setText(googlePlace.getPlaceSecondaryText());
                }

                break;
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        // Takes a snapshot of only the station entries present at call time, so place predictions
        // already in the list are never matched by the filter.
        ArrayList<StationMapSearchResult> data = new ArrayList<>();

        for(MapSearchResult result : originalList) {
            if(result instanceof  StationMapSearchResult) {
                data.add((StationMapSearchResult) result);
            }
        }

        return new NameAndAddressFilter(data);
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread; the
     * adapter calls in publishResults and in the prediction callback therefore happen on the UI
     * thread.
     */
    private class NameAndAddressFilter extends Filter {

        /**
         * Guards the reads of originalList made from the filtering thread.
         */
        private final Object mLock = new Object();
        private ArrayList<StationMapSearchResult> originalList = new ArrayList<>();

        NameAndAddressFilter(ArrayList<StationMapSearchResult> list) {
            originalList = list;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // An empty or null query returns the whole station snapshot as it is, with no copy
            // made.
            if(prefix == null || prefix.length() == 0) {
                ArrayList<StationMapSearchResult> list;

                synchronized (mLock) {
                    list = originalList;
                }

                results.values = list;
                results.count = list.size();

            } else {
                // Lowercased once, so matching ignores case. For example, the query "Park" becomes
                // "park" and matches a station whose address is "12 Park Street".
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<StationMapSearchResult> values;

                synchronized (mLock) {
                    values = originalList;
                }

                final int count = values.size();
                final ArrayList<StationMapSearchResult> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final StationMapSearchResult value = values.get(i);
                    // Both name and address are lowercased and searched for the query anywhere in
                    // the text, not only at the start.
                    final String valueText = value.getName().toLowerCase();
                    final String valueTextAddress = value.getAddress().toLowerCase();

                    // Match against the station name or address
                    if (valueText.contains(prefixString) || valueTextAddress.contains(prefixString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // Start by clearing old values
            clear();
            // Read right after clear(), so previousSize is 0 here.
            int previousSize = getCount();

            // Add filtered results to adapter
            if (results != null && results.count > 0) {
                ArrayList<MapSearchResult> filtered = (ArrayList<MapSearchResult>) results.values;
                for (MapSearchResult result : filtered) {
                    add(result);
                }
                notifyDataSetChanged();
                Log.d(TAG, "publishResults: Results from data base");
            } else {
                // Reached on zero local matches, or when an empty query meets an empty station
                // list. Predictions are requested asynchronously and are added later by the
                // success callback.
                if(prefix != null) {
                    Log.d(TAG, "publishResults: Start getting predictions");
                    getPredictiveResults(prefix.toString());
                }
                // The prediction reply has not arrived yet, so the count still equals previousSize
                // and the now-empty list is redrawn at once.
                if(previousSize == getCount()) {
                    notifyDataSetChanged();
                }
            }
        }

        private void getPredictiveResults(String query) {
            // Location bias given as a south-west and a north-east corner; it favours results
            // inside the rectangle, while setCountry below restricts them.
            RectangularBounds bounds = RectangularBounds.newInstance(new LatLng(51.170, 4.250), new LatLng(51.350, 4.550));

            // Places is set up lazily on the first request that needs it, using the API key from
            // string resources, and the client is then kept in the outer adapter's field for later
            // queries.
            if (!Places.isInitialized() || placesClient == null) {
                String gmAPIKey = getContext().getString(R.string.gm_api_key);
                Places.initialize(getContext(), gmAPIKey);
                placesClient = Places.createClient(getContext());
            }

            // A fresh session token is made for every query, so each request stands alone.
            final AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

            FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                    .setLocationBias(bounds)
                    .setCountry("BE")
                    .setSessionToken(token)
                    .setQuery(query)
                    .build();

            final ArrayList<PlaceResult> results = new ArrayList<>();

            // The try only covers exceptions thrown while the request is issued; service errors
            // arrive through the failure listener instead.
            try {
                placesClient.findAutocompletePredictions(request).addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                    @Override
                    public void onSuccess(FindAutocompletePredictionsResponse response) {

                        Log.d("PREDICTIONS RESPONSE", String.valueOf(response.getAutocompletePredictions().size()));

                        if(response.getAutocompletePredictions().size() != 0) {
                            for(int i = 0; response.getAutocompletePredictions().size() > i ; i++) {
                                PlaceResult placeResult = new PlaceResult();
                                placeResult.setPlacePrimaryText(response.getAutocompletePredictions().get(i).getPrimaryText(null).toString());
                                placeResult.setPlaceSecondaryText(response.getAutocompletePredictions().get(i).getSecondaryText(null).toString());
                                placeResult.setId(response.getAutocompletePredictions().get(i).getPlaceId());

                                results.add(placeResult);

                                Log.d("PREDICTIONS RESPONSE", response.getAutocompletePredictions().get(i).getPrimaryText(null).toString());
                                Log.d("PREDICTIONS RESPONSE", response.getAutocompletePredictions().get(i).getSecondaryText(null).toString());
                                Log.d("PREDICTIONS RESPONSE", response.getAutocompletePredictions().get(i).getPlaceId());
                            }
                        } else {
                            Log.d("TAG", "onResult: No match for " + query);
                        }

                        // Appended after whatever the adapter holds when the reply arrives; an
                        // empty response appends nothing but still redraws the list.
                        for(MapSearchResult result : results) {
                            add(result);
                        }
                        notifyDataSetChanged();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Only ApiException failures are logged, with their status code; other
                        // exception types are dropped silently.
                        if (exception instanceof ApiException) {
                            ApiException apiException = (ApiException) exception;
                            Log.e(TAG, "Place not found: " + apiException.getStatusCode());
                        }
                    }
                });
            } catch (Exception e) {
                Log.d("TAG", e.toString());
            }
        }
    }

    /**
     * Sets the status icon from the station type, status and counts. Stations whose type is
     * neither "BIKE" nor "BIKE,TPV", or whose status is null, get no new icon.
     */
    private void selectImageList(StationHolder holder, StationMapSearchResult station) {

        if (station.getStationType().equals("BIKE")) {

            if (station.getStatus() != null) {
                if (station.getStatus().equals(CLOSED)) {
                    holder.iconStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.station_black));

                } else if (imageFilter == BIKES) {

                    // For a "BIKE" station: green needs both bikes and slots above zero, orange
                    // means no bikes, and red means bikes are present but there are no slots. For
                    // example, 3 bikes and 0 slots gives red, and 0 bikes and 0 slots gives orange
                    // because the bike test comes first.
                    if ((station.getBikes() > 0) && (station.getSlots() > 0)) {
                        holder.iconStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.station_green));

                    } else if (station.getBikes() == 0) {
                        holder.iconStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.station_orange));

                    } else if (station.getSlots() == 0) {
                        holder.iconStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.station_red));
                    }

                } else if (imageFilter == SLOTS) {

                    if ((station.getBikes() > 0) && (station.getSlots() > 0)) {
                        holder.iconStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.station_green));

                    } else if (station.getBikes() == 0) {
                        holder.iconStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.station_orange));

                    } else if (station.getSlots() == 0) {
                        holder.iconStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.station_red));
                    }
                }
            }

        } else if (station.getStationType().equals("BIKE,TPV")) {

            if (station.getStatus() != null) {

                if (station.getStatus().equals(CLOSED)) {
                    holder.iconStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tpv_black));

                } else if (imageFilter == BIKES) {
                    // For a "BIKE,TPV" station the thresholds follow the bike count alone: 5 or
                    // more is green, 0 is red, and 1 to 4 is orange. For example, 4 bikes gives
                    // orange.
                    if (station.getBikes() > 4) {
                        holder.iconStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tpv_green));

                    } else if (station.getBikes() == 0) {
                        holder.iconStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tpv_red));

                    } else if (station.getBikes() < 5) {
                        holder.iconStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tpv_orange));
                    }
                } else if (imageFilter == SLOTS) {
                    if (station.getSlots() > 4) {
                        holder.iconStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tpv_green));

                    } else if (station.getSlots() == 0) {
                        holder.iconStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tpv_red));

                    } else if (station.getSlots() < 5) {
                        holder.iconStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tpv_orange));
                    }
                }
            }
        }
    }

    /**
     * The ordinals serve as the adapter's view type ids, so the order of the constants matters.
     */
    private enum RowType {
        STATION,
        GOOGLE_PLACE
    }

    /**
     * Caches the station row's views; it is stored as the row's tag.
     */
    private class StationHolder {
        TextView stationName;
        TextView stationAddress;
        ImageView iconStatus;
    }

    private class GooglePlaceHolder {
        TextView placePrimaryText;
        TextView placeSecondaryText;
    }
}
