/*
 * Lets the user mark damaged bicycle parts by toggling eight image buttons, and shows each marked
 * part as a text label "bubble" that flows left to right and wraps onto new rows inside a
 * RelativeLayout. Turning a button on appends its part number and label to two parallel lists and
 * fills the next free inc_item TextView. Turning it off, or tapping a label, removes the entry,
 * shifts the remaining texts down one TextView and rebuilds the rows from a snapshot of widths.
 * The lists, the visible TextViews, currentItem and the row-start list failurePositionFirstOfRow
 * must change together. Part numbers held in failureValuesFromBack are replayed as button taps
 * when the view is built, and Next passes the chosen numbers to InBicycleFormFragment.
 */
package com.jaltatia.ecobici.fragment.incidence;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.util.BusProvider;
import com.jaltatia.ecobici.util.Firebase.FirebaseAnalyticsCrashlytics;

import java.util.ArrayList;

public class InBicycleFragment extends Fragment {
    private View rootView;
    /**
     * Part numbers in selection order: 1 to 8 from the buttons, plus 9 appended on Next. Index k
     * matches failureTexts index k and the TextView inc_item(k+1).
     */
    private ArrayList<Integer> failureValues = new ArrayList<>();
    /**
     * Label strings of the selected parts, parallel to failureValues; removal searches this list
     * by text, so the label is the key that finds an entry.
     */
    private ArrayList<String> failureTexts = new ArrayList<>();

    /**
     * Part numbers to re-select when the view is created; it lives on the fragment instance, so it
     * persists across view rebuilds while the instance does.
     */
    private ArrayList<Integer> failureValuesFromBack = new ArrayList<>();
    private RelativeLayout bubblesRelativeLayout;
    /**
     * Number of visible labels: the next label goes into TextView inc_item(currentItem+1), and a
     * removal hides inc_item(currentItem).
     */
    private int currentItem = 0;
    /**
     * Part buttons indexed by part number minus one, so replaying value z toggles listButton[z-1].
     */
    private ImageView[] listButton = new ImageView[8];
    /**
     * 1-based label positions that start each row, in row order; for example [1, 4] means labels 1
     * to 3 form the first row and label 4 begins the second.
     */
    private ArrayList<Integer> failurePositionFirstOfRow = new ArrayList<>();
    private static final String RESTORE_FAILURE_VALUES = "RESTORE_FAILURE_VALUES";
    /**
     * Label widths by 0-based position, captured before the layout changes; addToNewRow reads them
     * when rebuilding rows after a removal or a restore.
     */
    int[] widthsBeforeRemoving;

    public InBicycleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().setTitle(getActivity().getResources().getString(R.string.report_damage));

        FirebaseAnalyticsCrashlytics.sendViewToFirebase((AppCompatActivity)getActivity(),getContext().getString(R.string.track_defect_bike));

        hideBottomMenu();
        BusProvider.getInstance().register(this);
        rootView = inflater.inflate(R.layout.incidence_report_damage, container,
                false);

        // Restored numbers are copied only while the pending list is empty, so a list the instance
        // already holds is neither overwritten nor doubled.
        if (savedInstanceState != null) {
            ArrayList<Integer> gotfailureValuesFromBack = savedInstanceState
                    .getIntegerArrayList(RESTORE_FAILURE_VALUES);
            if (gotfailureValuesFromBack != null
                    && gotfailureValuesFromBack.size() > 0
                    && failureValuesFromBack.size() == 0) {
                failureValuesFromBack.addAll(gotfailureValuesFromBack);
            }
        }

        TextView next = (TextView) rootView.findViewById(R.id.incidence_next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Part 9 has no button on this screen, so it is carried from the restored list
                // into the values sent forward.
                if (failureValuesFromBack.contains(9)) {
                    failureValues.add(failureValues.size(), 9);
                }

                Bundle bundle = new Bundle();

                // The next screen receives the part numbers under the key failureValues; the
                // transaction is added to the back stack so Back returns here.
                bundle.putIntegerArrayList("failureValues", failureValues);
                InBicycleFormFragment fragment = new InBicycleFormFragment();
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager()
                        .beginTransaction().addToBackStack(null)
                        .replace(R.id.container, fragment).commit();

                getActivity().setTitle(getResources().getString(R.string.problem_report));

            }
        });

        bubblesRelativeLayout = (RelativeLayout) rootView
                .findViewById(R.id.bubbles_relativelayout);

        // Each button is stored at its part number minus one and bound to that number, which also
        // selects its label string inc_bic_item<n>.
        ImageView seat = (ImageView) rootView.findViewById(R.id.img_seat);
        listButton[0] = seat;
        seat.setOnClickListener(actionButonBike(seat, rootView, 1));

        // Lights
        ImageView lights = (ImageView) rootView.findViewById(R.id.img_lights);
        listButton[1] = lights;
        lights.setOnClickListener(actionButonBike(lights, rootView, 2));

        // Brakes
        ImageView breaking = (ImageView) rootView.findViewById(R.id.img_brakes);
        listButton[2] = breaking;
        breaking.setOnClickListener(actionButonBike(breaking, rootView, 3));

        // Tires
        ImageView tires = (ImageView) rootView.findViewById(R.id.img_tires);
        listButton[3] = tires;
        tires.setOnClickListener(actionButonBike(tires, rootView, 4));

        // Gear
        ImageView speeds = (ImageView) rootView.findViewById(R.id.img_speeds);
        listButton[4] = speeds;
        speeds.setOnClickListener(actionButonBike(speeds, rootView, 5));

        // Chain
        ImageView chains = (ImageView) rootView.findViewById(R.id.img_chains);
        listButton[5] = chains;
        chains.setOnClickListener(actionButonBike(chains, rootView, 6));

        // Bell
        ImageView bells = (ImageView) rootView.findViewById(R.id.img_bells);
        listButton[6] = bells;
        bells.setOnClickListener(actionButonBike(bells, rootView, 7));

        ImageView dirty = (ImageView) rootView.findViewById(R.id.img_dirty);
        listButton[7] = dirty;
        dirty.setOnClickListener(actionButonBike(dirty, rootView, 8));

        TextView item1 = (TextView) rootView.findViewById(R.id.inc_item1);
        TextView item2 = (TextView) rootView.findViewById(R.id.inc_item2);
        TextView item3 = (TextView) rootView.findViewById(R.id.inc_item3);
        TextView item4 = (TextView) rootView.findViewById(R.id.inc_item4);
        TextView item5 = (TextView) rootView.findViewById(R.id.inc_item5);
        TextView item6 = (TextView) rootView.findViewById(R.id.inc_item6);
        TextView item7 = (TextView) rootView.findViewById(R.id.inc_item7);
        TextView item8 = (TextView) rootView.findViewById(R.id.inc_item8);


        // Tapping a visible label removes that part, with the same result as toggling its button
        // off.
        item1.setOnClickListener(actionButtonLabel(item1, rootView));
        item2.setOnClickListener(actionButtonLabel(item2, rootView));
        item3.setOnClickListener(actionButtonLabel(item3, rootView));
        item4.setOnClickListener(actionButtonLabel(item4, rootView));
        item5.setOnClickListener(actionButtonLabel(item5, rootView));
        item8.setOnClickListener(actionButtonLabel(item8, rootView));
        item6.setOnClickListener(actionButtonLabel(item6, rootView));
        item7.setOnClickListener(actionButtonLabel(item7, rootView));

        // If we have data saved from back
        // How many did we save, just process the amount
        for (int z : failureValuesFromBack) {
            // Only values below inc_bic_number map to a bike part button

            if (z < Integer.parseInt(getResources().getString(R.string.inc_bic_number))) {
                // Replays a tap for each restored part, so the parts are re-added in their saved
                // order.
                switchAndProcessButton(listButton[z - 1], rootView, z);
            }

        }

        try {
            // Just check if we have previous values to render them, if not do
            // nothing
            if (failureValuesFromBack.size() > 0) {
                // The container has no width before its first layout, so rows built during the
                // replay are recomputed in a task posted to run after layout, using the labels'
                // real widths.
                bubblesRelativeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Store the widths of each textview once its open,
                        // and after removing for recalculating widths
                        widthsBeforeRemoving = new int[failureTexts.size()];

                        // Positions are 1-based to match the inc_item IDs, while the width array
                        // is 0-based.
                        for (int i = 1; i <= failureTexts.size(); i++) {

                            int bubbleID = getBubbleViewIDbyPosition(i);
                            View bubble = bubblesRelativeLayout
                                    .findViewById(bubbleID);
                            int width = bubble.getWidth();

                            widthsBeforeRemoving[i - 1] = width;
                        }
                        // With a width recorded for every current label and nothing removed, the
                        // rebuild simply re-lays the restored labels.
                        onRemoveUpdatePositions();
                    }
                });
            }
        } catch (Exception e) {
            Log.e("Exception", " -> " + e);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the current selection is saved; on restore it becomes failureValuesFromBack and is
        // replayed.
        outState.putIntegerArrayList(RESTORE_FAILURE_VALUES, failureValues);
    }

    private View.OnClickListener actionButtonLabel(final TextView tv, final View rootView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switchAndProcessClicked(tv, rootView);
            }
        };
    }

    private View.OnClickListener actionButonBike(final ImageView img,
                                                 final View rootView, final int sumValue) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchAndProcessButton(img, rootView, sumValue);

            }
        };
    }

    /**
     * Toggles one part button: on records sumValue and its label at position currentItem and shows
     * the next label TextView, off passes the label to removeItemFromList. On KITKAT and older the
     * state comes from comparing the drawable's constant state with inc_dot_off; on newer versions
     * it comes from the tag "OFF"/"ON", and only that path positions the new bubble. Exceptions
     * are logged, not thrown.
     */
    private void switchAndProcessButton(final ImageView ibtn,
                                        final View rootView, final int sumValue) {

        // Labels come from the string resources inc_bic_item1 to inc_bic_item8, looked up by name,
        // so the part number picks the text.
        String value = getStringResourceByName("inc_bic_item" + sumValue);

        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                if (ibtn.getDrawable()
                        .getConstantState()
                        .equals(getActivity().getResources().getDrawable(R.drawable.inc_dot_off)
                                .getConstantState())) {

                    ibtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.inc_dot_on));

                    int textviewID = getResources().getIdentifier("inc_item"
                                    + (currentItem + 1), "id",
                            getActivity().getPackageName());

                    // The value and the text are inserted at the same index so the two lists stay
                    // parallel.
                    failureValues.add(currentItem, sumValue);

                    failureTexts.add(currentItem, value);

                    currentItem++;

                    TextView tv = (TextView) rootView.findViewById(textviewID);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(value);

                } else {
                    ibtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.inc_dot_off));
                    removeItemFromList(rootView, value);

                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                if (ibtn.getTag().equals("OFF")) {

                    ibtn.setTag("ON");
                    ibtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.inc_dot_on));

                    int textviewID = getResources().getIdentifier("inc_item"
                                    + (currentItem + 1), "id",
                            getActivity().getPackageName());

                    failureValues.add(currentItem, sumValue);

                    failureTexts.add(currentItem, value);

                    currentItem++;

                    TextView tv = (TextView) rootView.findViewById(textviewID);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(value);

                    // Runs after the text is set so the measured width reflects the new label.
                    onAddTextBubble(tv);

                } else {

                    ibtn.setTag("OFF");
                    ibtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.inc_dot_off));
                    removeItemFromList(rootView, value);

                }
            }
        } catch (Exception e) {
            Log.e("Switch and Process", "Error: " + e);
        }
    }

    /**
     * Turns off the button whose label matches the tapped text, found by comparing against each
     * inc_bic_item string, then removes the entry. The button is looked up once to reset its tag
     * and again by resource name through getIdentifier to swap in the off drawable.
     */
    private void switchAndProcessClicked(TextView tv, final View rootView) {

        String tvValue = tv.getText().toString();
        String id = "";

        if(tvValue.equals(getResources().getString(R.string.inc_bic_item1))){
            ImageView ibtn = (ImageView) rootView
                    .findViewById(R.id.img_seat);
            ibtn.setTag("OFF");
            id = "img_seat";
        }
        else if(tvValue.equals(getResources().getString(R.string.inc_bic_item2))
        ){
            ImageView ibtn = (ImageView) rootView
                    .findViewById(R.id.img_lights);
            ibtn.setTag("OFF");
            id = "img_lights";
        }
        else if(tvValue.equals(getResources().getString(R.string.inc_bic_item3))
        ){
            ImageView ibtn = (ImageView) rootView
                    .findViewById(R.id.img_brakes);
            ibtn.setTag("OFF");
            id = "img_brakes";
        }
        else if(tvValue.equals(getResources().getString(R.string.inc_bic_item4))
              ){
            ImageView ibtn = (ImageView) rootView
                    .findViewById(R.id.img_tires);
            ibtn.setTag("OFF");
            id = "img_tires";
        }
        else if(tvValue.equals(getResources().getString(R.string.inc_bic_item5))
        ){
            ImageView ibtn = (ImageView) rootView
                    .findViewById(R.id.img_speeds);
            ibtn.setTag("OFF");
            id = "img_speeds";
        }
        else if(tvValue.equals(getResources().getString(R.string.inc_bic_item6))
        ){
            ImageView ibtn = (ImageView) rootView
                    .findViewById(R.id.img_chains);
            ibtn.setTag("OFF");
            id = "img_chains";
        }
        else if(tvValue.equals(getResources().getString(R.string.inc_bic_item7))
        ){
            ImageView ibtn = (ImageView) rootView
                    .findViewById(R.id.img_bells);
            ibtn.setTag("OFF");
            id = "img_bells";
        }
        else if(tvValue.equals(getResources().getString(R.string.inc_bic_item8))
        ){
            ImageView ibtn = (ImageView) rootView
                    .findViewById(R.id.img_dirty);
            ibtn.setTag("OFF");
            id = "img_dirty";
        }

        int prueba = getResources().getIdentifier(id, "id",
                getActivity().getPackageName());

        ImageView ibtn = (ImageView) rootView
                .findViewById(prueba);

        ibtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.inc_dot_off));

        removeItemFromList(rootView, tvValue);

    }

    /**
     * Removes the entry whose label equals removeValue and reflows the rest. Widths are
     * snapshotted first because the texts then move down one TextView: for labels A, B, C of
     * widths 80, 60 and 90 with B removed, the snapshot becomes [80, 90], matching the positions A
     * and C will take.
     */
    private void removeItemFromList(final View rootView, String removeValue) {
        // Store the widths of each textview once its open, and after removing
        // for recalculating widths
        widthsBeforeRemoving = new int[failureTexts.size() - 1];

        // We found it
        boolean found = false;

        // Store the widths of each textview once its open
        for (int i = 1; i <= failureTexts.size(); i++) {
            // I found it, stop here and don't take my width since I will remove
            // myself
            if (failureTexts.get(i - 1).equals(removeValue)) {
                found = true;
            } else {

                // If I found it, messed up the index, start on the correct
                // position and subtract one
                int htmlIndex = found ? (i - 2) : (i - 1);

                // The width is read from the TextView that still shows that label at its current
                // position i.
                int bubbleID = getBubbleViewIDbyPosition(i);

                View bubble = bubblesRelativeLayout.findViewById(bubbleID);
                int width = bubble.getWidth();

                widthsBeforeRemoving[htmlIndex] = width;
            }

        }

        // The matching entry is removed from both lists at the same index to keep them parallel.
        for (int x = 0; x < failureTexts.size(); x++) {

            if (failureTexts.get(x).equals(removeValue)) {
                failureValues.remove(x);
                failureTexts.remove(x);
            }
        }

        // The TextView sequence is fixed, so with one label fewer the last visible one is hidden.
        int textviewID = getResources().getIdentifier("inc_item"
                + (currentItem), "id", getActivity().getPackageName());

        TextView tv = (TextView) rootView.findViewById(textviewID);
        tv.setVisibility(View.GONE);

        currentItem--;

        // Go through every bubble that's still on screen
        // and set the new value
        for (int i = 0; i < currentItem; i++) {

            int tvId = getResources().getIdentifier("inc_item" + (i + 1), "id",
                    getActivity().getPackageName());

            TextView setItemValue = (TextView) rootView.findViewById(tvId);
            // Rewrites each remaining TextView in order, so position k shows failureTexts[k-1] and
            // the gap left by the removed entry closes.
            setItemValue.setText(failureTexts.get(i));
        }

        // Rebuilds every row from the width snapshot taken above.
        onRemoveUpdatePositions();

    }

    /**
     * Positions a label just added as the last entry, so failureTexts.size() and
     * failureValues.size() both equal its 1-based position.
     */
    private void onAddTextBubble(TextView tv) {

        boolean isFirstRow;
        boolean findSpace;
        boolean isFirstBubble;

        // measure(0, 0) uses unspecified constraints, giving the label's natural width before it
        // has been laid out.
        tv.measure(0, 0);

        // Read before any new row start is recorded: exactly one row start means a label kept on
        // the same row belongs to the first row.
        isFirstRow = failurePositionFirstOfRow.size() == 1 ? true : false;
        findSpace = this.addToNewRow(tv.getMeasuredWidth(),
                failureTexts.size(), false);
        isFirstBubble = failureTexts.size() == 1 ? true : false;

        setBubbleInPosition(tv, findSpace, isFirstRow, isFirstBubble,
                failureValues.size(), failurePositionFirstOfRow.size() - 1);

    }

    /**
     * Sets the RelativeLayout rules for one label. findSpace true means start a new row: the first
     * label is pinned to the top-left and records row start 1, while any other goes below the
     * first label of row listRow and records index as the new row start. Otherwise the label goes
     * right of label index-1, pinned to the top in the first row or placed below the first label
     * of row listRow-1.
     */
    private void setBubbleInPosition(View tv, boolean findSpace,
                                     boolean isFirstRow, boolean isFirstBubble, int index,
                                     int listRow) {

        int bubbleViewID;
        int referenceID;
        RelativeLayout.LayoutParams bubbleLayoutParams = (RelativeLayout.LayoutParams) tv
                .getLayoutParams();

        // We found no space so put it beneath
        if (findSpace) {

            // Are we on first position of relative layout?
            if (isFirstBubble) {

                bubbleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                bubbleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // A rule given 0 has no anchor, which clears anchors left by an earlier layout,
                // because the same LayoutParams are reused on every reflow.
                bubbleLayoutParams.addRule(RelativeLayout.BELOW, 0);
                bubbleLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                failurePositionFirstOfRow.add(1);
            } else {
                // This is the reference for last row marked on list. Now
                // on next row
                referenceID = failurePositionFirstOfRow.get(listRow);
                bubbleViewID = getBubbleViewIDbyPosition(referenceID);
                bubbleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                bubbleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                bubbleLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                bubbleLayoutParams.addRule(RelativeLayout.BELOW, bubbleViewID);
                failurePositionFirstOfRow.add(index);
            }

        } else {
            // We are still on the same row, put it right of the previous one

            if (isFirstRow) {
                bubbleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                bubbleLayoutParams.addRule(RelativeLayout.BELOW, 0);
            } else {
                referenceID = failurePositionFirstOfRow.get(listRow - 1);
                int upperId = getBubbleViewIDbyPosition(referenceID);
                bubbleLayoutParams.addRule(RelativeLayout.BELOW, upperId);
                bubbleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            }

            bubbleViewID = getBubbleViewIDbyPosition(index - 1);
            bubbleLayoutParams.addRule(RelativeLayout.RIGHT_OF, bubbleViewID);
            bubbleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        }

        tv.setLayoutParams(bubbleLayoutParams);

    }

    /**
     * Decides whether the label at 1-based position index must start a new row; position 1 always
     * does. Otherwise the widths of labels from the current row's start up to index-1 are
     * subtracted from the free width. Example: 300 px free, row starting at label 3, labels 3 and
     * 4 of 100 and 120 px, new label of 90 px: 300-100-120 leaves 80, which is less than 90, so it
     * returns true.
     */
    private boolean addToNewRow(int bubbleWidth, int index,
                                boolean ifRemovedItem) {
        if (index == 1) {
            return true;

        } else {

            boolean addToNewRow = false;

            // Start from last know position in list, no need to start on 1
            int startPoint = failurePositionFirstOfRow.get(failurePositionFirstOfRow
                    .size() - 1);

            // Get the relative layout bubbles width free space
            int layoutWidth = getBubblesAvailableWidth();

            // Start adding the previous items
            for (int i = startPoint; i < index; i++) {
                int totalViewWidth = 0;

                if (ifRemovedItem) {

                    // The snapshot is 0-based while positions are 1-based.
                    totalViewWidth = widthsBeforeRemoving[i - 1];

                } else {

                    int bubbleID = getBubbleViewIDbyPosition(i);
                    View bubble = bubblesRelativeLayout.findViewById(bubbleID);
                    bubble.measure(0, 0);

                    totalViewWidth = bubble.getMeasuredWidth();
                }

                layoutWidth = layoutWidth - totalViewWidth;

            }

            // Check if there is still space, if there isn't
            // then we take our position on a New Row
            if (layoutWidth < bubbleWidth) {
                addToNewRow = true;
            }

            return addToNewRow;
        }
    }

    /**
     * Rebuilds every row from label 1 onward. It must run only after widthsBeforeRemoving holds
     * one width per current label, because addToNewRow reads it for every position above 1.
     */
    private void onRemoveUpdatePositions() {

        failurePositionFirstOfRow.clear();

        for (int i = 1; i <= failureTexts.size(); i++) {

            int bubbleID = getBubbleViewIDbyPosition(i);
            View bubble = bubblesRelativeLayout.findViewById(bubbleID);
            bubble.measure(0, 0);

            // The row list starts empty here, so zero or one recorded row both mean the first row;
            // onAddTextBubble instead tests for exactly one.
            boolean isFirstRow = failurePositionFirstOfRow.size() <= 1 ? true
                    : false;

            boolean findSpace = addToNewRow(bubble.getMeasuredWidth(), i, true);
            boolean isFirstBubble = i == 1 ? true : false;
            setBubbleInPosition(bubble, findSpace, isFirstRow, isFirstBubble, i,
                    failurePositionFirstOfRow.size() - 1);

        }

    }

    // Get the Bubble ID
    private int getBubbleViewIDbyPosition(int index) {
        // Maps a 1-based position to the inc_item view ID by name; getIdentifier returns 0 when no
        // such resource exists.
        return getResources().getIdentifier("inc_item" + index, "id",
                getActivity().getPackageName());
    }

    // Get our entire width bubble frame
    private int getBubblesAvailableWidth() {
        return bubblesRelativeLayout.getWidth()
                - bubblesRelativeLayout.getPaddingLeft()
                - bubblesRelativeLayout.getPaddingRight();
    }

    /**
     * Clears the selection counter and all three value lists, including the parts that would be
     * replayed the next time the view is created.
     */
    public void resetFailureValue() {
        currentItem = 0;
        failureTexts.clear();
        failureValues.clear();
        failureValuesFromBack.clear();

    }

    private String getStringResourceByName(String aString) {
        String packageName = getActivity().getPackageName();
        int resId = getResources().getIdentifier(aString, "string", packageName);
        return getString(resId);
    }



    /**
     * Returns the list itself, not a copy; anything added to it before onCreateView runs is
     * replayed as selected parts.
     */
    public ArrayList<Integer> getFailureValuesFromBack() {
        return failureValuesFromBack;
    }

    /**
     * Only a NullPointerException is caught and logged at debug level; the context is cast to
     * MainActivity.
     */
    private void hideBottomMenu(){
        try{
            ((MainActivity)getContext()).hideBottomMenu();
        }catch (NullPointerException e){
            Log.d("Exception: ", "InBicycleFragment/hideBottomMenu: "+e);
        }
    }
}
