/*
 * Shows the user's saved routes as a list with summary totals, filtered by week, month or all, and
 * lets the user open a route's map, switch to favourites or delete a route. onCreateView inflates
 * the layout and wires the tab, floating-button and long-press listeners. onActivityCreated then
 * builds the shared routes list and adapter, finds the total text views and starts the first load.
 * Every load goes through loadRoutes, which hands that same list, the adapter, the text views and
 * a filter code to TaskLoadRoute. Deleting runs from a long press, through DeleteRouteDialog, back
 * into deleteRoute, which removes the record and reloads with currentFilter.
 */
package com.jaltatia.ecobici.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.adapter.RouteArrayAdapter;
import com.jaltatia.ecobici.modelrealm.RouteRealm;
import com.jaltatia.ecobici.realmdb.RealmDBRoutes;
import com.jaltatia.ecobici.task.TaskLoadRoute;

import java.util.ArrayList;
import java.util.List;

public class RoutesFragment extends ListFragment {

    private TextView txtTotalDistance;
    private TextView txtTotalRoutes;
    private TextView txtTotalCalories;
    private TextView txtTotalTime;
    private TextView txtTotalCOSaved;
    private TextView noReg;
    private ListView listView;
    private RouteArrayAdapter routeAdapter;
    /**
     * The same list object is given to the adapter and to every TaskLoadRoute, and list-view
     * positions index straight into it for opening and deleting routes.
     */
    private List<RouteRealm> routes;
    private int currentFilter = 2; //default filter current week 1-> All, 2-> week, 3-> month.
    private RelativeLayout mRelativeLayout;
    private ProgressBar spinner;
    private static final String QUERY_TYPE = " a LEFT JOIN ";
    private FloatingActionButton fab_list;
    private FloatingActionButton fab_fav;
    private FloatingActionButton fab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getActivity().setTitle(getResources().getString(R.string.routesList));

        // Both calls need the host activity: hideBottomMenu casts the context to MainActivity, and
        // the back callback is registered on the activity's dispatcher with this fragment as
        // lifecycle owner.
        hideBottomMenu();
        onBackPressHandler();

        // Inflate the layout for this fragment
        mRelativeLayout = (RelativeLayout) inflater.inflate(R.layout.route_list, container, false);
        // ListFragment looks for a ListView with the platform id android.R.id.list in a custom
        // layout. On first creation routeAdapter is still null here; onActivityCreated builds it
        // and attaches it with setListAdapter.
        listView = mRelativeLayout.findViewById(android.R.id.list);
        listView.setAdapter(routeAdapter);


        spinner = mRelativeLayout.findViewById(R.id.progressBar);
        spinner.setVisibility(View.VISIBLE);


        TextView weekRoutes = mRelativeLayout.findViewById(R.id.week_routes);
        TextView monthRoutes = mRelativeLayout.findViewById(R.id.month_routes);
        TextView allRoutes = mRelativeLayout.findViewById(R.id.all_routes);
        TextView noRegView = mRelativeLayout.findViewById(R.id.no_reg);

        fab = mRelativeLayout.findViewById(R.id.fab);
        fab_fav = mRelativeLayout.findViewById(R.id.fab_fav);
        fab_list = mRelativeLayout.findViewById(R.id.fab_list);

        // Tapping the main button toggles its expanded state, and the icon swaps between filter
        // and close to show what the next tap will do.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fab.isExpanded()) {
                    fab.setExpanded(false);
                    fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_filter));
                } else {
                    fab.setExpanded(true);
                    fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_close));
                }
            }
        });

        fab_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The replacement is only committed, so the lines below still recolour and
                // collapse this fragment's buttons.
                loadFavoriteRoutes();
                fab_fav.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.app_color)));
                fab_list.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.grey_label)));
                fab.setExpanded(false);
                fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_filter));
            }
        });

        fab_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is reloaded here; only the tints swap back and the button collapses.
                fab_fav.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.grey_label)));
                fab_list.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.app_color)));
                fab.setExpanded(false);
                fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_filter));
            }
        });

        weekRoutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Filter code 2 is passed to the task and also kept in currentFilter so a later
                // delete reloads the same tab. The chosen tab gets the underline drawable and the
                // other two the plain tab background.
                loadRoutes(2);
                currentFilter = 2;
                weekRoutes.setBackground(getActivity().getResources().getDrawable(R.drawable.route_marker_bottom));
                monthRoutes.setBackground(getActivity().getResources().getDrawable(R.color.tab_stations_background));
                allRoutes.setBackground(getActivity().getResources().getDrawable(R.color.tab_stations_background));
            }
        });


        monthRoutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRoutes(3);
                currentFilter = 3;
                weekRoutes.setBackground(getActivity().getResources().getDrawable(R.color.tab_stations_background));
                monthRoutes.setBackground(getActivity().getResources().getDrawable(R.drawable.route_marker_bottom));
                allRoutes.setBackground(getActivity().getResources().getDrawable(R.color.tab_stations_background));
            }
        });

        allRoutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRoutes(1);
                currentFilter = 1;
                weekRoutes.setBackground(getActivity().getResources().getDrawable(R.color.tab_stations_background));
                monthRoutes.setBackground(getActivity().getResources().getDrawable(R.color.tab_stations_background));
                allRoutes.setBackground(getActivity().getResources().getDrawable(R.drawable.route_marker_bottom));
            }
        });

        // Returning true consumes the long press, so the normal click that would open the route
        // map does not also run.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deleteRouteDialog(position);
                return true;
            }
        });
        return mRelativeLayout;
    }

    /**
     * Loads with filter i, but always records currentFilter as 1 and underlines the all tab.
     */
    private void loadRoute(TextView weekRoutes, TextView monthRoutes, TextView allRoutes, int i) {
        loadRoutes(i);
        currentFilter = 1;
        weekRoutes.setBackground(getActivity().getResources().getDrawable(R.color.tab_stations_background));
        monthRoutes.setBackground(getActivity().getResources().getDrawable(R.color.tab_stations_background));
        allRoutes.setBackground(getActivity().getResources().getDrawable(R.drawable.route_marker_bottom));

    }

    private void deleteRouteDialog(int position) {
        // DeleteRouteDialog extends the platform DialogFragment, so it is shown through the
        // activity's platform fragment manager rather than the support one.
        DialogFragment dialog = DeleteRouteDialog.newInstance(position);
        dialog.show(getActivity().getFragmentManager(), "delete route dialog");
    }

    /**
     * Runs on a new thread: it reads the route's id and date at position, deletes with both via
     * RealmDBRoutes, then reloads with currentFilter so list and totals refresh. position must
     * still be within routes; otherwise routes.get throws on the worker thread.
     */
    public void deleteRoute(final int position) {
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                Integer id = routes.get(position).getId();
                new RealmDBRoutes(getActivity())
                        .deleteRoute(id, routes.get(position).getDate());
                loadRoutes(currentFilter);
            }
        });
        thr.start();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables options-menu callbacks for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * pos is the filter code (see currentFilter). A new task is built for every call and receives
     * this fragment, the shared list and adapter, the total text views and the spinner.
     */
    private void loadRoutes(int pos) {
        new TaskLoadRoute(this.getActivity(), txtTotalDistance, txtTotalRoutes, txtTotalCalories, txtTotalTime,
                txtTotalCOSaved, pos, routes, routeAdapter, noReg, this, spinner).execute();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fresh empty list and adapter are made each time the host activity is created, and the
        // adapter is given this same list.
        routes = new ArrayList<RouteRealm>();
        routeAdapter = new RouteArrayAdapter(getActivity(),
                android.R.id.list, routes );

        routeAdapter.notifyDataSetChanged();
        setListAdapter(routeAdapter);

        //routes view text
        txtTotalDistance = (TextView) mRelativeLayout.findViewById(R.id.total_distance);
        txtTotalRoutes = (TextView) mRelativeLayout.findViewById(R.id.total_routes);
        txtTotalCalories = (TextView) mRelativeLayout.findViewById(R.id.total_calories);
        txtTotalTime = (TextView) mRelativeLayout.findViewById(R.id.total_time);
        txtTotalCOSaved = (TextView) mRelativeLayout.findViewById(R.id.co_saved);
        noReg = (TextView) mRelativeLayout.findViewById(R.id.no_reg);

        //load all routes by default
        loadRoutes(1);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The tapped row's route id opens that route's map.
        loadRouteMap(routes.get(position).getId());
    }

    @Override
    public void onDestroy() {
        if(listView != null) {
            listView.invalidateViews();
        }
        super.onDestroy();
    }

    /**
     * The id is passed as a string under "route_id". The map replaces this fragment and the
     * transaction goes on the back stack. Any exception is only logged, and the title changes only
     * if the commit line did not throw.
     */
    public void loadRouteMap(Integer routeId) {
        try
        {
            RouteMapFragment fragment = new RouteMapFragment();

            Bundle args = new Bundle();
            args.putString("route_id", String.valueOf(routeId));
            fragment.setArguments(args);

            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                    .replace(R.id.container, fragment ).commit();

            getActivity().setTitle( getResources().getString( R.string.route_detail_title) );
        }
        catch ( Exception e )
        {
            Log.e ( "Loading Route Map", "Unable to create Map: " + e );
        }
    }

    public RouteArrayAdapter getRouteAdapter() {
        return routeAdapter;
    }

    public void setRouteAdapter(RouteArrayAdapter routeAdapter) {
        this.routeAdapter = routeAdapter;
    }

    public List<RouteRealm> getRoutes() {
        return routes;
    }



    public void setRoutes(List<RouteRealm> routes) {
        this.routes = routes;
    }

    /**
     * Runs on the UI thread. It marks the first route whose id matches as favourite 1 with the
     * given name, then redraws all rows; when no id matches, nothing changes but the rows are
     * still redrawn.
     */
    public void notifyNewFavorite(int routeID, String favName) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i=0; i< routes.size(); i++){
                    if(routes.get(i).getId()==routeID){
                        routes.get(i).setFavorite(1);
                        routes.get(i).setFavoriteName(favName);
                        break;
                    }
                }
                listView.invalidateViews();
            }
        });
    }

    /**
     * Back clears the whole back stack, including its bottom entry, then replaces the container
     * with MoreMenuFragment. The callback is tied to this fragment's lifecycle.
     */
    private void onBackPressHandler() {

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                MoreMenuFragment nextFrag = new MoreMenuFragment();
                FragmentManager fm = ((MainActivity)RoutesFragment.this.getContext()).getSupportFragmentManager();
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fm.beginTransaction().replace(R.id.container, nextFrag).commit();
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }


    /**
     * No back-stack entry is added, so back from the favourites screen does not return here
     * through this transaction.
     */
    private void loadFavoriteRoutes() {
        FavoriteRoutesFragment nextFrag = new FavoriteRoutesFragment();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.container, nextFrag).commit();
    }

    /**
     * getContext is null while detached; that case is caught and logged instead of crashing.
     */
    private void hideBottomMenu() {
        try {
            ((MainActivity) getContext()).hideBottomMenu();
        } catch (NullPointerException e) {
            Log.d("Exception: ", "RoutesFragment/hideBottomMenu: " + e);
        }
    }

    /**
     * Confirm looks up the fragment in R.id.container through the support fragment manager and,
     * when it is a RoutesFragment, calls deleteRoute with the stored position. Cancel has no
     * listener and only dismisses.
     */
    public static class DeleteRouteDialog extends DialogFragment {

        /**
         * Static, so every dialog instance shares it. Each newInstance call overwrites it, and it
         * is kept in neither the arguments nor the saved state.
         */
        private static int position;

        public static DeleteRouteDialog newInstance(int pos) {
            position = pos;
            DeleteRouteDialog frag = new DeleteRouteDialog();
            return frag;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);

        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    getActivity());
            alertDialogBuilder
                    .setTitle(
                            getActivity().getResources().getString(R.string.delete_route_label))
                    .setMessage(
                            getActivity().getResources().getString(R.string.delete_route_question))
                    .setIcon(getActivity().getResources().getDrawable(R.drawable.appicon))
                    .setPositiveButton(getActivity().getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Activity activity = getActivity();
                                    // When the host is not a MainActivity, or the container holds
                                    // another fragment, confirming does nothing.
                                    if (activity instanceof MainActivity)
                                    {
                                        MainActivity starter = (MainActivity) activity;
                                        final Fragment fragment = starter.getSupportFragmentManager().findFragmentById(R.id.container);
                                        if (null != fragment && fragment instanceof RoutesFragment) {
                                            ((RoutesFragment)fragment).deleteRoute(position);
                                        }
                                    }
                                }
                            }
                    )
                    .setNegativeButton(getActivity().getResources().getString(R.string.cancel),
                            null);

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            return alertDialog;
        }
    }
}
