/*
 * Shows a free-text comment form; on send it checks that the text is not blank, that the device is
 * online and that the user is logged in, then hands a JSON incidence to the host activity's task
 * runner. The host activity is cast to TaskRetainerFragment.RunTask and ShowDialogCallback, so it
 * must implement both. The fragment registers with the event bus when its view is created and
 * unregisters in onDestroy.
 */
package com.jaltatia.ecobici.fragment.incidence;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.task.FlavourIncidenceTask;
import com.jaltatia.ecobici.task.TaskRetainerFragment;
import com.jaltatia.ecobici.util.BusProvider;
import com.jaltatia.ecobici.util.LoginDialog;
import com.jaltatia.ecobici.util.SharedPreferencesUtils;
import com.jaltatia.ecobici.util.ShowDialogCallback;
import com.jaltatia.ecobici.util.UtilsMain;
import com.jaltatia.ecobici.util.incidence.Comments;

import org.json.JSONObject;

public class InCommentsFragment extends Fragment{
    private EditText comment;
    /**
     * Type tag passed to runTaskWithString with every comment submission.
     */
    private final String TYPE_INCIDENT = "INC_COMMENT";

    public InCommentsFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        BusProvider.getInstance().register(this);
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(
                R.layout.incidence_comments, container, false);

        TextView next = (TextView) rootView.findViewById(R.id.incidence_send);
        comment=(EditText) rootView.findViewById(R.id.comment);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text that is only whitespace counts as empty: the field shows an error and a
                // hint instead of sending.
                if (comment.getText().toString().trim().equals("")) {
                    comment.setError(getActivity().getResources().getString(R.string.empty_comment_alert));
                    comment.setHint(getActivity().getResources().getString(R.string.empty_comment_mg));
                } else {
                    if (UtilsMain.isOnline(getActivity())) {

                        // The comment goes through Comments.prepareIncidence and is serialized to
                        // JSON before the login check, so both branches send the same payload.
                        JSONObject incidenceSend = Comments
                                .writeJSON(Comments.prepareIncidence(comment.getText().toString()));

                        //We check if the user is logged in before
                        if(SharedPreferencesUtils.getUserIsLogged(getActivity())){
                            ((TaskRetainerFragment.RunTask) getActivity()).runTaskWithString(new FlavourIncidenceTask(getFragmentManager(), getActivity(),
                                            incidenceSend, (ShowDialogCallback) getActivity(), (TaskRetainerFragment.RunTask) getActivity()), "", "",
                                    TYPE_INCIDENT);

                        //If the user is not logged in we open a dialog to login
                        //and send the incidence if the user is logged in afterwards
                        }else{

                            LoginDialog login = LoginDialog.newInstance("LOGIN");
                            login.show(getActivity().getSupportFragmentManager(), "login dialog");
                            // After the login dialog is shown, the task runs only if the login
                            // flag reads as set at this point.
                            if(SharedPreferencesUtils.getUserIsLogged(getActivity())){
                                ((TaskRetainerFragment.RunTask) getActivity()).runTaskWithString(new FlavourIncidenceTask(getFragmentManager(), getActivity(),
                                                incidenceSend, (ShowDialogCallback) getActivity(), (TaskRetainerFragment.RunTask) getActivity()), "", "",
                                        TYPE_INCIDENT);
                            }
                        }

                    } else {
                        UtilsMain.showNoConnectionDialog((AppCompatActivity)getActivity());
                    }

                }
            }
        });

        Typeface font = ResourcesCompat.getFont(getContext(), R.font.font_regular);
        comment.setTypeface(font);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }
}
