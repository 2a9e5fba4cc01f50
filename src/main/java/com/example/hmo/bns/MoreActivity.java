/*
 * Shows the "more" tab screen: it tints its own bottom bar button and label in the active-tab
 * colour, lists the options from MoreOptions.getSettings in a single-column RecyclerView, then
 * records the user's last connection and an analytics event.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.MoreOptionsAdapter;
import com.example.hmo.bns.models.MoreOptions;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class MoreActivity extends BottomBarAppCompatActivity {
    private ImageButton morebtn;
    private TextView moretxtbtn;

    public MoreOptionsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<MoreOptions> myDataset;
    private View bottomnav;

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        this.morebtn = (ImageButton)findViewById(R.id.btnmore);
        this.moretxtbtn = (TextView)findViewById(R.id.textbtnmore);

        // SRC_IN keeps the icon's shape and replaces its colour with the active-tab colour,
        // marking this tab as selected.
        this.morebtn.setColorFilter(ContextCompat.getColor(this.getActivity(), R.color.coloractivetab), PorterDuff.Mode.SRC_IN);
        this.moretxtbtn.setTextColor(getResources().getColor(R.color.coloractivetab));

        Tools.hidebottombar(this.getActivity());

        myDataset = MoreOptions.getSettings(this);
        bottomnav = findViewById(R.id.bottomnav);
        mRecyclerView = (RecyclerView) findViewById(R.id.settingsListRecyclerView);

        // One span with orientation 1, which is VERTICAL, so the options form a single vertical
        // list.
        mLayoutManager =new StaggeredGridLayoutManager(1,1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MoreOptionsAdapter(myDataset,this.getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // Called on every creation of this screen, along with the analytics event below.
        User.lastConnect(this);
        Tools.trackFirebase(this.getActivity(),"More options activity","open");

    }


}
