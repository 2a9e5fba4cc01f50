/*
 * Lists the news the user has saved. onCreate inflates the layout and highlights the "more" tab
 * button. It hides the bottom bar, reads the saved items through News.getAllsavedNews, and shows
 * either the list or the empty-state block depending on the count. A NewsAdapter is then attached
 * to the RecyclerView.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class SavedNewsActivity extends FollowingActivity {
    private RecyclerView newslistRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private NewsAdapter newsAdapter;
    /**
     * Starts as an empty list, so the size check below still works if loading the saved news
     * fails.
     */
    private ArrayList<News> newsDatset = new ArrayList<>();
    private LinearLayout blocknosavednews;
    private ImageButton icback;
    private ImageButton morebtn;
    private TextView moretxtbtn;


    public Context getActivity(){
        return this;
    }

    /**
     * The View parameter matches the signature Android requires for a layout onClick handler.
     * finish() removes this screen so going back from the search does not return here.
     */
    public void gotomultisearch(View view) {
        startActivity(new Intent(getActivity(), MultiSearchACtivity.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_news);
        newslistRecyclerView = (RecyclerView)findViewById(R.id.savednewslist);
        blocknosavednews = (LinearLayout)findViewById(R.id.blocknosavednews);
        icback = (ImageButton)findViewById(R.id.icback);
        try{
            morebtn = (ImageButton)findViewById(R.id.btnmore);
            moretxtbtn = (TextView)findViewById(R.id.textbtnmore);
            morebtn.setColorFilter(ContextCompat.getColor(getActivity(),R.color.coloractivetab), PorterDuff.Mode.SRC_IN);
            moretxtbtn.setTextColor(getResources().getColor(R.color.coloractivetab));
        }catch (Exception e){}
        Tools.hidebottombar(getActivity());
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Called on the main thread from onCreate, runOnUiThread runs the Runnable immediately, so
        // newsDatset is already filled when the size check below runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    newsDatset = News.getAllsavedNews(getActivity());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // With no saved items, the list is hidden and the empty-state block is shown.
        try{ if(newsDatset.size() > 0){
            newslistRecyclerView.setVisibility(View.VISIBLE);
            blocknosavednews.setVisibility(View.GONE);
        }else {
            newslistRecyclerView.setVisibility(View.GONE);
            blocknosavednews.setVisibility(View.VISIBLE);
        }}catch (Exception e){}
        try{
            // One span with orientation 1 (VERTICAL) lays the saved news out as a single vertical
            // column.
            mLayoutManager = new StaggeredGridLayoutManager(1, 1);
            newslistRecyclerView.setLayoutManager(mLayoutManager);
            newsAdapter = new NewsAdapter(getActivity(),newsDatset,false,1,0,null,null);
            newslistRecyclerView.setAdapter(newsAdapter);
        }catch (Exception e){
        }
    }
}
