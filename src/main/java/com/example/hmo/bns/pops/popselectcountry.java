/*
 * Shows a full-screen dialog where the user picks a country from a list they can search.
 * onCreateDialog builds the window, binds the views, connects a CountryAdapter to the shared
 * myDataset list and starts a loadingTask. Every change to the search text stores the query in
 * searchcountry and starts another loadingTask. Each task loads the matching countries off the UI
 * thread into its own list. Back on the UI thread, it replaces the contents of myDataset, sorts
 * them by name and tells the adapter to redraw. The adapter receives this fragment and
 * parentdialog when the dialog is built.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.CountryAdapter;
import com.example.hmo.bns.models.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class popselectcountry extends DialogFragment {
    private SearchView searchView;
    private ImageButton back;
    private CountryAdapter mAdapter;
    /**
     * Handed to CountryAdapter when onCreateDialog runs, so it must be assigned before the dialog
     * is created; later assignments do not reach the adapter that was already built.
     */
    public DialogFragment parentdialog;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * The adapter keeps a reference to this same list object, and the list is only cleared and
     * refilled in place in onPostExecute on the UI thread, so notifyDataSetChanged is enough to
     * show new rows.
     */
    private ArrayList<Country> myDataset = new ArrayList<Country>();
    /**
     * Holds the current query, which each loadingTask reads in doInBackground; it stays empty for
     * the first load.
     */
    private String searchcountry = "";
    /**
     * Holds the one cached instance, so every call to getInstance after the first returns the same
     * fragment object.
     */
    private static DialogFragment dialogFragment;
    private ProgressBar loading;
    private RelativeLayout backselectcountry;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new popselectcountry();
        }

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes, so writing them back changes only the
        // animation style.
        wlp.copyFrom(window.getAttributes());
        wlp.windowAnimations = R.style.DialogAnimation;
        window.setAttributes(wlp);
        // requestFeature has to come before setContentView below, because the window rejects
        // feature requests once content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_selectcountry);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The transparent window background lets the layout's own shapes and corners show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Resizes the window when the keyboard opens, so the list stays visible above it while the
        // user types.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        back = (ImageButton) dialog.findViewById(R.id.back);
        searchView = (SearchView) dialog.findViewById(R.id.searchView);
        loading = (ProgressBar) dialog.findViewById(R.id.loading);
        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.countrylist);

        try {
            // Uses one span with orientation 1 (VERTICAL), which gives a plain single-column list.
            mLayoutManager = new StaggeredGridLayoutManager(1, 1);
            mRecyclerView.setLayoutManager(mLayoutManager);


            mAdapter = new CountryAdapter(myDataset, getActivity(), this, parentdialog);
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception ex){}

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        // Finds the SearchView's inner text field by its platform resource name so its text size
        // can be set. The size is given in pixels because getDimensionPixelSize has already
        // converted the dimension.
        int searchImgId = this.searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextView = (TextView) this.searchView.findViewById(searchImgId);
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_meduim));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit handling to the SearchView, since filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Capitalises the first letter, so "fra" becomes "Fra". For an empty string,
                    // substring(0, 1) throws and the catch keeps newText unchanged, so clearing
                    // the box stores "".
                    newText = newText.substring(0, 1).toUpperCase() + newText.substring(1);
                } catch (Exception ex){}

                searchcountry = newText;
                // Each keystroke starts a new task; each one replaces myDataset when it finishes,
                // so the last one to finish is shown.
                new loadingTask().execute();
                return false;
            }
        });

        // Shows the dialog only while the host activity is not finishing.
        if(!getActivity().isFinishing())
        {
            dialog.show();
        }

        // Runs the first load with the empty query, so the dialog opens showing the full list.
        new loadingTask().execute();

        return dialog;
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {

        /**
         * Stays null if the load throws, and onPostExecute checks for that.
         */
        private ArrayList<Country> results;

        private loadingTask(){

        }
        @Override
        protected String doInBackground(String... arg0) {
            try {

                // Loads into a task-local list off the UI thread; the shared list is replaced in
                // onPostExecute on the UI thread.
                results = new ArrayList<Country>(Country.getCountriesWithDial(getActivity(), searchcountry));
            }catch(Exception ex){
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            loading.setVisibility(View.VISIBLE);
        }


        /**
         * Runs on the UI thread. If the load failed, results is null and the list is simply
         * emptied.
         */
        protected void onPostExecute(String result) {

            myDataset.clear();
            if (results != null) {
                myDataset.addAll(results);
            }

            try {
                // Sorts by name ignoring case, so "albania" comes before "Brazil". If the
                // comparator throws, the catch swallows it and the rows are still shown.
                Collections.sort(myDataset, new Comparator<Country>() {
                    @Override
                    public int compare(Country dd1, Country dd2) {
                        return dd1.getName().compareToIgnoreCase(dd2.getName());
                    }
                });
            } catch (Exception ex){

            }

            try {
                // Clears the cached row views before notifying, so rows are rebuilt instead of
                // reused from the previous result.
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception ex){

            }

            // Hides the spinner after every task, including tasks whose load failed.
            loading.setVisibility(View.GONE);

        }

    }

}
