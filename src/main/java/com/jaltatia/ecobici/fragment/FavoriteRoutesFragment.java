/*
 * Lists the routes marked as favorites in the local Realm database and opens a route's map when a
 * row is tapped. onCreate queries the favorites and builds the adapter before onCreateView
 * attaches it to the inflated list. An Otto bus subscription reloads the list whenever a
 * RouteFavoriteEvent is posted. A floating filter button expands to two choices: the favorites
 * choice only recolors the icons, while the list choice replaces this screen with the full routes
 * list. Back press clears the whole back stack and shows the more menu, and onDestroy unregisters
 * from the bus and closes the database.
 */
package com.jaltatia.ecobici.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.adapter.FavoriteRouteArrayAdapter;
import com.jaltatia.ecobici.events.RouteFavoriteEvent;
import com.jaltatia.ecobici.modelrealm.RouteRealm;
import com.jaltatia.ecobici.realmdb.RealmDBRoutes;
import com.jaltatia.ecobici.util.BusProvider;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.squareup.otto.Subscribe;

import io.realm.RealmList;

public class FavoriteRoutesFragment extends ListFragment{
    private FavoriteRouteArrayAdapter mAdapter;
    private RealmDBRoutes dbRoutes;
    /**
     * Passed to findFavorites on every load, both in onCreate and on each bus refresh.
     */
    private Integer TOTAL_ROUTES_ALL = 1;

    private RealmList<RouteRealm> routes;
    private ListView listView;
    private RelativeLayout relativeLayout;
    private FloatingActionButton fab, fab_fav, fab_list;
    /**
     * Created at construction, so it posts to the looper of the thread that builds the fragment.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        hideBottomMenu();
        onBackPressHandler();

        FirebaseAnalyticsCrashlytics.sendViewToFirebase((AppCompatActivity) getActivity(), getContext().getString(R.string.track_favourite_routes));

        getActivity().setTitle(getResources().getString(R.string.favourite_routes));

        // Registration starts bus delivery to onFavoriteChanged; it is undone in onDestroy.
        BusProvider.getInstance().register(this);

        relativeLayout = (RelativeLayout) inflater.inflate(R.layout.route_favorite_list, container, false);

        listView = (ListView) relativeLayout.findViewById(android.R.id.list);
        // mAdapter already exists here because onCreate runs before onCreateView.
        listView.setAdapter(mAdapter);

        // The empty label appears only for a list that exists with zero routes; a null result
        // leaves it hidden.
        if (routes != null && routes.size() == 0){
            ((TextView)relativeLayout.findViewById(R.id.no_reg)).setVisibility(View.VISIBLE);
        }

        fab = relativeLayout.findViewById(R.id.fab);
        fab_fav = relativeLayout.findViewById(R.id.fab_fav);
        fab_list = relativeLayout.findViewById(R.id.fab_list);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the expanded state and swaps the icon between filter and close to match.
                if(fab.isExpanded()){
                    fab.setExpanded(false);
                    fab.setImageDrawable(getActivity().getDrawable( R.drawable.ic_fab_filter ));
                }else {
                    fab.setExpanded(true);
                    fab.setImageDrawable(getActivity().getDrawable( R.drawable.ic_fab_close ));
                }

            }
        });

        // Favorites are already shown, so this choice only recolors the icons and collapses the
        // menu, with no reload.
        fab_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fab_fav.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.app_color)));
                fab_list.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.grey_label)));
                fab.setExpanded(false);
                fab.setImageDrawable(getActivity().getDrawable( R.drawable.ic_fab_filter ));
            }
        });

        fab_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the no-argument loadRoutes, which navigates away, not the overload that
                // queries favorites.
                loadRoutes();
                fab_fav.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.grey_label)));
                fab_list.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.app_color)));
                fab.setExpanded(false);
                fab.setImageDrawable(getActivity().getDrawable( R.drawable.ic_fab_filter ));
            }
        });

        return relativeLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        loadRoutes(TOTAL_ROUTES_ALL);
    }

    /**
     * Each call opens a RealmDBRoutes, queries the favorites, and installs a new adapter as the
     * list adapter. During onCreate relativeLayout is still null, so the empty label is handled
     * later in onCreateView.
     */
    private void loadRoutes(Integer pTotalRoutes){
        dbRoutes = new RealmDBRoutes(getActivity());
		routes = dbRoutes.findFavorites(pTotalRoutes);
        mAdapter = new FavoriteRouteArrayAdapter(getActivity(), android.R.id.list, routes);
        mAdapter.notifyDataSetChanged();
        setListAdapter(mAdapter);
        if (routes != null && routes.size() == 0 && relativeLayout != null){
            ((TextView)relativeLayout.findViewById(R.id.no_reg)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Position indexes routes directly, which matches the rows because the adapter was built
        // from the same list.
        loadRouteMap(routes.get(position).getId());
    }

    @Subscribe
    public void onFavoriteChanged(RouteFavoriteEvent event){
       //Refresh favorite list
        handler.postDelayed(refreshFragment,0);
    }

    private Runnable refreshFragment = new Runnable() {
        @Override
        public void run() {
            loadRoutes(TOTAL_ROUTES_ALL);
        }
    };
    private Runnable refreshFavorites = new Runnable() {
        @Override
        public void run() {
            loadRoutes(TOTAL_ROUTES_ALL);
        }
    };
    @Override
    public void onDestroy() {
        // Order matters: unregistering before closing the database stops events from triggering a
        // reload against a closed database.
        listView.invalidateViews();
        BusProvider.getInstance().unregister(this);
        dbRoutes.close();
        super.onDestroy();
    }

    /**
     * The route ID is passed as a string under "route_id". Back returns here through the back
     * stack, and any exception is logged with no navigation.
     */
    void loadRouteMap(Integer routeId){
        try {
            Fragment routeFrag = new RouteMapFragment();
            Bundle data = new Bundle();
            data.putString("route_id", String.valueOf(routeId));
            routeFrag.setArguments(data);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.container, routeFrag)
                    .commit();
            getActivity().setTitle(getResources().getString(R.string.route_detail_title));
        } catch (Exception e) {
            Log.e("Loading Route Map", "Unable to create Map: " + e);
        }
    }

    /**
     * Replaces this screen without adding it to the back stack, so back does not come back to
     * favorites this way.
     */
    private void loadRoutes() {
        Fragment fragment = new RoutesFragment();
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
        getActivity().setTitle(getResources().getString(R.string.routesList));
    }

    private void onBackPressHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                Fragment fragment= new MoreMenuFragment();
                FragmentManager fm = ((MainActivity) getContext()).getSupportFragmentManager();
                // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry before
                // MoreMenuFragment replaces the container.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fm.beginTransaction().replace(R.id.container, fragment).commit();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void hideBottomMenu() {
        // The cast assumes a MainActivity host, and only a NullPointerException from a missing
        // context is caught.
        try {
            ((MainActivity) getContext()).hideBottomMenu();
        } catch (NullPointerException ex) {
            Log.d("Exception: ", "FavouriteRoutesFragment/hideBottomMenu: " + ex);
        }
    }

}
