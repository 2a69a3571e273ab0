/*
 * Shows the user's ride history as a list built from the JSON string passed in the fragment
 * arguments under "usageResponse". onCreate parses that string into UserUsage entries in mapData,
 * marking an entry as a month header whenever its start month differs from the previous entry's.
 * loadUsage then wraps the list in an adapter, which onCreateView attaches to the inflated list,
 * showing a no-data message if the parsed list is empty. A floating action menu switches to
 * UserInvoiceFragment and passes both JSON strings along. Back presses clear the back stack and
 * show MoreMenuFragment.
 */
package com.jaltatia.ecobici.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.adapter.UserUsageArrayAdapter;
import com.jaltatia.ecobici.model.UserUsage;
import com.jaltatia.ecobici.util.MixUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserUsageFragment extends ListFragment {

    private final String TAG = UserUsageFragment.class.getSimpleName();
    private UserUsageArrayAdapter mAdapter;
    private List<UserUsage> usages;
    private RelativeLayout mRelativeLayout;
    private ListView listView;
    /**
     * Start month of the previous entry seen by mapData, empty before the first one; it is a field
     * and is not cleared at the start of mapData.
     */
    private String month = "";
    /**
     * Argument bundle for the invoice fragment, created in onCreate and filled in showInvoice.
     */
    private Bundle bundle;
    private FloatingActionButton fab;
    private FloatingActionButton fab_transaction;
    private FloatingActionButton fab_usage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideBottomMenu();
        onBackPressHandler();
        getActivity().setTitle(getResources().getString(R.string.usage_history));
        mRelativeLayout = (RelativeLayout) inflater.inflate(R.layout.user_info_list, container, false);
        listView = mRelativeLayout.findViewById(android.R.id.list);
        // The adapter was already built in onCreate, so the parsed entries appear as soon as the
        // list is attached.
        listView.setAdapter(mAdapter);

        // Only an empty parsed list shows the message; if parsing failed before the list was
        // created, usages is null and nothing is shown.
        if(usages != null && usages.size() == 0) {
            TextView textView = mRelativeLayout.findViewById(R.id.no_reg);
            textView.setVisibility(View.VISIBLE);
            textView.setText(getActivity().getResources().getString(R.string.no_data));
        }

        /*
        Navegación en el menú interno
         */
        fab = mRelativeLayout.findViewById(R.id.fab);
        fab_transaction = mRelativeLayout.findViewById(R.id.fab_transaction);
        fab_usage = mRelativeLayout.findViewById(R.id.fab_usage);

            /*
            Escucha el evento de presionar el botón principal del menú fab
             */
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the menu open or closed and swaps the icon between filter (closed) and
                // close (open).
                if (fab.isExpanded() == true) {
                    fab.setExpanded(false);
                    fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_filter));
                }else{
                    fab.setExpanded(true);
                    fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_close));
                }
            }
        });
            /*
            Escucha el evento de presionar el botón de transacciones del fab menú
             */
        fab_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transaction committed in showInvoice runs later, so the tint and collapse
                // below still apply to this view.
                showInvoice();
                fab_transaction.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.app_color)));
                fab_usage.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.grey_label)));
                fab.setExpanded(false);
                fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_filter));
            }
        });

        /*
        Escucha el evento de presionar el botón de usos del fab menú
         */
        fab_usage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This fragment already shows usages, so the usage button only highlights itself
                // and collapses the menu.
                fab_transaction.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.grey_label)));
                fab_usage.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.app_color)));
                fab.setExpanded(false);
                fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_filter));
            }
        });

        return mRelativeLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        bundle = new Bundle();
        // Arguments must be present and hold "usageResponse"; parsing runs here, before any view
        // exists.
        mapData(getArguments().getString("usageResponse"));
        loadUsage();
        setHasOptionsMenu(true);
    }

    /**
     * Mapea los resultados JSON en un List<UserUsage>
     * @param response texto JSON de la respuesta get
     */
    private void mapData(String response) {

        try {
            // Expected shape: an object whose "usageHistory" array holds entries with
            // stationStart, stationEnd, dateStart and dateEnd; null fields are left unset on the
            // UserUsage.
            JSONObject jobject = new JSONObject(response);
            JSONArray jsonArray = jobject.getJSONArray("usageHistory");

            Log.d("JASON USAGES", jsonArray + "");

            // The list is created only after the array is found, so a missing "usageHistory"
            // leaves usages null.
            usages = new LinkedList<UserUsage>();
            for (int i = 0; i < jsonArray.length(); i++) {
                UserUsage usage = new UserUsage();

                if(!jsonArray.getJSONObject(i).isNull("stationStart")) {
                    usage.setStationStart(jsonArray.getJSONObject(i).getString("stationStart"));
                }

                if(!jsonArray.getJSONObject(i).isNull("stationEnd")) {
                    usage.setStationEnd(jsonArray.getJSONObject(i).getString("stationEnd"));
                }
                if(!jsonArray.getJSONObject(i).isNull("dateStart")) {
                    usage.setDateStart(jsonArray.getJSONObject(i).getString("dateStart"));
                }
                if(!jsonArray.getJSONObject(i).isNull("dateEnd")) {
                    usage.setDateEnd(jsonArray.getJSONObject(i).getString("dateEnd"));
                }

                // Example: start months Jan, Jan, Feb give headers 1, 0, 1, because the first
                // entry always gets 1 and later ones get 1 only on a month change.
                if (!month.equals("")) {
                    // dateStart is read here without the isNull check, so an entry missing it
                    // raises JSONException and ends the loop; entries already added stay in the
                    // list.
                    if (!month.equals(MixUtils.getMM(jsonArray.getJSONObject(i).getString("dateStart"), getContext()))) {
                        usage.setHeader(1);
                    } else {
                        usage.setHeader(0);
                    }
                } else {
                    usage.setHeader(1);
                }
                // Updated after the comparison so the next entry is compared with this one.
                month = MixUtils.getMM(jsonArray.getJSONObject(i).getString("dateStart"), getContext());
                usages.add(usage);
            }
        } catch (JSONException ex) {
            Log.e(TAG, "Error on User Usage mapData: " + ex.toString());
        }
    }

    /**
     * Realiza el Adapter y lo instancia al List
     */
    private void loadUsage() {
        try {
            mAdapter = new UserUsageArrayAdapter(getActivity(), android.R.id.list, usages);
            mAdapter.setNotifyOnChange(true);
            // Registers the adapter with ListFragment as well; onCreateView also sets it directly
            // on the inflated list.
            this.setListAdapter(mAdapter);

            // On first creation, this runs from onCreate while mRelativeLayout is still null, so
            // onCreateView repeats the check once the layout exists.
            if(usages != null && usages.size() == 0 && mRelativeLayout != null) {
                TextView textView = (TextView) mRelativeLayout.findViewById(R.id.no_reg);
                textView.setVisibility(View.VISIBLE);
                textView.setText(getActivity().getResources().getString(R.string.no_data));
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error on Load Usage: " + ex.toString());
        }
    }

    @Override
    public void onDestroy () {
        listView.invalidateViews();
        super.onDestroy();
    }

    /**
     * Muestra el Fragment con el detalle de las transacciones
     */
    private void showInvoice() {
        try {
            UserInvoiceFragment fragment = new UserInvoiceFragment();
            // Both responses are forwarded, so the invoice fragment receives the same data this
            // fragment was given.
            bundle.putString("invoiceResponse", getArguments().getString("invoiceResponse"));
            bundle.putString("usageResponse", getArguments().getString("usageResponse"));
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Clears the whole back stack before the replace, so the new fragment does not sit on
            // top of earlier entries.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }catch (Exception ex){
            Log.e(TAG, "Error on showInvoice: " +ex.toString());
        }
    }

    /**
     * Sobrecarga del evento de presionar el botón físico back
     * Regresa al fragmento de MoreMenuFragment
     */
    private void onBackPressHandler(){
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Back always leads to MoreMenuFragment after clearing the back stack, not to the
                // previous stack entry.
                MoreMenuFragment moreMenuFragment = new MoreMenuFragment();

                FragmentManager fragmentManager = ((MainActivity)getContext()).getSupportFragmentManager();
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container, moreMenuFragment);
                transaction.commit();
            }
        };
        // Bound to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Se oculta el menú inferior
     */
    private void hideBottomMenu(){
        // A null context (fragment not attached) raises NullPointerException, which is only
        // logged.
        try {
            ((MainActivity) getContext()).hideBottomMenu();
        } catch (NullPointerException e){
            Log.d("Exception: ", "UserUsageFragment/hideBottomMenu: " + e);
        }
    }
}
