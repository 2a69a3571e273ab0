/*
 * Renders one illustrated tutorial page entirely from resource ids in its arguments bundle: an
 * image, a title, three numbered descriptions and a fourth description. formatText puts a bold
 * colored number string before each of the first three texts. When ARG_DESC_4_LINK holds a nonzero
 * id, the fourth block gets that link text appended as a clickable span that calls
 * MainActivity.emergencyCall. Otherwise the fourth id is shown as plain text. The arguments come
 * from TutorialSlideFlavourFragment.getNewTutorialFragment, and getArguments must not be null
 * here.
 */
package com.jaltatia.ecobici.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;

public class TutorialPageFragment extends Fragment {

    // Keys for properties used in onCreateView
    public static final String ARG_IMAGE_ID = "ARG_IMAGE_ID";
    /**
     * Each key maps to an int resource id; only ARG_DESC_4_LINK may be absent from the bundle.
     */
    public static final String ARG_TITLE_ID = "ARG_TITLE_ID";
    public static final String ARG_DESC_1_ID = "ARG_DESC_1_ID";
    public static final String ARG_DESC_2_ID = "ARG_DESC_2_ID";
    public static final String ARG_DESC_3_ID = "ARG_DESC_3_ID";
    public static final String ARG_DESC_4_ID = "ARG_DESC_4_ID";
    public static final String ARG_DESC_4_LINK = "ARG_DESC_4_LINK";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tutorial_fragment_page, container, false);

        ImageView tutorialPageImage = (ImageView) rootView.findViewById(R.id.tutorial_image);
        tutorialPageImage.setImageResource(getArguments().getInt(ARG_IMAGE_ID));

        TextView tutorialTitle = (TextView) rootView.findViewById(R.id.title_text);
        tutorialTitle.setText(getArguments().getInt(ARG_TITLE_ID));

        TextView firstDescription = (TextView) rootView.findViewById(R.id.text_first_block);
        TextView secondDescription = (TextView) rootView.findViewById(R.id.text_second_block);
        TextView thirdDescription = (TextView) rootView.findViewById(R.id.text_third_block);
        TextView forthDescription = (TextView) rootView.findViewById(R.id.text_forth_block);

        formatText(firstDescription, R.string.how_it_works_number_1, ARG_DESC_1_ID);
        formatText(secondDescription, R.string.how_it_works_number_2, ARG_DESC_2_ID);
        formatText(thirdDescription, R.string.how_it_works_number_3, ARG_DESC_3_ID);

        // Bundle.getInt returns 0 for a missing key, so a page built without a link id takes the
        // plain-text branch.
        if (getArguments().getInt(ARG_DESC_4_LINK)!=0){
            String firstText = getString(getArguments().getInt(ARG_DESC_4_ID));
            String secondText = getString(getArguments().getInt(ARG_DESC_4_LINK));

            // Example: firstText "abcd" and secondText "xyz" give "abcd xyz." with length 9. The
            // span then runs from 5 to 8, covering only "xyz" and leaving out the space and the
            // final period.
            SpannableString spannableString = new SpannableString(firstText + " " + secondText + ".");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // user clicks on emergency phone link and triggers emergency call feature
                    Context appContext = TutorialPageFragment.this.getContext();
                    ((MainActivity)appContext).emergencyCall();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // customize clickable span link text selector
                    ds.setColor(getResources().getColor(R.color.app_secondary_color));
                    ds.setUnderlineText(false);
                }
            };

            spannableString.setSpan(clickableSpan, firstText.length() +1, spannableString.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            forthDescription.setText(spannableString);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            forthDescription.setMovementMethod(LinkMovementMethod.getInstance()) ;
        }else{
            forthDescription.setText(getArguments().getInt(ARG_DESC_4_ID));
        }

        return rootView;
    }

    /**
     * DESCRIPTION is the argument key, not the text itself. The color int from
     * ContextCompat.getColor is written straight into the font tag. The description string is
     * concatenated before parsing, so any HTML in it is interpreted too.
     */
    private void formatText(TextView descriptionText, int descriptionNumber, String DESCRIPTION){
        String beforeNumber = "<b><font color=\""+ContextCompat.getColor(getContext(), R.color.incidence_title_color)+"\">"
                + getString(descriptionNumber) + "</font></b>";
        String afterNumber = getString(getArguments().getInt(DESCRIPTION));
        String finalResult = beforeNumber + afterNumber;
        descriptionText.setText(HtmlCompat.fromHtml(finalResult, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
