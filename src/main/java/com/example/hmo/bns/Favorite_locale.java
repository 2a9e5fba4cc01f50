/*
 * Lists the user's followed local cities in a one-column RecyclerView, or shows the no-local block
 * when there are none. onCreate highlights the more tab, hides the bottom bar, loads the cities
 * via City.getfollowedLocalCities, then sets visibility and attaches LocalCityAdapter to the
 * loaded list; gotomultisearch opens MultiSearchACtivity and closes this screen.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.LocalCityAdapter;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class Favorite_locale extends BottomBarAppCompatActivity {
    private ArrayList<City> myDataset = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LocalCityAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ImageButton icback;
    private LinearLayout blocknolocal;
    private Button btn_chooselocal;
    private ImageButton morebtn;
    private TextView moretxtbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_locale);
        mRecyclerView = (RecyclerView) findViewById(R.id.localcitylist);
        icback = findViewById(R.id.icback);
        blocknolocal = findViewById(R.id.blocknolocal);
        btn_chooselocal = findViewById(R.id.btn_chooselocal);
        // The tab colouring is wrapped in a try so a layout without these views still loads.
        try {
            morebtn = (ImageButton) findViewById(R.id.btnmore);
            moretxtbtn = (TextView) findViewById(R.id.textbtnmore);
            morebtn.setColorFilter(ContextCompat.getColor(getActivity(), R.color.coloractivetab), PorterDuff.Mode.SRC_IN);
            moretxtbtn.setTextColor(getResources().getColor(R.color.coloractivetab));
        } catch (Exception ex) {

        }
        Tools.hidebottombar(getActivity());
        try {
            btn_chooselocal.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.arrow_right_city, 0);
        } catch (Exception e) {

        }
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // onCreate runs on the UI thread, so runOnUiThread executes this Runnable at once and
        // myDataset is filled before the size check below; a failed load leaves the empty list in
        // place.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    myDataset = City.getfollowedLocalCities(getActivity(),0);
                }catch (Exception e){

                }
            }
        });
        try {
            // Visibility is decided only here, from the list size at creation time.
            if (myDataset.size() > 0) {
                blocknolocal.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                blocknolocal.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The adapter gets the list assigned above, so the load must come first.
            mAdapter = new LocalCityAdapter(myDataset, getActivity());
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {

        }
    }

    /**
     * Gives the calls above this activity as their Context.
     */
    public Context getActivity() {
        return Favorite_locale.this;
    }

    public void gotomultisearch(View view) {
        Intent intent = new Intent(getActivity(),
                MultiSearchACtivity.class);
        startActivity(intent);
        // finish() closes this screen, so back from the search does not return here.
        finish();
    }
}
