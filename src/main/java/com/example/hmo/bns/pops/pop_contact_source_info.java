/*
 * Shows a source's name and icon at once, then fills a contact list from the server in the
 * background. onCreateDialog builds the sheet, wires a RecyclerView over myDataset and starts
 * loadingTask. doInBackground appends the fetched entries to that shared list, and onPostExecute,
 * back on the UI thread, refreshes the list and hides the spinner. The source field must be set
 * before the dialog is shown, since the title, the icon and the request all read it.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.ContactInfoAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.ContactInfo;
import com.example.hmo.bns.models.Source;

import java.util.ArrayList;

/**
 * Bottom sheet with a source's name and icon and the contact entries loaded for it.
 */
public class pop_contact_source_info extends DialogFragment {

    public Source source;
    private View loading;
    private RecyclerView contactList;
    private ArrayList<ContactInfo> myDataset = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_source_contact);

        ((TextView) dialog.findViewById(R.id.sourceName)).setText(source.getName());
        try {
            // A failed icon load is ignored, so the name and the list still appear.
            Glide.with(getActivity()).load(source.getIconsource()).into((ImageView) dialog.findViewById(R.id.sourceIcon));
        } catch (Exception e) {
        }
        loading = dialog.findViewById(R.id.loading);
        contactList = dialog.findViewById(R.id.contactList);
        // One span in the vertical orientation (value 1), which gives a single-column list.
        contactList.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        // The adapter is given myDataset before any rows exist, so the task only has to notify it
        // once the load is done.
        contactList.setAdapter(new ContactInfoAdapter(myDataset, getActivity()));
        new loadingTask().execute();
        return dialog;
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // On failure only a stack trace is logged; the list stays empty and the spinner is
                // still hidden afterwards.
                myDataset.addAll(DAOG2.getSourceContactInfo(getActivity(), source));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            contactList.getAdapter().notifyDataSetChanged();
            loading.setVisibility(View.GONE);
        }
    }
}
