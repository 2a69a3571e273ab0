/*
 * Shows the detail screen of one recorded bike route: its path on a map, its stats, and save,
 * favorite and share actions. The route comes either from the Realm store by the "route_id"
 * argument, or from raw values in the arguments when "RouteNotInRealm" is true. A child map
 * fragment is added first. Once its view exists, setUpMap asks for the GoogleMap, and that
 * callback draws the decoded path, which fills routeList, and then fits the camera.
 * saveRouteFromBundle and centerRoute read routeList, so they depend on drawRoute having run.
 * Favorites for stored routes go through FavoriteDialog, which writes to the database and calls
 * back into setFavorite on the fragment shown in the container.
 */
package com.jaltatia.ecobici.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.model.SupportMapFragmentWithCallback;
import com.jaltatia.ecobici.modelrealm.RouteRealm;
import com.jaltatia.ecobici.realmdb.RealmDBRoutes;
import com.jaltatia.screens.map.MapFragment;
import com.jaltatia.ecobici.util.ExceptionHandler;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.MixUtils;
import com.jaltatia.ecobici.util.SettingsPreferences;
import com.jaltatia.ecobici.util.UtilsMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Also acts as the my-location button listener; its handler returns false, which leaves the map's
 * default behaviour in place.
 */
public class RouteMapFragment extends FragmentWithMapFragment implements GoogleMap.OnMyLocationButtonClickListener {

    /**
     * Keys for addPolylineIcon, compared there with equals on the boxed values: 1 selects the
     * start icon and 0 the end icon.
     */
    private final Integer START_ROUTE = 1;
    private final Integer END_ROUTE = 0;

    private View mapView;
    private RouteRealm currentRoute;
    private RealmDBRoutes dbRoutes;
    /**
     * Realm id of the shown route; getRouteFromBundle sets it to 0, and saveRouteFromBundle
     * replaces it with the id returned by addRoute.
     */
    private Integer routeId;
    private boolean isFavorite;
    private String favName;
    private Button discardRoute, saveRoute;

    /**
     * Points decoded from the route's encoded path in drawRoute; null until the map is ready and
     * drawRoute has run.
     */
    private List<LatLng> routeList;
    private String TAG = RouteMapFragment.class.getName();
    /**
     * Child map fragment created in createMap; setUpMap calls getMapAsync on it.
     */
    private SupportMapFragmentWithCallback fragment;

    private GoogleMap mMap;

    /**
     * Request code passed to requestPermissions when captureScreen finds storage permission
     * missing.
     */
    public final static int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        FirebaseAnalyticsCrashlytics.sendViewToFirebase(((AppCompatActivity) getActivity()), this.getContext().getString(R.string.track_route_detail));
        hideBottomMenu();
        // Must run before the layout choice below, because that choice reads the bike type from
        // currentRoute.
        setCurrentRouteData();
        // The child map transaction is only committed here and goes into R.id.map_box; the map
        // becomes usable later, through mapViewCreatedListener.
        createMap();

        // Electric routes get a layout without CO2 and calories fields. equals is called on the
        // bike type, so it must not be null.
        if(!currentRoute.getBikeType().equals("electric")) {
            mapView = inflater.inflate(R.layout.route_map, container, false);
        } else {
            mapView = inflater.inflate(R.layout.route_electric_map, container, false);
        }
        // Hides either the favorite image or the save/discard row, depending on whether the route
        // is already stored.
        setRouteLayout(mapView);
        setUpUI();
        setUpOnClickListeners();

        return mapView;
    }

    private void setUpUI() {
        getActivity().setTitle(getResources().getString(R.string.route_detail_title));
        discardRoute = mapView.findViewById(R.id.detail_route_discard);
        saveRoute = mapView.findViewById(R.id.detail_route_save);
    }

    /**
     * Discard and save are only visible for routes that are not yet stored; setRouteLayout hides
     * that row otherwise.
     */
    private void setUpOnClickListeners() {
        discardRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapFragment mapFragment = new MapFragment();
                FragmentManager fm = ((MainActivity) getContext()).getSupportFragmentManager();
                // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, so the
                // main map replaces this screen with nothing to go back to.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fm.beginTransaction().replace(R.id.container,mapFragment).commit();
            }
        });

        saveRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After storing, the screen is rebuilt with only "route_id" in its arguments.
                // "RouteNotInRealm" then reads as false, so the new fragment loads the route from
                // Realm under the id addRoute returned.
                saveRouteFromBundle();
                RouteMapFragment newMapRouteFragment = new RouteMapFragment();
                Bundle bundle = new Bundle();
                bundle.putString("route_id", String.valueOf(routeId));
                newMapRouteFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, newMapRouteFragment).commit();
                getActivity().setTitle(getResources().getString(R.string.route_detail_title));
            }
        });
    }

    @Override
    public void onDestroy() {
        // dbRoutes is opened in getRouteFromRealm or saveRouteFromBundle and stays null for an
        // unsaved route that was never stored.
        if(dbRoutes!=null){
            dbRoutes.close();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mapView and currentRoute are already set when the stats are
        // filled in.
        setRouteInformation();
    }

    /**
     * Holds the stat views of one screen. txtCOSaved and txtCalories are only looked up for
     * non-electric routes, because the electric layout does not use them.
     */
    public static class ViewHolder{
        public TextView txtDistance;
        public TextView txtTime;
        public TextView txtCOSaved;
        public TextView txtCalories;
        public ImageView favorite;
        public TextView txtSpeedAv;
        public TextView txtSpeedMax;
        public LinearLayout headerLayout;
    }

    /**
     * Called when the child map view is created. The mMap null check keeps a second call from
     * requesting the map again once it is set.
     */
    private void setUpMap() {
        if(UtilsMain.validateGoogleServices(getActivity())) {
            if (mMap == null) {
                fragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        mMap = googleMap;
                        // validamos que el Mapa no sea nulo, si el mapa existe llamamos al metodo para
                        // setear las propiedades del mismo
                        if (mMap != null) {
                            mMap.setMyLocationEnabled(false);
                            mMap.setMapType(SettingsPreferences.getMapType(getContext()));
                            mMap.getUiSettings().setMyLocationButtonEnabled(false);
                            mMap.getUiSettings().setZoomControlsEnabled(false);
                            // drawRoute has to come first: it fills routeList, which centerRoute
                            // reads to build the bounds.
                            drawRoute();
                            centerRoute();
                            UtilsMain.setMapTransparent((ViewGroup) mapView);
                        } else {
                            Log.e(TAG, "Map is null");
                        }
                    }
                });
            }
        }
    }

    private void hideBottomMenu() {
        // Before the fragment is attached, getContext is null; the resulting NullPointerException
        // is logged rather than thrown.
        try {
            ((MainActivity) getContext()).hideBottomMenu();
        } catch (NullPointerException e){
            Log.d("Exception: ", "RouteMapFragment/hideBottomMenu: " + e);
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        return false;
    }

    /**
     * Builds bounds over every route point and fits them with 50 px padding. An empty routeList
     * makes builder.build() throw, because bounds need at least one point.
     */
    private void centerRoute() {
        if(mMap != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < routeList.size(); i++) {
                builder.include(routeList.get(i));
            }

            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);

            // The bounds update is applied when the camera goes idle, when the map has a laid-out
            // size, which newLatLngBounds with padding needs.
            mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        mMap.animateCamera(cameraUpdate);
                        mMap.setOnCameraMoveListener(null);
                    }
                });
        }
    }

    private void getRouteFromRealm(){
        // The id arrives as a string argument; Integer.valueOf throws if it is missing or not
        // numeric.
        routeId = Integer.valueOf(getArguments().getString("route_id"));
        // This database handle is kept in the field, so the favorite toggle can use it and
        // onDestroy can close it.
        dbRoutes = new RealmDBRoutes(getActivity());
        currentRoute = dbRoutes.findRoute(routeId);
    }

    /**
     * Copies each value only when the argument is non-zero or non-null. For example, a missing
     * "distance" reads as 0.0 from getDouble, so setDistance is skipped and the RouteRealm default
     * stays.
     */
    private void getRouteFromBundle(){
        currentRoute = new RouteRealm();

        if (getArguments().getDouble("distance") != 0)
            currentRoute.setDistance(getArguments().getDouble("distance"));
        if (getArguments().getDouble("coSaved") != 0)
            currentRoute.setCoSaved(getArguments().getDouble("coSaved"));
        if (getArguments().getDouble("calories") != 0)
            currentRoute.setCalories(getArguments().getDouble("calories"));
        if (getArguments().getLong("time") != 0 )
            currentRoute.setTime(getArguments().getLong("time"));
        if (getArguments().getLong("timestamp") != 0 )
            currentRoute.setTimeStamp(getArguments().getLong("timestamp"));
        if (getArguments().getString("speed_av") != null)
            currentRoute.setSpeedAv(getArguments().getString("speed_av"));
        if (getArguments().getString("bike_type") != null)
            currentRoute.setBikeType(getArguments().getString("bike_type"));
        if (getArguments().getString("max_speed") != null)
            currentRoute.setSpeedMax(getArguments().getString("max_speed"));
        if (getArguments().getString("date") != null)
            currentRoute.setDate(getArguments().getString("date"));
        if (getArguments().getString("day") != null)
            currentRoute.setDay(getArguments().getString("day"));
        if (getArguments().getString("path") != null)
            currentRoute.setPath(getArguments().getString("path"));
        if (getArguments().getInt("week") != 0)
            currentRoute.setWeek(getArguments().getInt("week"));
        if (getArguments().getInt("month") != 0)
            currentRoute.setMonth(getArguments().getInt("month"));
        if (getArguments().getInt("year") != 0)
            currentRoute.setYear(getArguments().getInt("year"));

        // 0 marks a route that is not stored yet; the save button replaces it with the new
        // database id.
        routeId =0;

    }

    private void setRouteInformation() {
        ViewHolder viewHolder =new ViewHolder();
        viewHolder.txtDistance = (TextView) mapView.findViewById(R.id.distance);
        viewHolder.txtTime = (TextView) mapView.findViewById(R.id.time);
        viewHolder.txtSpeedAv= (TextView) mapView.findViewById(R.id.speed_av);
        viewHolder.txtSpeedMax = (TextView) mapView.findViewById(R.id.speed_max);
        viewHolder.favorite = (ImageView) mapView.findViewById(R.id.favorite_route);
        viewHolder.headerLayout = (LinearLayout) mapView.findViewById(R.id.LayoutHeader);

        // Only non-electric layouts contain the CO2 and calories views; looking them up on the
        // electric layout would leave the fields unset.
        if(!currentRoute.getBikeType().equals("electric")) {
            viewHolder.txtCOSaved = (TextView) mapView.findViewById(R.id.co_saved);
            viewHolder.txtCalories = (TextView) mapView.findViewById(R.id.calories);
        }
        String timeMins = MixUtils.formatTimeRow(currentRoute.getTime());
        viewHolder.txtTime.setText(timeMins);

        // "METERS" selects metric formatting with km/h speeds. Any other unit setting falls to the
        // imperial branch, which uses mph and imperial distance and CO2. Calories use the same
        // formatter in both branches.
        if (SettingsPreferences.getDistanceUnits(getContext()).equals("METERS")) {
            viewHolder.txtDistance.setText(MixUtils.formatDist(currentRoute.getDistance()));
            viewHolder.txtSpeedAv.setText(MixUtils.parseSpeedToKMH(currentRoute.getSpeedAv()));
            viewHolder.txtSpeedMax.setText(MixUtils.parseSpeedToKMH(currentRoute.getSpeedMax()));
            if(!currentRoute.getBikeType().equals("electric")) {
                viewHolder.txtCOSaved.setText(MixUtils.getCOSavedString(currentRoute.getCoSaved()));
                viewHolder.txtCalories.setText(MixUtils.getCaloriesString(currentRoute.getCalories()));
            }
        } else {
            viewHolder.txtDistance.setText(MixUtils.formatDistImperial(currentRoute.getDistance(), getContext().getResources()));
            viewHolder.txtSpeedAv.setText(MixUtils.parseSpeedToMPH(currentRoute.getSpeedAv()));
            viewHolder.txtSpeedMax.setText(MixUtils.parseSpeedToMPH(currentRoute.getSpeedMax()));

            if(!currentRoute.getBikeType().equals("electric")) {
                viewHolder.txtCOSaved.setText(MixUtils.formatCO2SavedToImperial(currentRoute.getCoSaved()));
                viewHolder.txtCalories.setText(MixUtils.getCaloriesString(currentRoute.getCalories()));
            }
        }

        // A favorite value of 1 marks a favorite; any other value shows the empty icon.
        if(currentRoute.getFavorite() == 1){
            viewHolder.favorite.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_favorite_on));

        }else{
            viewHolder.favorite.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_favorite));
        }

        viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyFavorite(v, currentRoute);
            }
        });
    }

    /**
     * v is the clicked favorite ImageView, and findViewById on a view also matches the view
     * itself, so iv is that view. Unfavoriting updates the model, the icon and the database at
     * once. Favoriting opens FavoriteDialog, which returns immediately; the dialog's OK button
     * then stores the name and calls setFavorite. Any exception is only logged.
     */
    public void modifyFavorite(View v, RouteRealm realm){
        try {
            ImageView iv = (ImageView) v.findViewById(R.id.favorite_route);
            if(realm.getFavorite() == 1){
                realm.setFavorite(0);
                iv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_favorite));
                this.dbRoutes.deleteFavorite(realm.getId());
            } else {
                this.askIfFavorite(realm);
                if(this.isFavorite){
                    realm.setFavorite(1);
                    iv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_favorite_on));
                    realm.setFavoriteName(this.favName);
                    this.dbRoutes.addFavorite(realm.getId(), realm.getFavoriteName());
                }
            }
        } catch (Exception e) {
            Log.e("Modify Route Favorite", "Unable to modify Favorite: " + e);
        }
    }

    private void askIfFavorite(RouteRealm r){
        FavoriteDialog dialog = FavoriteDialog.newInstance(r.getId());
        // Uses the platform FragmentManager, because FavoriteDialog extends
        // android.app.DialogFragment rather than the support class.
        dialog.show(getActivity().getFragmentManager(), "name favorite");
    }

    private void drawRoute(){
        if(mMap != null) {
            // Decodes the stored encoded polyline string into points; saveRouteFromBundle later
            // re-encodes these same points.
            routeList = PolyUtil.decode(currentRoute.getPath());
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(15)
                    .color(getResources().getColor(R.color.purple_poyline))
                    .geodesic(true);
            for (int i = 0; i < routeList.size(); i++) {
                polylineOptions.add(routeList.get(i));
                // The first and last points get the start and end markers. A one-point route
                // matches both checks at i = 0 and gets both markers at the same spot.
                if (i == 0) {
                    addPolylineIcon(START_ROUTE, routeList.get(i));
                }
                if (i == routeList.size() - 1) {
                    addPolylineIcon(END_ROUTE, routeList.get(i));
                }
            }
            mMap.addPolyline(polylineOptions);
        }
    }

    private void createMap() {
        FragmentManager fm = getChildFragmentManager();
        // A map fragment left under the "map" tag, for example after the fragment is recreated, is
        // removed in the same transaction that adds the new one, so only one map stays in
        // R.id.map_box.
        SupportMapFragmentWithCallback prevFragment = (SupportMapFragmentWithCallback)fm.findFragmentByTag("map");
        fragment = new SupportMapFragmentWithCallback();
        // Listen for map ready
        fragment.itsMapViewCreatedListener = mapViewCreatedListener;

        FragmentTransaction transaction = fm.beginTransaction();
        if(prevFragment != null){
            transaction.remove(prevFragment);
        }
        transaction.add(R.id.map_box, fragment, "map");
        transaction.commit();
    }

    /**
     * Only START_ROUTE and END_ROUTE select an icon; any other key leaves the descriptor null.
     * Nothing is added while mMap is null.
     */
    public void addPolylineIcon(Integer key, LatLng latLng) {
        BitmapDescriptor bcdescriptor = null;
        if(key.equals(START_ROUTE)) {
            bcdescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_start);

        } else {
            if(key.equals(END_ROUTE)) {
                bcdescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_end);
            }
        }

        if(mMap!=null) {
            mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(bcdescriptor));
        }
    }

    // Capture image, save it and open an intent to share
    public void captureScreen() {
        // The snapshot arrives asynchronously. The file name is the current time in milliseconds
        // plus ".jpeg", and the image is written at quality 90 into the app's private files
        // directory.
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
            String filename = "";

            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                filename = Long.toString(System.currentTimeMillis()) + ".jpeg";
                try {
                    OutputStream out = getActivity().openFileOutput(filename, Context.MODE_PRIVATE);
                    snapshot.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    Log.e("ImageCapture", "FileNotFoundException");
                    Log.e("ImageCapture", e.getMessage());
                    // An empty name signals a failed write; openShareImageDialog then logs instead
                    // of sharing.
                    filename = "";
                } catch (IOException e) {
                    Log.e("ImageCapture", "IOException");
                    Log.e("ImageCapture", e.getMessage());
                    filename = "";
                }
                //For API 23+ we need to check permission while running app not on Manifest
                int permission = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // Without the storage permission, this call requests it and explains why with a
                // toast, and nothing is shared; the share dialog opens only when the permission is
                // already granted.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    //Toast to explain to user why PERMISSION is needed

                    Toast t = Toast.makeText(getContext(), getResources().getText(R.string.storagePermissionsText), Toast.LENGTH_LONG);
                    // The toast's message view is looked up so the explanation can be centred;
                    // when it is not found, the toast is shown unchanged.
                    TextView mytext = (TextView) t.getView().findViewById(android.R.id.message);
                    if(mytext != null) mytext.setGravity(Gravity.CENTER);
                    t.show();
                } else {
                    openShareImageDialog(filename);
                }
            }
        };

        // mMap must be non-null here; onOptionsItemSelected only calls this method after checking
        // it.
        mMap.snapshot(callback);
    }

    public void openShareImageDialog(String filename) {
        // getFileStreamPath resolves the name inside the app's private files directory, the same
        // place openFileOutput wrote it.
        File filePath = getActivity().getFileStreamPath(filename);
        if (!filename.equals("")) {
            String content = this.getMessage();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            // The file is exposed through a FileProvider whose authority is the flavor_package
            // string, and the read-grant flag lets the receiving app open that content URI.
            Uri screenshotUri = FileProvider.getUriForFile(getContext(), getString(R.string.flavor_package), new File(filePath.getAbsolutePath()));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);

            FirebaseAnalyticsCrashlytics.sendContentToFirebase(getContext(), getContext().getString(R.string.track_share_route), getContext().getString(R.string.track_content_click));

            getContext().startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } else {
            Log.e("OpenShareImage", "Not able to load");
        }
    }

    /**
     * Composes a message including route's distance, time and the web url
     * @return message to share
     */
    public String getMessage() {
        String mWebUrl = getResources().getString(R.string.web_url);
        String msg = getResources().getString(R.string.share_route_msg).toString();
        // share_route_msg is filled with three values in this order: formatted distance, formatted
        // time and the web URL.
        msg = String.format(msg, MixUtils.formatDist(currentRoute.getDistance()), MixUtils.formatTime(currentRoute.getTime()), mWebUrl);
        return msg;
    }

    /**
     * Map view created listener
     */
    SupportMapFragmentWithCallback.MapViewCreatedListener mapViewCreatedListener = new SupportMapFragmentWithCallback.MapViewCreatedListener() {
        @Override
        public void onMapCreated(View v) {
            setUpMap();
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.route_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.share_route) {
            // Sharing needs the GoogleMap for the snapshot; before the map is ready the tap is
            // consumed and nothing happens.
            if (mMap != null) {
                captureScreen();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from FavoriteDialog after OK. It only updates the in-memory route and the icon; the
     * dialog stores the favorite in the database itself.
     */
    void setFavorite(String fn){
        currentRoute.setFavorite(1);
        currentRoute.setFavoriteName(fn);
        ImageView iv = (ImageView)mapView.findViewById(R.id.favorite_route);
        iv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_favorite_on));
    }

    /**
     * Its state lives in static fields shared by every instance. newInstance records the route id
     * there and resets isFavorite, rather than using fragment arguments.
     */
    public static class FavoriteDialog extends DialogFragment {
        private static final String SAVE_FAVORITE_NAME = "SAVE_FAVORITE_NAME";
        private static EditText input;
        private static int routeID;
        private static String favName = "";
        private static RealmDBRoutes dbRoutes;
        private static boolean isFavorite;

        public static FavoriteDialog newInstance(int routeId) {
            FavoriteDialog fragment = new FavoriteDialog();
            routeID = routeId;
            isFavorite = false;
            return fragment;
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {super.onCreate(savedInstanceState);}

        /**
         * Keeps the typed name across recreation under SAVE_FAVORITE_NAME; onCreateDialog puts it
         * back and moves the cursor to its end.
         */
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            if (input != null) {
                String favoriteName = (input.getText() != null) ? input.getText().toString() : "";
                outState.putString(SAVE_FAVORITE_NAME, favoriteName);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String savedFavoriteName = null;
            if(savedInstanceState != null) {
                savedFavoriteName = savedInstanceState.getString(SAVE_FAVORITE_NAME);
            }
            input = new EditText(getActivity());
            // Clears the name left by an earlier dialog; it is set again only when OK is pressed.
            favName = "";
            //obtain margins to initialize an edit text inside a framelayout
            FrameLayout frameLayout = new FrameLayout(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // getDimension returns pixels as a float; the casts truncate them to whole pixels for
            // setMargins.
            float tempMargin = getActivity().getResources().getDimension(R.dimen.assign_tour_name_dialog_edittext_margin_left_right);
            int left_right_margin = (int)tempMargin;
            tempMargin = getActivity().getResources().getDimension(R.dimen.assign_tour_name_dialog_edittext_margin_top_bottom);
            int top_bottom_margin = (int)tempMargin;
            params.setMargins(left_right_margin, top_bottom_margin, left_right_margin, top_bottom_margin);
            input.setLayoutParams(params);
            frameLayout.addView(input);

            if(savedFavoriteName != null) {
                input.setText(savedFavoriteName);
                input.setSelection(savedFavoriteName.length());
            }

            // If user clicks OK, register the route as favorite
            // and add it to the DB
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.route)
                    .setMessage(R.string.assign_tour_name)
                    .setView(frameLayout)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            favName = String.valueOf(input.getText());
                            isFavorite = true;
                            UtilsMain.hideKeyboard(input, getActivity());

                            // The database write runs on a new thread with its own RealmDBRoutes
                            // instance, not one opened on the main thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    dbRoutes = new RealmDBRoutes(getActivity());
                                    dbRoutes.addFavorite(routeID, favName);
                                }
                            }).start();
                            // Updates the screen only when the fragment in R.id.container is a
                            // RouteMapFragment, so the icon and model there match the stored
                            // favorite.
                            Activity activity = getActivity();
                            if(activity instanceof MainActivity){
                                Fragment fragment = ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
                                if(fragment != null && fragment instanceof RouteMapFragment) {
                                    RouteMapFragment routeMapFragment = (RouteMapFragment) fragment;
                                    routeMapFragment.setFavorite(favName);
                                }
                            }
                        }
                    })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                // Cancel only hides the keyboard; no name is stored and the route
                                // stays unfavorited.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    UtilsMain.hideKeyboard(input, getActivity());
                                }
                            });
            return builder.create();
        }
    }

    private void setRouteLayout(View mMapView) {
        // Unstored routes hide the favorite image, since favorites are keyed by a database id;
        // stored routes hide the save/discard row.
        if(getArguments().getBoolean("RouteNotInRealm")) {
            View v = mMapView.findViewById(R.id.fav_image);
            v.setVisibility(View.GONE);
        } else {
            View v = mMapView.findViewById(R.id.route_actions_row);
            v.setVisibility(View.GONE);
        }
    }

    private void setCurrentRouteData() {
        if(getArguments().getBoolean("RouteNotInRealm")) {
            getRouteFromBundle();
        } else {
            getRouteFromRealm();
        }
    }

    private void saveRouteFromBundle() {
        Log.d(TAG, "saveRoute");
        try {
            // Re-encodes routeList instead of copying the path. This needs drawRoute to have run;
            // with routeList still null, the catch below handles the failure.
            String encoded_routes = PolyUtil.encode(routeList);
            RouteRealm r =new RouteRealm();
            r.setDistance(currentRoute.getDistance());
            r.setTime(currentRoute.getTime());
            r.setSpeedAv(currentRoute.getSpeedAv());
            r.setSpeedMax(currentRoute.getSpeedMax());
            Double calories = currentRoute.getCalories();
            // Calories are stored as 0.0 for electric routes, whatever value the arguments
            // carried.
            if(currentRoute.getBikeType().equals("electric")) {
               calories = 0.0;
            }
            r.setCalories(calories);
            r.setCoSaved(currentRoute.getCoSaved());
            r.setTimeStamp(currentRoute.getTimeStamp());
            r.setDate(currentRoute.getDate());
            r.setDay(currentRoute.getDay());
            r.setWeek(currentRoute.getWeek());
            r.setMonth(currentRoute.getMonth());
            r.setYear(currentRoute.getYear());
            r.setBikeType(currentRoute.getBikeType());
            r.setPath(encoded_routes);
            // The new handle replaces the field, so onDestroy closes it; routeId then carries the
            // new id to the save button listener.
            dbRoutes = new RealmDBRoutes(getActivity());
            routeId = dbRoutes.addRoute(r);
            Log.d("RouteMapController", "saveRoute routeID:" + routeId);
        }catch (Exception ex){
            // The anonymous Object subclass is created only so getEnclosingMethod can supply this
            // method's name for the error message.
            ExceptionHandler.printExceptionMessage(getClass().getSimpleName(), new Object() {
            }.getClass().getEnclosingMethod().getName(), ex);
        }
    }

}
