/*
 * Renders the tutorial's text-only page, which TutorialSlideFlavourFragment adds as its second
 * page. Two string resources are parsed as HTML into the title and body, and their links are made
 * tappable and tinted in the app color.
 */
package com.jaltatia.ecobici.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.jaltatia.ecobici.R;

public class TutorialOneTextFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tutorial_one_text_fragment, container, false);
        int linkColor = ResourcesCompat.getColor(getResources(), R.color.app_color, null);

        TextView title = (TextView) rootView.findViewById(R.id.title_text);
        title.setText(Html.fromHtml(getString(R.string.how_it_works_subtitle_second_page)));
        // LinkMovementMethod is what lets the URL spans produced by Html.fromHtml respond to taps;
        // without it links would draw but do nothing.
        title.setMovementMethod(LinkMovementMethod.getInstance());
        title.setLinkTextColor(linkColor);
        // The same link setup is repeated for the body text below so its links behave like the
        // title's.
        title.setClickable(true);

        TextView text = (TextView) rootView.findViewById(R.id.text_block);
        text.setText(Html.fromHtml(getString(R.string.how_it_works_second_page_text)));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setLinkTextColor(linkColor);
        text.setClickable(true);

        return rootView;
    }
}
