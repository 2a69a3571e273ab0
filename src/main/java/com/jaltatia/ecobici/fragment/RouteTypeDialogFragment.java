/*
 * Builds a dialog with no title that holds a list of route types and an accept button that
 * dismisses it. onCreateDialog creates the Dialog first and only then looks up its views. The same
 * Dialog object is kept in a field that getDialog and setDialog read and write.
 */
package com.jaltatia.ecobici.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.adapter.RouteTypeDialogAdapter;

import java.util.ArrayList;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class RouteTypeDialogFragment extends DialogFragment {

    /**
     * Set by setUpDialog on each onCreateDialog call, or replaced through setDialog.
     */
    private Dialog dialog;

    public RouteTypeDialogFragment() {
        // Required empty public constructor
    }

    public static RouteTypeDialogFragment newInstance() {
        return new RouteTypeDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setUpDialog();
        setUpViewsAndEvents();
        return dialog;
    }

    private void setUpDialog() {
        dialog = new Dialog(getContext());
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_route_type);
    }

    private void setUpViewsAndEvents() {
        RecyclerView rvBikeDialogView = dialog.findViewById(R.id.rv_bike_type_dialog_view);
        rvBikeDialogView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built with a new empty list, so no rows are shown from here.
        rvBikeDialogView.setAdapter(new RouteTypeDialogAdapter(new ArrayList<>()));

        Button btnBikeTypeDialogAccept = dialog.findViewById(R.id.btn_bike_type_dialog_accept);
        // Gives the accept button the app's bold font, loaded from resources.
        btnBikeTypeDialogAccept.setTypeface(ResourcesCompat.getFont(getContext(), R.font.font_bold));

        btnBikeTypeDialogAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
