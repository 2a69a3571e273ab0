/*
 * Hosts the station lists as three tabs in a ViewPager and switches them between all stations and
 * favourites. The current mode is kept as a flag in the superclass. It is broadcast as a
 * StationsFlagEvent on the bus whenever the screen opens, a floating button picks a mode, or the
 * search is cleared. The flag and the screen to return to survive recreation through the
 * saved-state bundle. A back-press callback replaces the whole stack with the map or the more-menu
 * screen.
 */
package com.jaltatia.ecobici.screens.stationsList;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.events.StationsFlagEvent;
import com.jaltatia.ecobici.fragment.MoreMenuFragment;
import com.jaltatia.screens.map.MapFragment;
import com.jaltatia.ecobici.util.BusProvider;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;
import com.jaltatia.ecobici.util.UtilsMain;

public class StationsFragmentPager extends CustomFragmentPager {



	private StationsPagerAdapter mAdapter;
	private ViewPager mPager;
    /**
     * Round-tripped through the saved-state bundle under STATIONSPAGE_TYPE; its presence in the
     * bundle is what triggers restoring the other values.
     */
    private String menuSelectedOption = "favorites";
    /**
     * Local copy of the flag held by the superclass; each place that changes the mode sets both.
     */
    private String flag;
	private Menu menu;

	private FloatingActionButton fab;
	private FloatingActionButton fab_list;
	private FloatingActionButton fab_fav;

	private ImageView clearInputButton;

	/**
	 * Where back should lead: "GOTOMAINACTIVITY" returns to the map, and any other value returns
	 * to the more menu.
	 */
	private String previousScreen;

	/**
	 * Used when the framework recreates the fragment; flag and previousScreen then come from the
	 * saved-state bundle in onCreateView.
	 */
	public StationsFragmentPager(){

	}

	public StationsFragmentPager(String flag, String previousScreens){
		this.flag = flag;
		setFlag(flag);
		this.previousScreen = previousScreens;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		((MainActivity)getContext()).bottomMenuMarkScreenItem(3);
        // State is restored before getFlag is read below, so a recreated pager rebuilds its tabs
        // with the saved mode.
        setUpPreviousMenuSelectedOption(savedInstanceState);
		hideBottomMenu();
		onBackPressHandler();

		this.flag = getFlag();
		// Null or "all" announces the full list, "favorites" announces favourites, and any other
		// value posts nothing.
		if (flag != null && (!flag.equals("all"))){
			if (flag.equals("favorites")){
				BusProvider.getInstance().post(new StationsFlagEvent("favorites"));
			}
		}else{
			BusProvider.getInstance().post(new StationsFlagEvent("all"));
		}

		View rootView = inflater.inflate(R.layout.stations_fragment_pager, container, false);

		// The pager is built with the flag read just above, so each tab's fragment starts in the
		// same mode.
		setUpTabLayout(rootView);

		fab = rootView.findViewById(R.id.fab);
		fab_fav = rootView.findViewById(R.id.fab_fav);
		fab_list = rootView.findViewById(R.id.fab_list);
		clearInputButton = rootView.findViewById(R.id.input_clear_button);

		// Opening in favourites mode highlights the favourites button, greys the list button and
		// starts with the button menu collapsed.
		if("favorites".equals(flag)){
			FirebaseAnalyticsCrashlytics.sendViewToFirebase((AppCompatActivity)getActivity(),getContext().getString(R.string.track_favourite_stations));
			fab_fav.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.app_color)));
			fab_list.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.grey_label)));
			fab.setExpanded(false);
			fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_filter));
		}

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The main button only expands or collapses the two mode buttons, switching its
				// icon between filter and close.
				if(fab.isExpanded()){
					fab.setExpanded(false);
					fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_filter));
				}else{
					fab.setExpanded(true);
					fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_close));
				}
			}
		});

		fab_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the field and the superclass flag are set so that later reads, the saved
				// state and getFlag agree. The event then tells the list fragments to show
				// favourites.
				flag = "favorites";
				setFlag("favorites");

				FirebaseAnalyticsCrashlytics.sendViewToFirebase((AppCompatActivity)getActivity(),getContext().getString(R.string.track_favourite_stations));
				getActivity().setTitle(getResources().getString(R.string.favourite_stations));
				BusProvider.getInstance().post(new StationsFlagEvent("favorites"));
				fab_fav.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.app_color)));
				fab_list.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.grey_label)));
				fab.setExpanded(false);
				fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_filter));
			}
		});

		fab_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same steps as the favourites button but for the full list, except that no
				// analytics view is sent.
				flag = "all";
				setFlag("all");

				getActivity().setTitle(getResources().getString(R.string.stations));
				BusProvider.getInstance().post(new StationsFlagEvent("all"));
				fab_fav.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.grey_label)));
				fab_list.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.app_color)));
				fab.setExpanded(false);
				fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_filter));
			}
		});

		clearInputButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the search re-posts the current mode so the lists reload for it, then
				// empties the box, removes focus and hides the keyboard.
				flag = getFlag();
				if (flag != null && (!flag.equals("all"))){
					if (flag.equals("favorites")){
						BusProvider.getInstance().post(new StationsFlagEvent("favorites"));
					}
				}else{
					BusProvider.getInstance().post(new StationsFlagEvent("all"));
				}
				EditText editText = rootView.findViewById(R.id.inputSearch);
				editText.setText("");
				editText.clearFocus();
				UtilsMain.hideKeyboard(getView(),getActivity());
			}
		});
		return rootView;
	}

	private void setUpTabLayout(View rootView) {
		TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.stations_sliding_tabs);

		setmAdapter(new StationsPagerAdapter(getChildFragmentManager(), rootView.getContext(), flag));
		getmAdapter().notifyDataSetChanged();

		setmPager((ViewPager) rootView.findViewById(R.id.stations_viewpager));
		getmPager().setAdapter(getmAdapter());

		tabLayout.setupWithViewPager(getmPager());
		// With NUM_ITEMS at 3 the limit is 2, so pages on either side of the current one are kept
		// and all three tabs stay created.
		getmPager().setOffscreenPageLimit(mAdapter.NUM_ITEMS - 1);
		setHasOptionsMenu(true);
		UtilsMain.changeTabsFont(tabLayout, getActivity());
	}

	private void setUpPreviousMenuSelectedOption(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Values are restored only when the page type key is present, which
			// onSaveInstanceState always writes because menuSelectedOption starts non-null.
			if(savedInstanceState.getString("STATIONSPAGE_TYPE")!=null) {
				menuSelectedOption = savedInstanceState.getString("STATIONSPAGE_TYPE");
				flag = savedInstanceState.getString("FLAG");
				setFlag(savedInstanceState.getString("FLAG"));
				previousScreen = savedInstanceState.getString("PREVIOUSSCREEN");
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		// These keys must match those read in setUpPreviousMenuSelectedOption.
		savedInstanceState.putString("STATIONSPAGE_TYPE", menuSelectedOption);
		savedInstanceState.putString("FLAG", getFlag());
		savedInstanceState.putString("PREVIOUSSCREEN", previousScreen);
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	public StationsPagerAdapter getmAdapter() {
		return mAdapter;
	}

	public void setmAdapter(StationsPagerAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	public ViewPager getmPager() {
		return mPager;
	}

	public void setmPager(ViewPager mPager) {
		this.mPager = mPager;
	}

	@Override
	public String getFlag() {
		return super.getFlag();
	}

	@Override
	public void setFlag(String flag) {
		super.setFlag(flag);
	}

	private void onBackPressHandler(){
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				// Back replaces rather than pops. The whole back stack is cleared inclusively,
				// then the container gets either a fresh MapFragment with bottom item 0 marked, or
				// a fresh MoreMenuFragment.
				if(previousScreen.equals("GOTOMAINACTIVITY")){
					MapFragment fragment = new MapFragment();

					FragmentManager fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
					fragmentManager.popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

					((MainActivity)getContext()).bottomMenuMarkScreenItem(0);
				}else{
					MoreMenuFragment fragment = new MoreMenuFragment();

					FragmentManager fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
					fragmentManager.popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
				}
			}
		};

		// Registered with this fragment as lifecycle owner, so it intercepts back only while the
		// fragment is started and is removed when the fragment is destroyed.
		requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
	}

	private void hideBottomMenu(){
		// Without an attached MainActivity context the call throws NullPointerException, which is
		// logged so view creation goes on.
		try{
			((MainActivity) getContext()).hideBottomMenu();
		}catch(NullPointerException e){
			Log.d("Exception: ", "StationFragmentPager/hideBottomMenu: "+e);
		}
	}
}
