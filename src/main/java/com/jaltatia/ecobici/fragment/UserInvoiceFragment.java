/*
 * Shows the user's invoice history as a list. onCreate parses the "invoiceResponse" JSON argument
 * into UserInvoice objects with month-header flags and wraps them in a UserInvoiceArrayAdapter.
 * onCreateView then inflates the layout, attaches that adapter and shows a no-records message when
 * the parsed list is empty. A floating filter button expands to two options: transactions, which
 * only recolors the icons, and usage, which replaces this screen with UserUsageFragment. A back
 * press clears the back stack and shows MoreMenuFragment.
 */
package com.jaltatia.ecobici.fragment;

import android.content.Context;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltatia.ecobici.MainActivity;
import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.adapter.UserInvoiceArrayAdapter;
import com.jaltatia.ecobici.model.UserInvoice;
import com.jaltatia.ecobici.util.MixUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInvoiceFragment extends ListFragment {

    private final String TAG = UserInvoice.class.getSimpleName();
    private List<UserInvoice> invoices;
    private UserInvoiceArrayAdapter mAdapter;
    private RelativeLayout mRelativeLayout;
    /**
     * Reused to carry both JSON responses to UserUsageFragment; it is created in onCreate before
     * showUsage can run.
     */
    private Bundle bundle;
    /**
     * Month value of the previously parsed invoice, used to decide header rows; it is empty before
     * the first invoice.
     */
    private String month = "";
    private ListView listView;
    private FloatingActionButton fab;
    private FloatingActionButton fab_transaction;
    private FloatingActionButton fab_usage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        hideBottomMenu();
        onBackPressHandler();
        getActivity().setTitle(getResources().getString(R.string.invoice_history));
        mRelativeLayout = (RelativeLayout) inflater.inflate(
                R.layout.user_invoice_list, container, false);
        listView = (ListView) mRelativeLayout.findViewById(android.R.id.list);
        // mAdapter is built in onCreate, which runs before onCreateView.
        listView.setAdapter(mAdapter);
        // invoices stays null when parsing failed before the list was created, so no message is
        // shown in that case.
        if (invoices != null && invoices.size() == 0) {
            TextView noReg = ((TextView) mRelativeLayout.findViewById(R.id.no_reg));
            noReg.setVisibility(View.VISIBLE);
            noReg.setText(getActivity().getResources().getString(R.string.no_reg_user_invoice));
        }

        fab = mRelativeLayout.findViewById(R.id.fab);
        fab_transaction = mRelativeLayout.findViewById(R.id.fab_transaction);
        fab_usage = mRelativeLayout.findViewById(R.id.fab_usage);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the expanded state and swaps the icon between filter (collapsed) and
                // close (expanded).
                if (fab.isExpanded()){
                    fab.setExpanded(false);
                    fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_filter));
                }else{
                    fab.setExpanded(true);
                    fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_close));
                }

            }
        });

        fab_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transactions option is this screen, so it only tints itself app_color, tints
                // usage grey_label and collapses the menu.
                fab_transaction.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.app_color)));
                fab_usage.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.grey_label)));
                fab.setExpanded(false);
                fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_filter));

            }
        });

        fab_usage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showUsage replaces this fragment; the tint and collapse calls after it still act
                // on this fragment's views.
                showUsage();
                fab_transaction.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.grey_label)));
                fab_usage.setImageTintList(ColorStateList.valueOf(getActivity().getResources().getColor(R.color.app_color)));
                fab.setExpanded(false);
                fab.setImageDrawable(getActivity().getDrawable(R.drawable.ic_fab_filter));
            }
        });

        return mRelativeLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        bundle = new Bundle();
        // The arguments must hold "invoiceResponse"; mapData must run before loadInvoice so the
        // adapter gets the parsed list.
        mapData(this.getArguments().getString("invoiceResponse"));
        loadInvoice();
        setHasOptionsMenu(true);
    }

    private void mapData(String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            // A missing "invoiceHistory" throws JSONException, which is caught below and leaves
            // invoices null.
            JSONArray historyJsonArray = jsonObj.getJSONArray("invoiceHistory");
            invoices = new LinkedList<UserInvoice>();

            // Walks the array from the last element to the first, so the list order is the reverse
            // of the JSON order.
            for (int i = historyJsonArray.length() - 1; i >= 0; --i) {
                UserInvoice invoice = new UserInvoice();

                // isNull is true for an absent key or a JSON null, and in either case the field
                // keeps its UserInvoice default.
                if(!historyJsonArray.getJSONObject(i).isNull("id"))
                    invoice.setInvoiceId(historyJsonArray.getJSONObject(i).getInt("id"));

                if(!historyJsonArray.getJSONObject(i).isNull("amount"))
                    invoice.setAmount(historyJsonArray.getJSONObject(i).getDouble("amount"));

                if(!historyJsonArray.getJSONObject(i).isNull("currencyId"))
                    invoice.setCurrencyId(historyJsonArray.getJSONObject(i).getString("currencyId"));

                if(!historyJsonArray.getJSONObject(i).isNull("date"))
                {
                    invoice.setDate(historyJsonArray.getJSONObject(i).getString("date"));
                }
                if(!historyJsonArray.getJSONObject(i).isNull("type"))
                    invoice.setStatus(historyJsonArray.getJSONObject(i).getString("type"));


                if(!historyJsonArray.getJSONObject(i).isNull("status"))
                    invoice.setType(historyJsonArray.getJSONObject(i).getString("status"));

                // Unlike the guarded fields, a missing "date" throws JSONException here. That ends
                // the loop, leaving invoices with only the items added so far.
                String currentMonth = historyJsonArray.getJSONObject(i).getString("date");

                // An invoice gets header 1 when it is the first one or when its month differs from
                // the previous invoice's, and 0 otherwise. Example: months 03, 03, 02 give headers
                // 1, 0, 1.
                if(!month.equals("")) {

                    if (!month.equals(MixUtils.getMM(currentMonth,getContext())))
                        invoice.setHeader(1);
                    else
                        invoice.setHeader(0);
                } else {
                    invoice.setHeader(1);
                }

                // Stores this invoice's month for the comparison on the next iteration.
                month = MixUtils.getMM(currentMonth,getContext());

                invoices.add(invoice);
            }



        } catch (JSONException e) {
            Log.e(TAG, "Error on User Invoice map data: " + e.toString());
        }
    }

    private void loadInvoice() {
        try {
            mAdapter = new UserInvoiceArrayAdapter(getActivity(),
                    android.R.id.list, invoices);
            mAdapter.setNotifyOnChange(true);
            setListAdapter(mAdapter);

            // During onCreate the layout is not inflated yet, so mRelativeLayout is null and this
            // check is skipped; onCreateView repeats it once the view exists.
            if (invoices != null && invoices.size() == 0 && mRelativeLayout != null) {
                TextView noReg = ((TextView) mRelativeLayout.findViewById(R.id.no_reg));
                noReg.setVisibility(View.VISIBLE);
                noReg.setText(getActivity().getResources().getString(R.string.no_reg_user_invoice));
            }

        } catch (Exception e) {
            Log.e(TAG, "Error on load invoice: " + e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // listView is set only in onCreateView, so this assumes the view was created.
        listView.invalidateViews();
        super.onDestroy();
    }


    private void showUsage() {
        try {

            UserUsageFragment userUsageFragment = new UserUsageFragment();
            // Forwards both raw JSON strings so UserUsageFragment can build its own screen from
            // the same data.
            bundle.putString("invoiceResponse", this.getArguments().getString("invoiceResponse"));
            bundle.putString("usageResponse", this.getArguments().getString("usageResponse"));
            userUsageFragment.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Empties the back stack before the replace, so back navigation does not return here
            // through the stack.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction().replace(R.id.container, userUsageFragment).commit();

        } catch (Exception e) {
            Log.e(TAG, "Error on show Usage: " + e.toString());
        }
    }
    private void onBackPressHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                MoreMenuFragment moreMenuFragment = new MoreMenuFragment();
                Context appContext = UserInvoiceFragment.this.getContext();
                FragmentManager fragmentManager = ((MainActivity)appContext).getSupportFragmentManager();
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager.beginTransaction().replace(R.id.container, moreMenuFragment).commit();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
    private void hideBottomMenu() {
        // Only a null context is caught and logged; a context of another type would still throw.
        try {
            ((MainActivity)getContext()).hideBottomMenu();
        } catch (NullPointerException e) {
            Log.d("Exception: ", "UserInvoiceFragment/hideBottomMenu: " + e);
        }
    }


}
