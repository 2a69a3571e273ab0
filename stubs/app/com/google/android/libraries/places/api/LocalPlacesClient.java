// Stand-in for the Places SDK's place search: answers from the place list shipped as /places.json on the class path
// (id, name, address, lat, lng, country), matching the query as a substring of the name or the address.
package com.google.android.libraries.places.api;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

final class LocalPlacesClient implements PlacesClient {
    /** Places status code for an unknown place id. */
    private static final int NOT_FOUND = 9013;

    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<JSONObject> all;
        try {
            all = places();
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
        String query = request.getQuery().trim().toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> inside = new ArrayList<>();
        List<AutocompletePrediction> outside = new ArrayList<>();
        for (JSONObject p : all) {
            String name = p.optString("name"), address = p.optString("address");
            LatLng at = new LatLng(p.optDouble("lat"), p.optDouble("lng"));
            if (query.isEmpty() || !(name.toLowerCase(Locale.ROOT).contains(query) || address.toLowerCase(Locale.ROOT).contains(query))) continue;
            if (!request.getCountries().isEmpty() && !request.getCountries().contains(p.optString("country"))) continue;
            if (request.getLocationRestriction() != null && !request.getLocationRestriction().contains(at)) continue;
            AutocompletePrediction prediction = new AutocompletePrediction(p.optString("id"), name, address, request.getQuery().trim());
            if (request.getLocationBias() == null || request.getLocationBias().contains(at)) inside.add(prediction); else outside.add(prediction);
        }
        inside.addAll(outside);
        // The returned task is already complete, unlike the SDK's, which finishes after a round
        // trip to the Places server. At most five predictions come back: places inside the bias
        // first, then the rest, each group in the order of the file.
        return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(inside.size() > 5 ? inside.subList(0, 5) : inside));
    }

    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        try {
            for (JSONObject p : places()) {
                if (!p.optString("id").equals(request.getPlaceId())) continue;
                List<Place.Field> fields = request.getPlaceFields();
                return Tasks.forResult(FetchPlaceResponse.newInstance(new Place(
                        fields.contains(Place.Field.DISPLAY_NAME) ? p.optString("name") : null,
                        fields.contains(Place.Field.FORMATTED_ADDRESS) ? p.optString("address") : null,
                        fields.contains(Place.Field.LOCATION) ? new LatLng(p.optDouble("lat"), p.optDouble("lng")) : null)));
            }
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
        return Tasks.forException(new ApiException(new Status(NOT_FOUND, "NOT_FOUND: no place with id " + request.getPlaceId())));
    }

    /**
     * The list is read and parsed again on every request. A missing or malformed file fails the
     * task with an IOException or JSONException, not with the ApiException the SDK gives for its
     * failures.
     */
    private List<JSONObject> places() throws IOException, JSONException {
        InputStream in = LocalPlacesClient.class.getResourceAsStream("/places.json");
        if (in == null) throw new IOException("places.json is not on the class path");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }
}
