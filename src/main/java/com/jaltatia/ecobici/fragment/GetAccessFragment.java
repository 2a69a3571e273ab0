/*
 * Shows a screen whose button opens the rates web page in any app that handles a view intent, and
 * while resumed hides the action bar and shows the activity's bottom menu, reversing both on stop.
 * A back press is taken over from onCreate: it clears the whole fragment back stack, puts a new
 * MapFragment in the container and marks the first bottom-menu item. onCreate also asks the
 * push-notification helper to check notification status with the fragment's context.
 */
package com.jaltatia.ecobici.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.screens.map.MapFragment;
import com.jaltatia.ecobici.util.ActionBarUtils;
import com.jaltatia.ecobici.util.Firebase.PushNotifications.PushNotificationsUtils;

public class GetAccessFragment extends Fragment {

    /**
     * Tag for the debug messages written when no app can open the rates link or a drawable name
     * cannot be found.
     */
    public static final String TAG = TutorialPageFragment.class.getName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is tied to this fragment's lifecycle, so it handles back presses only while
        // the fragment is started and is dropped when the fragment is destroyed.
        onBackPressHandler();
        PushNotificationsUtils.checkPushNoticationsStatus(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.get_access_fragment, container, false);

        Button buyPassButton = view.findViewById(R.id.choose_pass_button);
        buyPassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getStartedRatesUrl = getString(R.string.get_started_rates_url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getStartedRatesUrl));

                // startActivity throws ActivityNotFoundException when no installed app handles the
                // URL; it is only logged, so the click then has no visible effect.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d(TAG, "onClick: no app to open " + getStartedRatesUrl);
                }
            }
        });

        return view;
    }

    /**
     * Looks up a drawable by resource name in the app's own package and returns null instead of
     * throwing when none exists. The fragment must be attached, since the package name comes from
     * getActivity().
     */
    private Drawable getDrawableResourceByName(String aString) {
        Context context = getActivity();
        String packageName = context.getPackageName();
        Resources resources = getResources();

        // getIdentifier returns 0 when no drawable has that name; getDrawable then throws
        // Resources.NotFoundException, which the catch turns into a null result.
        int resId = resources.getIdentifier(aString, "drawable", packageName);
        Drawable resIcon;

        try {
            resIcon = ResourcesCompat.getDrawable(resources, resId, null);
        } catch (Exception e) {
            Log.d(TAG, "getDrawableResourceByName: resource " + aString + " not found");
            resIcon = null;
        }
        return resIcon;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onStop: each resume switches both bars and each stop switches them back, so
        // the next screen finds the action bar shown and the bottom menu hidden.
        hideActionBar();
        showBottomMenu();
    }

    @Override
    public void onStop() {
        super.onStop();
        showActionBar();
        hideBottomMenu();
    }

    private void onBackPressHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Fragment fragment = new MapFragment();
                FragmentManager fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
                // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so the
                // map becomes a fresh root and another back press cannot return here.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                ((MainActivity) getContext()).bottomMenuMarkScreenItem(0);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    public void showBottomMenu() {
        // getContext() is null once the fragment is detached; calling a method through the cast
        // null throws NullPointerException, which is caught and logged so a late lifecycle call
        // does not crash.
        try {
            ((MainActivity) getContext()).showBottomMenu();
        } catch (NullPointerException e) {
            Log.d("Exception: ","MoreMenuFragment/showBottomMenu: " + e);
        }
    }

    public void hideBottomMenu() {
        try {
            ((MainActivity) getContext()).hideBottomMenu();
        } catch (NullPointerException e) {
            Log.d("Exception: ","MoreMenuFragment/hideBottomMenu: " + e);
        }
    }

    public void showActionBar() {
        try {
            // A detached fragment gives a null activity, so this line throws NullPointerException,
            // caught and logged below.
            ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            ActionBarUtils.showActionBar(actionBar);
        } catch (NullPointerException e) {
            Log.d("Exception: ","MoreMenuFragment/showActionBar: " + e);
        }
    }

    public void hideActionBar() {
        try {
            ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            ActionBarUtils.hideActionBar(actionBar);
        } catch (NullPointerException e) {
            Log.d("Exception: ","MoreMenuFragment/hideActionBar: " + e);
        }
    }
}
