/*
 * Hosts the "how it works" tutorial as a three-page ViewPager. Two TutorialPageFragment pages
 * built from resource ids sit on either side of a TutorialOneTextFragment, all held in a
 * ViewPagerAdapter on the child fragment manager. A row of bullet images, one per page, marks the
 * current page. lastPageIndex remembers the lit bullet so onPageSelected can swap just two images.
 * As on the other screens, the bottom menu is hidden, and a back press clears the back stack and
 * shows MoreMenuFragment.
 */
package com.jaltatia.ecobici.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.adapter.ViewPagerAdapter;

public class TutorialSlideFlavourFragment extends Fragment {

    private ViewGroup bulletsLayout;
    /**
     * Index of the bullet shown as on. It starts at 0 to match the first bullet, which is created
     * lit.
     */
    private int lastPageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        hideBottomMenu();
        onBackPressHandler();
        getActivity().setTitle(getResources().getString(R.string.how_it_works_title));
        View rootView = inflater.inflate(R.layout.tutorial_fragment, container, false);

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.tutorial_view_pager);
        // The child fragment manager nests the page fragments inside this fragment's lifecycle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Only this page passes a link id, so only its fourth text becomes the tappable
        // emergency-call link.
        adapter.addFragment(getNewTutorialFragment(R.drawable.tutorial_image1, R.string.how_it_works_subtitle_first_page,
                R.string.how_it_works_first_page_text_1, R.string.how_it_works_first_page_text_2,
                R.string.how_it_works_first_page_text_3, R.string.how_it_works_first_page_text_4, R.string.how_it_works_first_page_text_4_link));

        adapter.addFragment(new TutorialOneTextFragment());

        // Passing null leaves ARG_DESC_4_LINK out of the bundle, so this page's fourth text is
        // plain.
        adapter.addFragment(getNewTutorialFragment(R.drawable.tutorial_image3, R.string.how_it_works_subtitle_third_page,
                R.string.how_it_works_third_page_text_1, R.string.how_it_works_third_page_text_2,
                R.string.how_it_works_third_page_text_3, R.string.how_it_works_third_page_text_4, null));

        viewPager.setAdapter(adapter);

        // Add Slider bullets
        bulletsLayout = (ViewGroup) rootView.findViewById(R.id.tutorial_bullets_layout);
        bulletsLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        // The dimension is converted to pixels and truncated to an int; it is used as the left and
        // right padding of each bullet.
        int padding = (int) getResources().getDimension(R.dimen.wordPadding);

        // Example: with three pages this adds one lit bullet here and two unlit ones in the loop
        // below, in page order.
        if (adapter.getCount() > 0) {
            ImageView firstBullet = new ImageView(getContext());
            firstBullet.setImageResource(R.drawable.slider_dot_on);
            firstBullet.setPadding(padding, 0, padding, 0);
            bulletsLayout.addView(firstBullet);
        }

        // Starts at 1 because bullet 0 was already added above.
        for (int i = 1; i < adapter.getCount(); i++) {
            ImageView ivBullet = new ImageView(getContext());
            ivBullet.setImageResource(R.drawable.slider_dot_off);
            ivBullet.setPadding(padding, 0, padding, 0);
            bulletsLayout.addView(ivBullet);
        }

        // Set listener for page switch
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int selectedPageIndex) {
                // Switch active/ current bullet
                ImageView currentImage = (ImageView) bulletsLayout.getChildAt(selectedPageIndex);
                currentImage.setImageResource(R.drawable.slider_dot_on);
                ((ImageView) bulletsLayout.getChildAt(lastPageIndex)).setImageResource(R.drawable.slider_dot_off);
                lastPageIndex = selectedPageIndex;
            }
        });
        return rootView;
    }


    /**
     * desc4LinkId is a boxed Integer so that null can mean "no link". Every other id is put into
     * the bundle under the matching TutorialPageFragment key.
     */
    Fragment getNewTutorialFragment(int imageId, int titleId, int desc1Id, int desc2Id, int desc3Id, int desc4Id, Integer desc4LinkId) {
        Fragment fragment = new TutorialPageFragment();
        Bundle args = new Bundle();
        args.putInt(TutorialPageFragment.ARG_IMAGE_ID, imageId);
        args.putInt(TutorialPageFragment.ARG_TITLE_ID, titleId);
        args.putInt(TutorialPageFragment.ARG_DESC_1_ID, desc1Id);
        args.putInt(TutorialPageFragment.ARG_DESC_2_ID, desc2Id);
        args.putInt(TutorialPageFragment.ARG_DESC_3_ID, desc3Id);
        args.putInt(TutorialPageFragment.ARG_DESC_4_ID, desc4Id);
        if(desc4LinkId != null){
            args.putInt(TutorialPageFragment.ARG_DESC_4_LINK, desc4LinkId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void onBackPressHandler() {
        // Same back handling as the other screens: clear the back stack, then show
        // MoreMenuFragment in R.id.container.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                MoreMenuFragment moreMenuFragment = new MoreMenuFragment();
                Context appContext = TutorialSlideFlavourFragment.this.getContext();
                FragmentManager fragmentManager = ((MainActivity) appContext).getSupportFragmentManager();
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager.beginTransaction().replace(R.id.container, moreMenuFragment).commit();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void hideBottomMenu() {
        // A null context, for example when detached, is caught and logged; a non-MainActivity
        // context would still throw.
        try {
            ((MainActivity) getContext()).hideBottomMenu();
        } catch (NullPointerException e) {
            Log.d("Exception: ", "MoreMenuFragment/hideBottomMenu: " + e);
        }
    }
}
