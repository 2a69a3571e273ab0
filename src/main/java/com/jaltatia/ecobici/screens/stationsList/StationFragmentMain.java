package com.jaltatia.ecobici.screens.stationsList;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.adapter.PublicTransportArrayAdapter;
import com.jaltatia.ecobici.events.FavoriteEvent;
import com.jaltatia.ecobici.events.StationsFlagEvent;
import com.jaltatia.ecobici.model.StationController;
import com.jaltatia.ecobici.model.StationsGPSController;
import com.jaltatia.ecobici.modelrealm.PublicTransportRealm;
import com.jaltatia.ecobici.modelrealm.StationRealm;
import com.jaltatia.ecobici.realmdb.RealmDBStations;
import com.jaltatia.screens.map.MapFragment;
import com.jaltatia.ecobici.task.TaskLoadStationsAndStatus;
import com.jaltatia.ecobici.util.BusProvider;
import com.jaltatia.ecobici.util.ConfigUtil;
import com.jaltatia.ecobici.util.ExceptionHandler;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.HTTPDataHandler;
import com.jaltatia.ecobici.util.SettingsPreferences;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.TokenUtils;
import com.jaltatia.ecobici.util.UtilsMain;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcels;

public class StationFragmentMain extends ListFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Flag values compared against flag to choose which Realm query fills the list, the page title
     * and which empty-list message is shown.
     */
    static public final String FAVORITES = "favorites";
    static public final String TRANSPORT = "transport";
    static public final String ALL = "all";
    /**
     * Static so that loadStatus and sendStatusRefreshedMessage, which are static, can read it; it
     * is set to the hosting activity in onCreateView and is shared by every instance of this
     * class.
     */
    static public Context context;
    protected final static String TAG = StationFragmentMain.class.getSimpleName();
    /**
     * Keys of the JSON array that getJson reads out of each response body; getJson also writes the
     * key to the log in place of the URL.
     */
    protected final static String JSON_TYPE_STATIONS_STATUS = "stationsStatus";
    private final static String JSON_TYPE_STATIONS = "stations";
    /**
     * Static, so it becomes true for the whole class the first time any instance creates its
     * refresh Handler in onResume.
     */
    protected static boolean viewIsCreatedForFirstTime = false;
    protected ListView listView;
    protected ConstraintLayout noFavStations;
    protected Button noFavStationsButton;
    /**
     * Interval read from settings in onCreate; the refresh runnables ask SettingsPreferences again
     * each time they schedule.
     */
    protected long refreshTime;
    protected String flag = ALL;
    protected SwipeRefreshLayout refreshLayout;
    protected TextView noReg;
    /**
     * Main-thread Handler that runs the refresh runnables; onPause sets it to null and onResume
     * only starts a new loop when it is null, so a non-null value marks the loop as scheduled.
     */
    protected Handler handler;
    protected AdapterListStation stationAdapter;
    protected PublicTransportArrayAdapter publicTransportArrayAdapter;
    // Manages the location requests
    protected StationsGPSController gps;
    //Manages the animation spinner
    protected FrameLayout spinner;
    //Manages the spinner that shows updating state
    protected ProgressBar spinnerRefreshInfo;
    /**
     * Sort mode given to StationsGPSController: DISTANCE, STATION or STATE; a null value selects
     * the controller's default constructor in setUpSortingToAdapter.
     */
    protected String searchType = "DISTANCE";
    /**
     * Rows last loaded from Realm or last produced by a name or address search; the list's item
     * click resolves its position against this list, so it has to match what the station adapter
     * shows.
     */
    protected ArrayList<StationRealm> adapterStations = new ArrayList();
    /**
     * Unfiltered station list for the current flag; every search starts from it, so clearing the
     * query puts every row back.
     */
    protected ArrayList<StationRealm> oiginalStations = new ArrayList();
    /**
     * Unfiltered transport list, searched instead of stations when flag is TRANSPORT.
     */
    protected ArrayList<PublicTransportRealm> oiginalTransport = new ArrayList();
    /**
     * 0 after the bicycles tab is picked and 1 after the slots tab; passed to every
     * AdapterListStation created here.
     */
    protected Integer imageFilter = 0;
    /**
     * Set false whenever calculateDistance or LoadAllStationsAsync find no stations.
     */
    protected boolean areRecords = true;
    /**
     * True while the search box holds text; it suppresses the empty-list notice in
     * LoadFilteredStationsAsync and makes LoadAllStationsAsync filter instead of replacing the
     * adapter.
     */
    protected boolean isSearching = false;
    protected String query = "";
    /**
     * Kept so onDestroy can cancel the loader; each refresh overwrites loadFilteredStationsTask
     * with a new instance, so only the latest one is held.
     */
    protected StationFragmentMain.LoadFilteredStationsAsync loadFilteredStationsTask;
    protected StationFragmentMain.LoadAllStationsAsync loadAllStationsTask;
    private boolean alreadyLoaded;
    private String stationsPageType;
    /**
     * Periodic refresh run on the main thread by handler; the Realm timestamp check runs on a new
     * worker thread, and the runnable reposts itself after the configured interval, so it repeats
     * until onPause or onRefresh removes it.
     */
    private Runnable updateStations = new Runnable() {
        @Override
        public void run() {
            // The timestamp check and the preference write run off the main thread; the AsyncTask
            // is created and started from this worker thread.
            new Thread() {
                @Override
                public void run() {
                    Log.d(TAG, "Thread: updateStations from StationList");
                    super.run();
                    RealmDBStations realmDBStationStringList = new RealmDBStations(context);
                    loadFilteredStationsTask = new LoadFilteredStationsAsync();
                    // When validateTimeStampOfStationsList returns true the reload starts and the
                    // current time is stored as the last bikes-and-slots refresh, so the next
                    // check measures from now.
                    if (realmDBStationStringList.validateTimeStampOfStationsList(context)) {
                        loadFilteredStationsTask.execute();
                        realmDBStationStringList.writeStationRefreshBikesAndSlotsOnlyTimeOnSharedPreferences(Calendar.getInstance().getTimeInMillis());
                    } else {
                        // With nothing to reload only the spinner is hidden; view changes must go
                        // through the UI thread, so it is posted there.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                spinner.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }.start();
            // Reposting here, outside the worker thread, keeps the loop alive whether or not a
            // reload started; with a 60000 ms setting, for example, the check reruns about once a
            // minute.
            handler.postDelayed(this, SettingsPreferences.getRefreshTime(context));
            Log.d(TAG, "WS Update adapterStations");
        }
    };
    /**
     * Manual refresh: starts a reload with no timestamp check, records the refresh time, and
     * restarts the periodic loop so the next automatic check is one full interval away.
     */
    private Runnable forceUpdateStations = new Runnable() {
        @Override
        public void run() {
            Log.d("---MAPS", " Force Update Stations");
            new Thread() {
                @Override
                public void run() {
                    Log.d(TAG, "Thread: updateStations from StationList");
                    super.run();
                    loadFilteredStationsTask = new LoadFilteredStationsAsync();
                    loadFilteredStationsTask.execute();
                    RealmDBStations realmDBStationStringList = new RealmDBStations(context);
                    realmDBStationStringList.writeStationRefreshBikesAndSlotsOnlyTimeOnSharedPreferences(Calendar.getInstance().getTimeInMillis());
                }
            }.start();
            // Removing before reposting leaves a single pending updateStations on this handler
            // instead of two timer chains.
            handler.removeCallbacks((updateStations));
            handler.postDelayed(updateStations, SettingsPreferences.getRefreshTime(context));
        }
    };

    /**
     * Posted when a FavoriteEvent arrives; it only re-reads favourites into adapterStations,
     * leaving the adapter and oiginalStations as they are until the next search or load.
     */
    private Runnable refreshFragment = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "refreshFragment");
            loadStationFavorite();
        }

    };

    /**
     * Loads the unfiltered rows for newFlag through setUpStationsByFlag, which sets flag itself;
     * setFlag then stores the same value again.
     */
    public StationFragmentMain(String newFlag) {
        setUpStationsByFlag(newFlag);
        setFlag(newFlag);
    }

    /**
     * Order matters here: the title comes from flag, the static context is set before
     * setUpStationListAdapter and setupLayout use it, listView and stationAdapter exist before
     * calculateDistance sorts and checks them, and the spinner stays visible until a loader hides
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        if (this.flag.equals(FAVORITES)) {
            getActivity().setTitle(getResources().getString(R.string.favourite_stations));
        } else {
            getActivity().setTitle(getResources().getString(R.string.stations));
        }

        // Registered here and unregistered in onDestroy, so FavoriteEvent and StationsFlagEvent
        // reach this fragment from its first view until it is destroyed.
        BusProvider.getInstance().register(this);

        refreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.station_list, container, false);
        refreshLayout.setOnRefreshListener(this);
        this.context = getActivity();
        listView = refreshLayout.findViewById(android.R.id.list);
        setUpStationListAdapter();
        spinner = refreshLayout.findViewById(R.id.progressBar);
        spinner.setVisibility(View.VISIBLE);

        setupLayout(refreshLayout);
        calculateDistance(stationAdapter);

        return refreshLayout;
    }

    /**
     * On the first creation with no saved state the spinner stays for the loaders to hide; on any
     * later view creation or restored state it is hidden at once.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null && !alreadyLoaded) {
            alreadyLoaded = true;
        } else {
            spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the refresh interval, starts TaskLoadStation to read Realm off the main thread,
     * restores page type and flag from saved state, and retains the instance across configuration
     * changes so fields such as adapterStations and query survive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        refreshTime = SettingsPreferences.getRefreshTime(getContext());

        super.onCreate(savedInstanceState);
        new TaskLoadStation(getActivity()).execute();

        setHasOptionsMenu(true);

        // Values are restored only when present, so a missing entry keeps the flag given to the
        // constructor.
        if (savedInstanceState != null) {
            if (savedInstanceState.getString("STATIONSPAGE_TYPE") != null) {
                setStationsPageType(savedInstanceState.getString("STATIONSPAGE_TYPE"));
            }
            if (savedInstanceState.getString("FLAG") != null) {
                this.flag = savedInstanceState.getString("FLAG");
            }
        }

        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * Looks in the inflated layout first and falls back to the activity's view tree when the
     * search box is not part of this layout.
     */
    private EditText getInputSearchElement(SwipeRefreshLayout refreshLayout) {
        EditText inputSearchElement = refreshLayout.findViewById(R.id.inputSearch);
        if (inputSearchElement == null) {
            inputSearchElement = getActivity().findViewById(R.id.inputSearch);
        }
        return inputSearchElement;
    }

    protected void setupLayout(SwipeRefreshLayout refreshLayout) {
        Log.d(TAG, "setupLayout");
        EditText inputSearchElement = getInputSearchElement(refreshLayout);
        // The text is restored before the watcher is attached further down, so setting it does not
        // start a search.
        if (!"".equals(query)) {
            inputSearchElement.setText(query);
        }
        inputSearchElement.setTypeface(ResourcesCompat.getFont(context, R.font.font_regular));
        noReg = refreshLayout.findViewById(R.id.no_reg);
        noFavStations = refreshLayout.findViewById(R.id.no_fav_stations_section);
        noFavStationsButton = refreshLayout.findViewById(R.id.no_reg_button);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is enabled only while the first visible child sits exactly at the
                // top, so pulling down mid-list scrolls instead of refreshing; an empty list has
                // no child and keeps it disabled.
                if (view.getChildAt(0) != null && view.getChildAt(0).getTop() == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes adapterStations, which searchStations keeps equal to the
                // filtered station rows.
                loadStationMap(position, adapterStations);
            }
        });

        inputSearchElement.addTextChangedListener(textWatcher());
        TextView showBicycles = refreshLayout.findViewById(R.id.show_bicycles);
        TextView showSlots = refreshLayout.findViewById(R.id.show_slots);

        showBicycles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 selects the bicycles view of the rows.
                showStationsByType(0, showBicycles, showSlots);
            }
        });

        showSlots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 selects the slots view of the rows.
                showStationsByType(1, showBicycles, showSlots);
            }
        });
    }

    /**
     * Stores the tab choice, passes it to the station adapter, re-runs the current search over the
     * items of whichever adapter the list shows, and gives the chosen tab the marker background
     * and the other the plain one. A value other than 0 or 1 changes the filter but leaves both
     * backgrounds unchanged.
     */
    private void showStationsByType(int i, TextView showBicycles, TextView showSlots) {
        imageFilter = i;
        stationAdapter.setImageFilter(i);
        if (this.listView != null) {

            if (this.listView.getAdapter() instanceof AdapterListStation) {
                // Searches the adapter's current items rather than the unfiltered list, so the
                // existing filter is re-applied to rows already filtered.
                searchStations(((AdapterListStation) this.listView.getAdapter()).getObjects(), query);
            } else if (this.listView.getAdapter() instanceof PublicTransportArrayAdapter) {
                searchStations(((PublicTransportArrayAdapter) this.listView.getAdapter()).getTransport(), query);
            }
        }

        if (i == 0) {
            showBicycles.setBackground(context.getResources().getDrawable(R.drawable.route_marker_bottom));
            showSlots.setBackground(context.getResources().getDrawable(R.color.tab_stations_background));
        } else if (i == 1) {
            showSlots.setBackground(context.getResources().getDrawable(R.drawable.route_marker_bottom));
            showBicycles.setBackground(context.getResources().getDrawable(R.color.tab_stations_background));
        }
    }

    /**
     * Only onTextChanged acts: each keystroke stores the full text as query and re-filters from
     * the unfiltered list, so deleting characters widens the match again.
     */
    private TextWatcher textWatcher() {
        Log.d(TAG, "textWatcher");
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    query = charSequence.toString();
                    isSearching = !query.equals("");

                    // Transport pages search transport entries; every other flag searches
                    // stations.
                    if (TRANSPORT.equals(flag)) {
                        searchStations(oiginalTransport, query);
                    } else {
                        searchStations(oiginalStations, query);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onTextChanged error: " + e.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position,
                                long id) {
        Log.d(TAG, "onListItemClick");
        super.onListItemClick(listView, view, position, id);
        UtilsMain.hideKeyboard(view, context);
        loadStationMap(position, stationAdapter.getObjects());
    }

    /**
     * Removes the pending periodic refresh from the old handler, then posts forceUpdateStations on
     * a new Handler, which schedules updateStations on that new one.
     */
    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh");
        if (handler != null) {
            handler.removeCallbacks(updateStations);
        }
        handler = new Handler();
        handler.post(forceUpdateStations);
    }

    /**
     * The refresh loop starts only when no handler exists, after creation or after onPause cleared
     * it, so repeated resumes do not stack loops.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        spinner.setVisibility(View.VISIBLE);
        if (handler == null) {
            Log.d(TAG, "if handler");
            handler = new Handler();
            handler.post(updateStations);
            viewIsCreatedForFirstTime = true;
            Log.d(TAG, "end if handler");
        }

    }

    /**
     * Removing updateStations and clearing handler lets the next onResume start one new loop.
     */
    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(updateStations);
        }
        handler = null;

    }

    /**
     * Cancelling the loaders keeps their onPostExecute from running against the list after
     * destruction; the bus registration from onCreateView is then released.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");

        if (loadAllStationsTask != null) {
            loadAllStationsTask.cancel(true);
        }

        if (loadFilteredStationsTask != null) {
            loadFilteredStationsTask.cancel(true);
        }

        listView.invalidateViews();

        BusProvider.getInstance().unregister(this);
        super.onDestroy();

    }

    /**
     * Turns off pull-to-refresh; the scroll listener enables it again whenever the list is
     * scrolled to the top.
     */
    public void disableSwipe() {
        refreshLayout.setEnabled(false);
    }

    /**
     * Builds the status URL from the configured host, status path and token, writes the response
     * to Realm through loadStatus and broadcasts the change. Returns true only when an exception
     * reaches this catch; failures inside getJson or loadStatus are logged there and leave it
     * false.
     */
    public boolean requestStatus(String userToken) {
        Log.d(TAG, "***StationFragmentMain requestStatus method");

        Log.d(TAG, "requestStatus");
        boolean error = false;
        // hemos de recuperar el estado de las estaciones

        try {
            ConfigUtil config = new ConfigUtil(context.getApplicationContext());

            JSONArray jsonArray = getJson(JSON_TYPE_STATIONS_STATUS, (config.getAPI_HOST() +
                    config.getURL_STATUS() + userToken));
            loadStatus(jsonArray);

        } catch (Exception e) {
            Log.e("requestStatus", "Unable to request Status: " + e);
            FirebaseAnalyticsCrashlytics.sendExceptionToCrashlytics(e);
            error = true;
        }
        return error;
    }

    /**
     * Downloads the station list and writes it to Realm, logging the time taken by the request and
     * by the save separately. Returns true only when an exception reaches its catch.
     */
    private boolean requestStations(String userToken) {
        Log.d(TAG, "***StationFragmentMain requestStations method");
        long executionTime = System.currentTimeMillis();
        boolean error = false;
        try {
            RealmDBStations realmDBStations = new RealmDBStations(context);
            ConfigUtil config = new ConfigUtil(context.getApplicationContext());
            JSONArray jsonArray = getJson(JSON_TYPE_STATIONS, (config.getAPI_HOST() +
                    config.getURL_STATIONS() + userToken));
            Log.d("calls", "response of stations call" + jsonArray);

            Log.d(TAG, "Execution time requestStations: " + (System.currentTimeMillis() - executionTime) + " ms");

            long startTime = System.currentTimeMillis();
            //DYNAMIC AND STATIC DATA
            if (realmDBStations.getAllStations().isEmpty()) {
                realmDBStations.createStationsFromJson(jsonArray.toString());
                Log.d(TAG, "requestStations: Create Stations");
            } else {
                realmDBStations.updateStationsFromJson(jsonArray);
                Log.d(TAG, "requestStations: Update Stations");

            }
            Log.d(TAG, "Execution time saveStations: " + (System.currentTimeMillis() - startTime) + " ms");

        } catch (Exception e) {
            // The anonymous Object's enclosing method supplies this method's name for the log
            // line.
            ExceptionHandler.printExceptionStackTrace(TaskLoadStationsAndStatus.class.getSimpleName(), new Object() {
            }.getClass().getEnclosingMethod().getName(), e);
            error = true;
        }
        return error;


    }

    /**
     * Writes the status array to Realm and broadcasts statusRefreshed only if the write does not
     * throw; the elapsed time is logged either way.
     */
    private static void loadStatus(JSONArray jsonArray) {
        long startTime = SystemClock.uptimeMillis();
        try {
            RealmDBStations realmDBStationStringList = new RealmDBStations(context);
            realmDBStationStringList.updateJSONStatus(jsonArray);
            sendStatusRefreshedMessage();
            Log.d("requestStatus", "LoadedStatus");
        } catch (Exception e) {
            Log.e("loadStatus", "Unable to request Stations's Status: " + e);
        }
        long endTime = SystemClock.uptimeMillis();
        long elapsedTime = endTime - startTime;
        Log.d(TAG, "Excution time: " + elapsedTime + " ms");
    }

    /**
     * Local broadcast, so only receivers in this app registered for the statusRefreshed action
     * hear that status data changed.
     */
    private static void sendStatusRefreshedMessage() {
        Log.d("sender", "Broadcasting message: statusRefreshed");
        Intent intent = new Intent("statusRefreshed");
        // You can also include some extra data.
        intent.putExtra("message", "Status refreshed!");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Fetches the URL, parses the body as a JSON object and returns the array under type; any
     * failure, such as a network error, bad JSON or a missing key, is logged and returns null
     * instead of throwing.
     */
    private static JSONArray getJson(String type, String url) {
        //Variables Section
        JSONArray jsonObject = null;
        HTTPDataHandler httpdataHandler = new HTTPDataHandler();
        try {
            JSONObject jsonresponse = new JSONObject((httpdataHandler.getHTTPData(url)));
            // The URL carries the access token, so only the requested type is logged
            Log.d("URL", "-> " + type);
            Log.d("URL response", "-> " + jsonresponse);
            jsonObject = jsonresponse.getJSONArray(type);
        } catch (Exception e) {
            Log.e(TAG, "Unable to request : " + e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Saves the chosen station's coordinates and name in shared preferences for the map to centre
     * on, replaces the container with a new MapFragment on the back stack, and marks the first
     * bottom-menu item. An out-of-range position or a host that is not MainActivity is caught and
     * only logged.
     */
    public void loadStationMap(int position, List<StationRealm> adapterStations) {
        Log.d(TAG, "loadStationMap");

        try {
            //Save  the center for when map loads
            SharedPreferencesUtils.saveStationLat(context, String.valueOf(adapterStations.get(position).getLocation().getLat()));
            SharedPreferencesUtils.saveStationLon(context, String.valueOf(adapterStations.get(position).getLocation().getLon()));
            SharedPreferencesUtils.saveStationCenterName(context, adapterStations.get(position).getName());

            Fragment mapFragment = new MapFragment();
            // Insert the fragment by replacing any existing fragment
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            //Create a bundle to send the row clicked
            Bundle bundle = new Bundle();
            // The marker name and load origin go to the map; the last entry uses this class's
            // simple name as both key and value.
            bundle.putString("nameMarker", adapterStations.get(position).getName());
            bundle.putString("typeLoad", "fromMenu");
            bundle.putString(TAG, TAG);
            mapFragment.setArguments(bundle);

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.container, mapFragment);
            // Adding to the back stack lets the back button return to this list.
            ft.addToBackStack(null);
            ft.commit();
            getActivity().setTitle(getResources().getString(R.string.stationsMap));

            MainActivity activity = ((MainActivity) getContext());
            activity.bottomMenuMarkScreenItem(0);
        } catch (Exception e) {
            Log.e(TAG, "Unable to load Map: " + e);

        }
    }

    /**
     * Posts to the UI thread a new AdapterListStation over a copy of listStations, so later
     * changes to the given list do not reach the adapter, and sets it as both the ListView's and
     * the ListFragment's adapter.
     */
    public void loadAdapter(final ArrayList<StationRealm> listStations) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loadAdapter");
                stationAdapter = new AdapterListStation(context, R.layout.station_row,
                        new ArrayList(listStations), imageFilter);
                listView.setAdapter(stationAdapter);
                setListAdapter(stationAdapter);
                stationAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same as loadAdapter for transport entries: a new adapter over a copy of the list, set from
     * the UI thread.
     */
    public void loadAdapterPubTrans(final ArrayList<PublicTransportRealm> pubTransports) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loadAdapterPubTrans");
                publicTransportArrayAdapter = new PublicTransportArrayAdapter(getActivity(), R.layout.pub_transport_row,
                        new ArrayList(pubTransports));
                listView.setAdapter(publicTransportArrayAdapter);
                setListAdapter(publicTransportArrayAdapter);
                publicTransportArrayAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds the visible list from originalCollection: with a query it keeps transport entries
     * whose name contains it, or stations whose name or address contains it, ignoring case; with
     * an empty query every item goes back. The element type is judged by the first item, so an
     * empty collection takes the station branch. For example "cen" matches "Centro", as both
     * become "CEN" and "CENTRO". It ends by re-sorting and updating the empty-list views.
     */
    public void searchStations(ArrayList<?> originalCollection, String query) {
        Log.d(TAG, "searchStations");
        // Iterating a copy keeps the loop correct even when originalCollection is the list the
        // adapter clears below, as when showStationsByType passes the adapter's own items.
        ArrayList list = new ArrayList(originalCollection);
        if (!query.equals("")) {
            if (originalCollection.size() > 0 && (originalCollection.get(0) instanceof PublicTransportRealm)) {
                publicTransportArrayAdapter.clear();
                for (PublicTransportRealm pubT : (ArrayList<PublicTransportRealm>) list) {
                    if (pubT.getName().toUpperCase().contains(query.toUpperCase())) {
                        publicTransportArrayAdapter.add(pubT);
                    }
                }
                publicTransportArrayAdapter.notifyDataSetChanged();
            } else {
                stationAdapter.clear();
                for (StationRealm station : (ArrayList<StationRealm>) list) {
                    if (station.getName().toUpperCase().contains(query.toUpperCase()) || station.getAddress().toUpperCase().contains(query.toUpperCase())) {
                        stationAdapter.add(station);
                    }
                }
                // Keeps adapterStations equal to the filtered rows so item-click positions map to
                // the right station.
                adapterStations = stationAdapter.getObjects();
                stationAdapter.notifyDataSetChanged();

            }

        } else {

            if (originalCollection.size() > 0 && (originalCollection.get(0) instanceof PublicTransportRealm)) {
                // The transport adapter is taken from the list itself here rather than from the
                // field.
                PublicTransportArrayAdapter pubAdapter = (PublicTransportArrayAdapter) this.listView.getAdapter();
                pubAdapter.clear();
                for (PublicTransportRealm pubT : (ArrayList<PublicTransportRealm>) list) {
                    pubAdapter.add(pubT);
                }
                pubAdapter.notifyDataSetChanged();
            } else {
                // stationAdapter is still null when this runs from the constructor, before
                // onCreateView builds it, so each use is guarded.
                if (stationAdapter != null) {
                    stationAdapter.clear();
                }
                for (StationRealm station : (ArrayList<StationRealm>) list) {
                    if (stationAdapter != null) {
                        stationAdapter.add(station);
                    }
                }
                if (stationAdapter != null) {
                    stationAdapter.notifyDataSetChanged();
                }
            }
        }
        // listView is null when called from the constructor, so sorting is skipped then.
        if (listView != null) {
            calculateDistance(listView.getAdapter());
        }
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Replaces adapterStations with the current favourites from Realm without touching the
     * adapter.
     */
    private void loadStationFavorite() {
        Log.d(TAG, "loadStationFavorite");
        RealmDBStations realmDBStations = new RealmDBStations(context);
        adapterStations = realmDBStations.findFavorites();
    }

    /**
     * Records in shared preferences whether adapterStations has rows, builds a sorting controller
     * for the given adapter, stops the refresh animation, and shows the empty-list views when that
     * adapter holds no items.
     */
    protected void calculateDistance(Object adapterObject) {
        Log.d(TAG, "calculateDistance");
        if (adapterStations.size() == 0) {
            SharedPreferencesUtils.saveRecordsLoaded(context, false);
            areRecords = false;
        } else {
            SharedPreferencesUtils.saveRecordsLoaded(context, true);
        }
        setUpSortingToAdapter(adapterObject);

        refreshLayout.setRefreshing(false);
        if (refreshLayout != null) {
            if (adapterObject instanceof AdapterListStation) {
                if (((AdapterListStation) adapterObject).getObjects().size() == 0) {
                    setVisibilityNoElementsInListText(View.VISIBLE);

                } else {
                    setVisibilityNoElementsInListText(View.INVISIBLE);
                }
            } else if (adapterObject instanceof PublicTransportArrayAdapter) {
                if (((PublicTransportArrayAdapter) adapterObject).getTransport().size() == 0) {
                    setVisibilityNoElementsInListText(View.VISIBLE);
                } else {
                    setVisibilityNoElementsInListText(View.INVISIBLE);
                }
            }
            // The empty-list message depends on the page: all stations, favourites or transport.
            if (flag.equals(ALL)) {
                noReg.setText(R.string.no_reg_stations);
            } else if (flag.equals(FAVORITES)) {
                noReg.setText(R.string.no_reg_fav);
            } else if (flag.equals(TRANSPORT)) {
                noReg.setText(R.string.no_reg_transport);
            }
        }
    }

    /**
     * Creates a new StationsGPSController for the given adapter on each call; a null searchType
     * uses the controller's default constructor, and a non-null value outside the three modes
     * keeps the previous gps.
     */
    private void setUpSortingToAdapter(Object object) {
        if (getSearchType() != null) {
            if (getSearchType().equals("DISTANCE")) {
                gps = new StationsGPSController(getActivity(), object, "DISTANCE");
            } else if (getSearchType().equals("STATION")) {
                gps = new StationsGPSController(getActivity(), object, "STATION");
            } else if (getSearchType().equals("STATE")) {
                gps = new StationsGPSController(getActivity(), object, "STATE");
            }
        } else {
            gps = new StationsGPSController(getActivity(), object);
        }
    }

    /**
     * Schedules refreshFragment on the main thread with no delay.
     */
    @Subscribe
    public void onFavoriteChanged(FavoriteEvent event) {
        handler.postDelayed(refreshFragment, 0);
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    private boolean appHasBeenUpdated() {
        return SharedPreferencesUtils.getHasApplicationbeenUpdated(context);
    }

    public void setStationsPageType(String stationsPageType) {
        this.stationsPageType = stationsPageType;
    }

    /**
     * Takes a preloaded station list and sort mode from the fragment arguments when present,
     * otherwise keeps adapterStations as loaded so far. The adapter receives the adapterStations
     * list object itself, so later reassignments of the field do not change what it holds.
     */
    private void setUpStationListAdapter() {

        Bundle bundle = getArguments();

        if (bundle != null) {

            if (bundle.getParcelable("listLoadedStations") != null) {
                adapterStations = Parcels.unwrap(bundle.getParcelable("listLoadedStations"));
            }

            // This argument key sets the sort mode; the same key in saved state sets
            // stationsPageType instead.
            if (getArguments().getString("STATIONSPAGE_TYPE") != null) {
                setSearchType(getArguments().getString("STATIONSPAGE_TYPE"));
            }
        }

        stationAdapter = new AdapterListStation(context, R.layout.station_row, adapterStations, imageFilter);
        listView.setAdapter(stationAdapter);
    }

    /**
     * Bus event that switches the page to a new flag and rebuilds the list for it.
     */
    @Subscribe
    public void setUpStationsFlagEvent(StationsFlagEvent stationsFlag) {
        setUpStationsByFlag(stationsFlag.getFlag());
    }

    /**
     * Sets flag, refills oiginalStations from Realm for FAVORITES or ALL, and re-runs the current
     * search on it; any other flag, such as TRANSPORT, keeps the previous stations.
     */
    private void setUpStationsByFlag(String flag) {
        RealmDBStations realmDBStations = new RealmDBStations(getActivity());
        setFlag(flag);
        if (flag.equals(FAVORITES)) {
            oiginalStations = realmDBStations.findFavorites();
        } else if (flag.equals(ALL)) {
            oiginalStations = realmDBStations.getAllStations();
        }
        searchStations(oiginalStations, query);
    }

    /**
     * On the favourites page the no-favourites section and its button follow the message's
     * visibility; on other pages the button is hidden and only the message changes.
     */
    private void setVisibilityNoElementsInListText(int isVisible) {
        if (getFlag().equals(FAVORITES)) {
            noFavStations.setVisibility(isVisible);
            noFavStationsButton.setVisibility(isVisible);
        } else {
            noFavStationsButton.setVisibility(View.GONE);
        }
        noReg.setVisibility(isVisible);
    }

    /**
     * First load from Realm, off the main thread: fills adapterStations for the flag and copies it
     * into oiginalStations, then on the UI thread searches it with the current query and hides the
     * spinner.
     */
    class TaskLoadStation extends AsyncTask<String, Void, Void> {
        Context context;

        public TaskLoadStation(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(String... voids) {

            Log.d(TAG, "TaskLoadStation: doInBackground");

            RealmDBStations realmDBStations = new RealmDBStations(context);

            if (flag.equals(FAVORITES)) {
                adapterStations = realmDBStations.findFavorites();
            } else {
                adapterStations = realmDBStations.getAllStations();
            }

            // Clearing and refilling in place keeps the same list object, so anything already
            // holding oiginalStations sees the new rows.
            if (oiginalStations != null) {
                oiginalStations.clear();
            }

            oiginalStations.addAll(adapterStations);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.d(TAG, "TaskLoadStation: onPostExecute");
            super.onPostExecute(aVoid);

            stationAdapter.notifyDataSetChanged();
            searchStations(adapterStations, query);

            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Network refresh started by both refresh runnables: it reloads adapterStations for the flag
     * from Realm after the downloads, and on the UI thread sorts by distance and re-runs the
     * search.
     */
    class LoadFilteredStationsAsync extends AsyncTask<String, Void, Void> {
        private final String TAG = LoadFilteredStationsAsync.class.getName();
        String token;
        private TokenUtils tokenUtils = new TokenUtils();
        private boolean running = true;

        @Override
        protected Void doInBackground(String... strings) {
            Log.d(TAG, "doInBackground");

            try {
                Log.d(TAG, "***StationFragmentMain(LoadFilteredStationsAsync) --> check si el usario está logIn --> " + TokenUtils.canUseUserToken(context));
                // A logged-in user's stored token is used when TokenUtils allows it; otherwise the
                // token comes from validateClientCredentialsToken.
                if (TokenUtils.canUseUserToken(context)) {
                    token = SharedPreferencesUtils.getUserAccessToken(context);
                } else {
                    token = TokenUtils.validateClientCredentialsToken(context.getApplicationContext());
                }
                RealmDBStations realmDBStations = new RealmDBStations(context);
                // Station data is downloaded again only when validateTimeStamp returns true or the
                // app was updated; status is requested on every run that gets this far.
                if (realmDBStations.validateTimeStamp() || appHasBeenUpdated()) {
                    Log.d("TEMPORARY", "REQUEST STATIONS");
                    requestStations(token);
                }
                requestStatus(token);

                // A TRANSPORT page leaves adapterStations as it was.
                if (flag.equals(FAVORITES)) {
                    adapterStations = realmDBStations.findFavorites();
                } else if (flag.equals(ALL)) {
                    adapterStations = realmDBStations.getAllStations();
                }
                // Transport pages get their adapter rebuilt from oiginalTransport;
                // loadAdapterPubTrans posts the change to the UI thread because this runs on a
                // worker thread.
                if (listView.getAdapter() instanceof PublicTransportArrayAdapter) {
                    loadAdapterPubTrans(oiginalTransport);
                }

            } catch (Exception e) {
                Log.e(TAG, "Error " + e.toString());
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            running = false;
        }

        /**
         * When not cancelled it sorts by distance from the controller's current position if a
         * controller and rows exist, sets the empty-list message, and re-runs the search; the
         * spinner is hidden whenever this runs, even after an exception.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            Log.d(TAG, "onPostExecute");
            super.onPostExecute(aVoid);
            try {
                if (running) {

                    if (gps != null && getSearchType() != null && adapterStations.size() != 0) {
                        adapterStations = gps.getDistanceController().getDistancesStation(adapterStations, gps.getCurrentLat(), gps.getCurrentLon());
                    }
                    // While searching, an empty result is not announced here; searchStations and
                    // calculateDistance set the message instead.
                    if (adapterStations != null && adapterStations.size() == 0 && !isSearching) {
                        if (refreshLayout != null) {
                            setVisibilityNoElementsInListText(View.VISIBLE);
                        }
                    } else {
                        setVisibilityNoElementsInListText(View.GONE);
                    }
                    searchStations(adapterStations, query);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error " + e.toString());
            }
            Log.d("asda", "LoadFilteredStationsAsync post execute");
            spinner.setVisibility(View.GONE);

        }
    }

    /**
     * Same download steps as LoadFilteredStationsAsync but it always reloads every station;
     * afterwards it rebuilds the sorting controller, updates distances on the controller's
     * adapter, sorts the list, and either replaces the adapter or filters by the current query.
     */
    class LoadAllStationsAsync extends AsyncTask<String, Void, Void> {

        private String token;
        private TokenUtils tokenUtils = new TokenUtils();
        private boolean running = true;

        @Override
        protected Void doInBackground(String... strings) {
            Log.d(StationFragmentMain.TAG, "LoadAllStationsAsync: doInBackground");
            Log.d(TAG, "***StationFragmentMain(LoadAllStationsAsync) --> check si el usario está logIn --> " + TokenUtils.canUseUserToken(context));
            try {
                if (TokenUtils.canUseUserToken(context)) {
                    token = SharedPreferencesUtils.getUserAccessToken(context);
                } else {
                    token = TokenUtils.validateClientCredentialsToken(context.getApplicationContext());
                }

                RealmDBStations realmDBStations = new RealmDBStations(context);
                if (realmDBStations.validateTimeStamp() || appHasBeenUpdated()) {
                    Log.d("TEMPORARY", "REQUEST STATIONS");

                    requestStations(token);
                }
                requestStatus(token);
                adapterStations = realmDBStations.getAllStations();

            } catch (Exception e) {
                Log.e("StationsFragmentMain", "Error " + e.toString());
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            running = false;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.d(TAG, "LoadAllStationsAsync: onPostExecute");
            super.onPostExecute(aVoid);

            try {
                if (running) {

                    // With no stations the records-loaded preference is cleared and a
                    // StationController is constructed with the context.
                    if (adapterStations.size() == 0) {
                        SharedPreferencesUtils.saveRecordsLoaded(context, false);
                        areRecords = false;
                        new StationController(context);
                    } else {
                        SharedPreferencesUtils.saveRecordsLoaded(context, true);
                    }

                    setUpSortingToAdapter(stationAdapter);

                    // gps was just replaced by setUpSortingToAdapter, so distances come from the
                    // new controller's adapter and position.
                    gps.getDistanceController().updateDistance(gps.getmAdapter(), gps.getCurrentLat(), gps.getCurrentLon());
                    adapterStations = gps.getDistanceController().getDistancesStation(adapterStations, gps.getCurrentLat(), gps.getCurrentLon());
                    // Without a search the sorted rows replace the adapter outright; during a
                    // search they are filtered by the query first.
                    if (!isSearching) {
                        loadAdapter(adapterStations);
                    } else {
                        searchStations(adapterStations, query);
                    }

                    if (spinner != null) {
                        spinner.setVisibility(View.GONE);
                    }

                    refreshLayout.setRefreshing(false);

                    if (refreshLayout != null) {
                        if (adapterStations != null && adapterStations.size() == 0) {
                            setVisibilityNoElementsInListText(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Error " + e.toString());

            }
        }
    }
}
