/*
 * Lets the user mark which of eight electric-bike failures apply and forwards the chosen codes to
 * InBicycleFormFragment. Each of the eight ImageView toggles carries a code from 1 to 8. Switching
 * one on appends its code to failureValues and its text to failureTexts, and reveals the next
 * summary label. Switching one off, directly or by tapping its summary label, goes through
 * removeItemFromList, which compacts both lists and the labels. failureValuesFromBack can be
 * filled through its getter before the view is built, so onCreateView replays those codes as taps,
 * while resetFailureValue clears all of this state.
 */
package com.jaltatia.ecobici.fragment.incidence;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.util.BusProvider;

import java.util.ArrayList;

/**
 * Report of a damage - troubles with the electric bike.
 */
public class InElectricBicycleFragment extends Fragment {

	private RelativeLayout relativeLayout;
	
	// variables to incidence
	private ArrayList<Integer> failureValues = new ArrayList<Integer>();
	private ArrayList<String> failureTexts = new ArrayList<String>();
	/**
	 * Codes of an earlier selection to restore: codes 1 to 8 are replayed as button taps in
	 * onCreateView, while code 9, which has no button, is only appended to failureValues when the
	 * next button is pressed.
	 */
	private ArrayList<Integer> failureValuesFromBack = new ArrayList<Integer>();
	/**
	 * Count of selected failures, which is also the number of visible summary labels: label
	 * inc_item k shows failureTexts at index k-1.
	 */
	private int currentItem = 0;
	/**
	 * Toggle buttons indexed by code minus one, so code 1 is the seat button at index 0 and code 8
	 * the dirty button at index 7.
	 */
	private ImageView[] listButton = new ImageView[8];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().setTitle(getActivity().getResources().getString(R.string.report_damage));
		BusProvider.getInstance().register(this);

		relativeLayout = (RelativeLayout) inflater.inflate(R.layout.incidence_electric_bike_report_damage,container,false);
		
		TextView saveAndSendReport = (TextView) relativeLayout.findViewById(R.id.incidence_next);
		
		//Button continue on the incidence in InBicycleFormFragment
		saveAndSendReport.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View view) {
				
				// Code 9 has no button on this screen, so it is carried over from the earlier
				// selection and added at the end just before handing off.
				if (failureValuesFromBack.contains(9)) {
					failureValues.add(failureValues.size(), 9);
				}
				
				Bundle args = new Bundle();
				args.putIntegerArrayList("failureValues", failureValues);

				InBicycleFormFragment formFragment = new InBicycleFormFragment();
				formFragment.setArguments(args);

				// Added to the back stack, so back navigation returns to this selection screen.
				getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
				.replace(R.id.container, formFragment).commit();

				getActivity().setTitle(getResources().getString(R.string.problem_report));
			}
		});
	
		// The third argument is the failure code, which also picks the string resource
		// "inc_bic_item" plus code used as the label text.
		listButton[0] = (ImageView) relativeLayout.findViewById(R.id.img_seat);
		listButton[0].setOnClickListener(actionButonBike(listButton[0], relativeLayout, 1));
		
		listButton[1] = (ImageView) relativeLayout.findViewById(R.id.img_lights);
		listButton[1].setOnClickListener(actionButonBike(listButton[1], relativeLayout, 2));
		
		listButton[2] = (ImageView) relativeLayout.findViewById(R.id.img_brakes);
		listButton[2].setOnClickListener(actionButonBike(listButton[2], relativeLayout, 3));
		
		listButton[3] = (ImageView) relativeLayout.findViewById(R.id.img_tires);
		listButton[3].setOnClickListener(actionButonBike(listButton[3], relativeLayout, 4));
		
		listButton[4] = (ImageView) relativeLayout.findViewById(R.id.img_speeds);
		listButton[4].setOnClickListener(actionButonBike(listButton[4], relativeLayout, 5));
		
		listButton[5] = (ImageView) relativeLayout.findViewById(R.id.img_chains);
		listButton[5].setOnClickListener(actionButonBike(listButton[5], relativeLayout, 6));
		
		listButton[6] = (ImageView) relativeLayout.findViewById(R.id.img_bells);
		listButton[6].setOnClickListener(actionButonBike(listButton[6], relativeLayout, 7));
		
		listButton[7] = (ImageView) relativeLayout.findViewById(R.id.img_dirty);
		listButton[7].setOnClickListener(actionButonBike(listButton[7], relativeLayout, 8));
		
		//If some lables is pressed --> button change to OFF and is clean a list.
		TextView inc_item1 = (TextView) relativeLayout.findViewById(R.id.inc_item1);
		TextView inc_item2 = (TextView) relativeLayout.findViewById(R.id.inc_item2);
		TextView inc_item3 = (TextView) relativeLayout.findViewById(R.id.inc_item3);
		TextView inc_item4 = (TextView) relativeLayout.findViewById(R.id.inc_item4);
		TextView inc_item5 = (TextView) relativeLayout.findViewById(R.id.inc_item5);
		TextView inc_item6 = (TextView) relativeLayout.findViewById(R.id.inc_item6);
		TextView inc_item7 = (TextView) relativeLayout.findViewById(R.id.inc_item7);
		TextView inc_item8 = (TextView) relativeLayout.findViewById(R.id.inc_item8);

		
		// A label click turns off whichever button its current text belongs to, so the listener
		// does not depend on which label slot holds which failure.
		inc_item1.setOnClickListener(actionButtonLabel(inc_item1, relativeLayout));
		inc_item2.setOnClickListener(actionButtonLabel(inc_item2, relativeLayout));
		inc_item3.setOnClickListener(actionButtonLabel(inc_item3, relativeLayout));
		inc_item4.setOnClickListener(actionButtonLabel(inc_item4, relativeLayout));
		inc_item5.setOnClickListener(actionButtonLabel(inc_item5, relativeLayout));
		inc_item8.setOnClickListener(actionButtonLabel(inc_item8, relativeLayout));
		inc_item6.setOnClickListener(actionButtonLabel(inc_item6, relativeLayout));
		inc_item7.setOnClickListener(actionButtonLabel(inc_item7, relativeLayout));
		
		//If user modificate some present incidence, the button must be in ON or OFF
		for (int item : failureValuesFromBack) {
			// This replay must run after listButton is filled; for example, a stored code 3
			// toggles listButton[2], the brakes button, on and fills the next free label with its
			// text.
			if (item < 9) {
				ImageView buttonFromBG = listButton[item - 1];
				switchAndProcessButton(buttonFromBG,  relativeLayout, item);
			}
		}
		
		return relativeLayout;
	}

	private View.OnClickListener actionButtonLabel(final TextView button, final View view) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchAndProcessClicked(button, view);
			}
		};
	}

	private View.OnClickListener actionButonBike(final ImageView button, final RelativeLayout relativeView, final int item) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchAndProcessButton(button,  relativeView, item);
			}
		};
	}
	
	/**
	 * Toggles one failure button and keeps the lists and labels in step. On selection, the code
	 * and text are inserted at index currentItem, which equals the list size, and label
	 * inc_item(currentItem+1) is shown before currentItem grows; deselection is handed to
	 * removeItemFromList. Any exception, such as a missing tag or label, is logged and swallowed,
	 * leaving the state as far as it got.
	 */
	private void switchAndProcessButton(ImageView button, View relativeView, int item) {
		
		String failureTextFromResources = getStringResourceByName("inc_bic_item"+(item));
		
		// check which button is marked
		try {
			// Up to KitKat, the on/off state is read by comparing the drawable's constant state
			// with the off drawable. Later versions read the "ON"/"OFF" view tag instead, which
			// the second branch keeps in step with the image.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				if (button.getDrawable().getConstantState()
						.equals(getActivity().getResources().getDrawable(R.drawable.inc_dot_off).getConstantState())) {
					button.setImageDrawable(getActivity().getResources().getDrawable(
							R.drawable.inc_dot_on));
	
					// With two items already selected, currentItem is 2 and this resolves the id
					// of label inc_item3.
					int currentId = getResources().getIdentifier("inc_item"+(currentItem+1),"id", getActivity().getPackageName());
					
					failureValues.add(currentItem, item);
					failureTexts.add(currentItem, failureTextFromResources);
					currentItem++;
					
					TextView currentLabel = (TextView) relativeView.findViewById(currentId);
					currentLabel.setVisibility(View.VISIBLE);
					currentLabel.setText(failureTextFromResources);
				}
				else {
					button.setImageDrawable(getActivity().getResources().getDrawable(
							R.drawable.inc_dot_off));
					removeItemFromList(relativeView, failureTextFromResources);
				}
			}
			
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				if (button.getTag().equals("OFF")) {
					button.setTag("ON");
					button.setImageDrawable(getActivity().getResources().getDrawable(
							R.drawable.inc_dot_on));
	
					int currentId = getResources().getIdentifier("inc_item"+(currentItem+1),"id", getActivity().getPackageName());
					
					failureValues.add(currentItem, item);
					failureTexts.add(currentItem, failureTextFromResources);
					currentItem++;
					
					TextView currentLabel = (TextView) relativeView.findViewById(currentId);
					currentLabel.setVisibility(View.VISIBLE);
					currentLabel.setText(failureTextFromResources);
				}
				else {
					button.setTag("OFF");
					button.setImageDrawable(getActivity().getResources().getDrawable(
							R.drawable.inc_dot_off));
					removeItemFromList(relativeView, failureTextFromResources);
				}
			}
		}
		catch (Exception e) {
			Log.e("Switch and Process","Error" + e);
		}
	}

	/**
	 * Maps a summary label back to its button by comparing the label text with the eight
	 * inc_bic_item strings, switches that button off and removes the entry. The tag is set to
	 * "OFF" first, so that the next tap on the button after KitKat reads it as off and switches it
	 * on again.
	 */
	private void switchAndProcessClicked(TextView label, View typeIncidencView) {

		ImageView buttonFromLabel = null;
		
		String textLabel = label.getText().toString();
		String nameIndex = "";
		
		if (textLabel.equals(getResources().getString(R.string.inc_bic_item1))) {
			buttonFromLabel = (ImageView) typeIncidencView.findViewById(R.id.img_seat);
			buttonFromLabel.setTag("OFF"); //first must be set the tag
			nameIndex = "img_seat";
		}
		
		else if (textLabel.equals(getResources().getString(R.string.inc_bic_item2))) {
			buttonFromLabel = (ImageView) typeIncidencView.findViewById(R.id.img_lights);
			buttonFromLabel.setTag("OFF");
			nameIndex = "img_lights";
		} 
		
		else if (textLabel.equals(getResources().getString(R.string.inc_bic_item3))) {
			buttonFromLabel = (ImageView) typeIncidencView.findViewById(R.id.img_brakes);
			buttonFromLabel.setTag("OFF");
			nameIndex = "img_brakes";
		} 
		
		else if (textLabel.equals(getResources().getString(R.string.inc_bic_item4))) {
			buttonFromLabel = (ImageView) typeIncidencView.findViewById(R.id.img_tires);
			buttonFromLabel.setTag("OFF");
			nameIndex = "img_tires";
		} 
		
		else if (textLabel.equals(getResources().getString(R.string.inc_bic_item5))) {
			buttonFromLabel = (ImageView) typeIncidencView.findViewById(R.id.img_speeds);
			buttonFromLabel.setTag("OFF");
			nameIndex = "img_speeds";
		} 
		
		else if (textLabel.equals(getResources().getString(R.string.inc_bic_item6))) {
			buttonFromLabel = (ImageView) relativeLayout.findViewById(R.id.img_chains);
			buttonFromLabel.setTag("OFF");
			nameIndex = "img_chains";
		} 
		
		else if (textLabel.equals(getResources().getString(R.string.inc_bic_item7))) {
			buttonFromLabel = (ImageView) typeIncidencView.findViewById(R.id.img_bells);
			buttonFromLabel.setTag("OFF");
			nameIndex = "img_bells";
		} 
		
		else if (textLabel.equals(getResources().getString(R.string.inc_bic_item8))) {
			buttonFromLabel = (ImageView) relativeLayout.findViewById(R.id.img_dirty);
			buttonFromLabel.setTag("OFF");
			nameIndex = "img_dirty";
		}
		
		//now second change image to off after setTag 
		int img_identifir_menu = getResources().getIdentifier(nameIndex,"id", getActivity().getPackageName());
		buttonFromLabel = (ImageView) typeIncidencView.findViewById(img_identifir_menu);
		
		buttonFromLabel.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.inc_dot_off));
		removeItemFromList(typeIncidencView, textLabel);
	}
	
	/**
	 * Removes each entry whose text equals selectedLabel from both lists at the same index, then
	 * rebuilds the labels. For example, with texts A, B, C in labels 1 to 3 and currentItem 3,
	 * removing B leaves A, C, hides inc_item3, sets currentItem to 2 and rewrites labels 1 and 2
	 * as A and C.
	 */
	private void removeItemFromList(View relativeView, String selectedLabel) {
		
		for(int i = 0; i < failureTexts.size(); i++) {
			if (failureTexts.get(i).equals(selectedLabel)) {
				failureValues.remove(i);
				failureTexts.remove(i);
			}
		}
		
		// The last visible label is the one hidden, because the remaining texts move up into the
		// lower slots in the loop below.
		int currentId = getResources().getIdentifier("inc_item"+currentItem,"id", getActivity().getPackageName());
		TextView currentLabel = (TextView) relativeView.findViewById(currentId);
		currentLabel.setVisibility(View.GONE);
		currentItem--;
		
		for(int i = 0; i < currentItem; i++) {
			
			Resources resources = getResources();
			int nextId = resources.getIdentifier("inc_item"+(i+1),"id", getActivity().getPackageName());
			TextView nextLabel = (TextView) relativeView.findViewById(nextId);
			
			nextLabel.setText(failureTexts.get(i));
			
		}
	}
	
	//clean values before adding incidence
	public void resetFailureValue() {
		// Also clears failureValuesFromBack, so a following onCreateView restores no earlier
		// selection.
		currentItem = 0;
		failureTexts.clear();
		failureValues.clear();
		failureValuesFromBack.clear();
	}
	
	/**
	 * Resolves a string resource from its name at run time, for example "inc_bic_item4" for code
	 * 4.
	 */
	private String getStringResourceByName(String aString) {
	    String packageName = getActivity().getPackageName();
	    int resourceId = getResources().getIdentifier(aString, "string", packageName);
	    return getString(resourceId);
	}
	/**
	 * Hands out the field itself, so callers can fill it before the view is created to preselect
	 * failures.
	 */
	public ArrayList<Integer> getFailureValuesFromBack() {
		return failureValuesFromBack;
	}
}
