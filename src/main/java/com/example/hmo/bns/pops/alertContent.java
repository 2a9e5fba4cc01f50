/*
 * Shows a bottom sheet whose rows come from OptionDialog.getOptionsBannSource, and hands each
 * public field plus this fragment to OptionDialogAdapter, which runs the row actions. The caller
 * must set those fields before showing, because onCreateDialog reads them once when it builds the
 * adapter and does not read them again.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.MultisearchAdapter;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.OptionDialogAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionDialog;
import com.example.hmo.bns.models.SearchItem;

import java.util.ArrayList;

public class alertContent extends DialogFragment {

    private StaggeredGridLayoutManager mLayoutManager;
    private OptionDialogAdapter mAdapter;
    public NewsAdapter adaper;
    public News news;
    public SearchItem searchitem;
    public MultisearchAdapter multisearchAdapter;
    /**
     * Cleared before each fill, so a recreated dialog does not list the options twice.
     */
    private ArrayList<OptionDialog> myDataset = new ArrayList<>();
    private RecyclerView mRecyclerView;
    public ArrayList<News> mDataset;
    /**
     * fromactivity and multisearch are passed unchanged to the adapter. This class does not branch
     * on them.
     */
    public int fromactivity = 0;
    public ArrayList<SearchItem> multiSearchDataset;
    public int multisearch = 0;
    /**
     * Read only by getOptionsBannSource when it builds the rows.
     */
    public int showfontsize = 0;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lWindowParams);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_banne_news_source);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.optionDialogListRecyclerView);

        myDataset.clear();
        myDataset.addAll(OptionDialog.getOptionsBannSource(getActivity(),showfontsize));
        mLayoutManager = new StaggeredGridLayoutManager(1, 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // This fragment, the news item, the caller's lists and adapters all go to the adapter.
        // Nothing else here uses them.
        mAdapter = new OptionDialogAdapter(myDataset, getActivity(),this,news,adaper,mDataset,fromactivity,multisearchAdapter,multiSearchDataset,multisearch,searchitem);
        mRecyclerView.setAdapter(mAdapter);

        // Skipped when the host activity is finishing.
        if(!getActivity().isFinishing()){
            dialog.show();
        }
        return dialog;

    }



}
