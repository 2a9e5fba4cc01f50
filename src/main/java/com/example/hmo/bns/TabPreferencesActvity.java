/*
 * Lets the user reorder navigation tabs by dragging rows in a vertical list. onCreate fills
 * tabslist from TabsNavigation.getTabs and dbtabslist from DBS.getalltabs. It then wires the
 * adapter and an ItemTouchHelper to the same tabslist and starts loadingTabsTask. That task
 * fetches topics off the UI thread and appends them as hidden topic tabs. It copies each stored
 * order onto tabs with a matching id, sorts by order, removes id -1 entries and refreshes the
 * adapter, which calls back into onStartDrag to begin a drag.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.TabNavAdapter;
import com.example.hmo.bns.adapters.helper.EditItemTouchHelperCallback;
import com.example.hmo.bns.adapters.helper.OnStartDragListener;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.TabsNavigation;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TabPreferencesActvity extends BottomBarAppCompatActivity implements OnStartDragListener {
    private RecyclerView tabsRecyclerView;
    private TabNavAdapter tAdapter;
    /**
     * The adapter, the touch-helper callback and the loading task all work on this one instance,
     * so changes made here show in the list after notifyDataSetChanged.
     */
    private ArrayList<TabsNavigation> tabslist = new ArrayList<>();
    /**
     * Stored tab records; only their ids and order values are read, to override the order of tabs
     * with the same id.
     */
    private ArrayList<TabsNavigation> dbtabslist = new ArrayList<>();
    private ArrayList<TabsNavigation> tmptabslist = new ArrayList<>();
    /**
     * Replaced wholesale by the background fetch; if that fetch throws it stays empty and no topic
     * tabs are added.
     */
    private ArrayList<Topic> topicslist = new ArrayList<>();
    ItemTouchHelper itemTouchHelper;
    private ImageButton icback;

    public Context getActivity(){return this;}

    @Override
    public void onBackPressed() {
        // After the default back handling, DashboardActivity is opened explicitly; an exception
        // from starting it is swallowed.
        super.onBackPressed();
        try {
            startActivity(new Intent(getActivity(), DashboardActivity.class));
        }catch(Exception e){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_preferences_actvity);
        tabsRecyclerView = (RecyclerView) findViewById(R.id.tabslist);
        tabslist.addAll(TabsNavigation.getTabs(getActivity()));
        dbtabslist.addAll(DBS.getalltabs());
        icback = findViewById(R.id.icback);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        try{
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false);
            tabsRecyclerView.setLayoutManager(layoutManager);
            // Passing this as the listener lets the adapter's rows trigger onStartDrag.
            tAdapter = new TabNavAdapter(tabslist,getActivity(),this);
            // The callback gets the same tabslist as the adapter, so the moves it makes reorder
            // the list the adapter shows.
            ItemTouchHelper.Callback callback = new EditItemTouchHelperCallback(tAdapter,tabslist);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(tabsRecyclerView);
            tabsRecyclerView.setAdapter(tAdapter);
        }catch (Exception e){}
        // Started after the adapter is set, so the topic tabs appended in onPostExecute appear
        // through notifyDataSetChanged.
        new loadingTabsTask().execute();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Relies on itemTouchHelper having been created in the try block of onCreate.
        itemTouchHelper.startDrag(viewHolder);
    }

    private class loadingTabsTask extends AsyncTask<String,Integer,String> {

        @Override
        protected void onPreExecute() { super.onPreExecute(); }
        @Override
        protected String doInBackground(String... params) {
            try{
                // Runs off the UI thread; on an exception topicslist keeps its previous contents.
                topicslist = DAOG2.getTopicsTab(getActivity());
            }catch (Exception e){ }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            for(Topic data : topicslist){
                TabsNavigation tab = new TabsNavigation();
                tab.setId(data.getId());
                tab.setTitle(data.getTitle());
                tab.setIstopic(true);
                // Topic tabs start hidden with order 10; a stored record with the same id replaces
                // that order below.
                tab.setOrdertab(10);
                tab.setIshide(true);
                tabslist.add(tab);
            }
            /// get order indexing , remove inner categories id = -1;
            for(int i=0; i< tabslist.size(); i++)
            {
                // For each tab, every stored record with an equal id sets its order, so the last
                // match wins. For example, topic tab id 5 with a stored order of 2 ends with order
                // 2 instead of 10.
                for(int j=0; j<dbtabslist.size(); j++)
                {
                    if(dbtabslist.get(j).getId()==tabslist.get(i).getId())
                    {
                        tabslist.get(i).setOrdertab(dbtabslist.get(j).getOrdertab());
                    }
                }
            }
            Collections.sort(tabslist, new Comparator<TabsNavigation>() {
                @Override
                public int compare(TabsNavigation p1, TabsNavigation p2) {
                    // Ascending by order: orders 1, 10, 3 sort as 1, 3, 10. Collections.sort is
                    // stable, so tabs with equal orders keep the order in which they were added.
                    return p1.getOrdertab() - p2.getOrdertab(); // Ascending
                }

            });
            // Scans by index and removes entries whose id is -1 from the shared list before the
            // refresh.
            for(int i=0; i< tabslist.size(); i++){
                if(tabslist.get(i).getId()==-1){
                    tabslist.remove(tabslist.get(i));
                }
            }
            try{ tAdapter.notifyDataSetChanged(); }catch(Exception e){}
        }
    }
}
