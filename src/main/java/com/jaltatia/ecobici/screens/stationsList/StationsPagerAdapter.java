/*
 * Supplies the three station-list tabs. Each is a StationFragmentMain built with the same flag and
 * told its view through the STATIONSPAGE_TYPE argument, with titles from string resources.
 */
package com.jaltatia.ecobici.screens.stationsList;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltatia.ecobici.R;

import javax.annotation.Nullable;

public class StationsPagerAdapter extends FragmentPagerAdapter {

	public final int NUM_ITEMS = 3;
	private Context mContext;
	private String flag;

	
	public StationsPagerAdapter(FragmentManager fm, Context context, @Nullable String flag) {
		// Only the visible tab is resumed; the others are created but held at started.
		super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		mContext = context;
		this.flag = flag;
	}

	@Override
	public Fragment getItem(int position) {

		// FragmentPagerAdapter calls getItem only when no fragment exists yet for that position,
		// so the flag reaches a page only when it is first created.
		Fragment fragment = new StationFragmentMain(flag);
		Bundle args = new Bundle();

		switch (position) {
		case 0:
			args.putString("STATIONSPAGE_TYPE", "DISTANCE");
			fragment.setArguments(args);
			return fragment;
		case 1:
			args.putString("STATIONSPAGE_TYPE", "STATION");
			fragment.setArguments(args);
			return fragment;
		case 2:
			args.putString("STATIONSPAGE_TYPE", "STATE");
			fragment.setArguments(args);
			return fragment;
		default:
			// Positions outside 0 to 2 give no page, and getCount keeps the pager within that
			// range.
			return null;
		}
	}


	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
		case 0:
			return mContext.getResources().getString(R.string.stationsPager_distance);
		case 1:
			return mContext.getResources().getString(R.string.stationsPager_station);
		case 2:
			return mContext.getResources().getString(R.string.stationsPager_status);
		default:
			return null;
		}
	}


	@Override
	public int getCount() {
		return NUM_ITEMS;
	}

}
