/*
 * Shows the user's notifications in a full-screen dialog. onCreateDialog builds the window, hides
 * both empty-state views, attaches a NotificationAdapter to the shared notifications list and
 * starts loadingNotificationsTask. That task refills the same list in the background and then
 * tells the adapter it changed. When the list comes back empty, the task shows either the
 * no-notifications view or the sign-in prompt, depending on whether Firebase reports a signed-in
 * user. getInstance returns one shared fragment for all callers.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NotificationAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Notification;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

public class notificationsPop extends DialogFragment {

    private static DialogFragment dialogFragment = null;
    private NotificationAdapter cmAdapter;
    private ImageView backPop;
    private RecyclerView cmRecyclerView;
    private Button signin;
    private View nonotifs , loginfirst ;
    /**
     * This is kept as a field so the back button's listener can dismiss this window.
     */
    private Dialog dialog;
    private ProgressBar loading;
    /**
     * The adapter holds this same list object, so the task fills it in place instead of replacing
     * it. Assigning a new list here would leave the adapter showing stale data.
     */
    private ArrayList<Notification> notifications = new ArrayList<>();


    public notificationsPop() {
    }


    public static DialogFragment getInstance() {

        if (dialogFragment == null)
            dialogFragment = new notificationsPop();

        return dialogFragment;

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_notifications);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        loading = (ProgressBar) dialog.findViewById(R.id.loading);
        backPop = (ImageView) dialog.findViewById(R.id.backPop);
        nonotifs = dialog.findViewById(R.id.nonotifs);
        loginfirst = dialog.findViewById(R.id.loginfirst);
        // Both empty-state views start hidden; only onPostExecute decides which one, if either, to
        // show.
        nonotifs.setVisibility(View.GONE);
        loginfirst.setVisibility(View.GONE);

        signin = (Button) dialog.findViewById(R.id.signin);
        cmRecyclerView = (RecyclerView) dialog.findViewById(R.id.notificationsList);
        // A one-column staggered grid lays the rows out as a plain vertical list.
        StaggeredGridLayoutManager cmLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
        cmRecyclerView.setLayoutManager(cmLayoutManager);
        cmAdapter = new NotificationAdapter(notifications, getActivity());
        cmRecyclerView.setAdapter(cmAdapter);

        backPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginUser();
                dismiss();
            }
        });

        // The load starts before the dialog is shown, and onPreExecute turns on the spinner.
        new loadingNotificationsTask().execute();

        if (!getActivity().isFinishing())
            dialog.show();

        return dialog;
    }


    /**
     * This runs in the usual AsyncTask order: onPreExecute on the main thread, doInBackground on a
     * worker thread, then onPostExecute back on the main thread.
     */
    private class loadingNotificationsTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                // If DAOG2.getNotifications throws, the list stays empty after this clear.
                // onPostExecute then shows the same empty state as for a user with no
                // notifications.
                notifications.clear();
                notifications.addAll(DAOG2.getNotifications(0, 0, getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Clearing the recycled view pool discards cached row views, so the list builds fresh
            // rows for the new data.
            cmRecyclerView.getRecycledViewPool().clear();
            cmAdapter.notifyDataSetChanged();
            if (notifications.size() == 0) {
                // Example: an empty result with a signed-in user shows the no-notifications view;
                // with no signed-in user it shows the sign-in prompt.
                if (FirebaseAuth.getInstance().getCurrentUser() != null)
                    nonotifs.setVisibility(View.VISIBLE);
                else
                    loginfirst.setVisibility(View.VISIBLE);
            }
            loading.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            nonotifs.setVisibility(View.GONE);
        }
    }

    public void loginUser() {
    }

}
