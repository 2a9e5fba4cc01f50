/*
 * Shows a match's starting lineups and substitutes as two lists of paired home and away players,
 * plus each side's formation, for the News set through init before the view is created.
 * onCreateView binds the formations and starts loadLineupsGame and loadBackupsGame. Each task
 * fetches a Schedule off the main thread and turns its two team player lists into LineupMatch
 * rows. It then swaps those rows, on the main thread, into the list its adapter was built on. Only
 * the lineup task drives error_block, and caught failures leave a part empty or as inflated.
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.LineupsMatchAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.LineupMatch;
import com.example.hmo.bns.models.LineupPlayer;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Schedule;

import java.util.ArrayList;

public class LineupsMatchFragment extends Fragment {

    public News news;
    private TextView hometeamFormation, awayteamFormation;
    private RecyclerView lineupslistrecyclerview, backupslistrecyclerview;
    private View error_block;
    private StaggeredGridLayoutManager mLayoutManager;
    private LineupsMatchAdapter lineupAdapter, backupAdapter;
    /**
     * Both lists are held by their adapters by reference and are changed only on the main thread,
     * in the tasks' onPreExecute and onPostExecute.
     */
    private ArrayList<LineupMatch> lineupsListData = new ArrayList<LineupMatch>();
    private ArrayList<LineupMatch> backupsListData = new ArrayList<LineupMatch>();


    public void init(News news) {
        this.news = news;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lineups_match, container, false);
        lineupslistrecyclerview = (RecyclerView) view.findViewById(R.id.lineupslistrecyclerview);
        backupslistrecyclerview = (RecyclerView) view.findViewById(R.id.backupslistrecyclerview);
        hometeamFormation = (TextView) view.findViewById(R.id.hometeamFormation);
        awayteamFormation = (TextView) view.findViewById(R.id.awayteamFormation);
        error_block = view.findViewById(R.id.error_block);


        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            lineupslistrecyclerview.setLayoutManager(mLayoutManager);
            lineupAdapter = new LineupsMatchAdapter(lineupsListData, getActivity());
            lineupslistrecyclerview.setAdapter(lineupAdapter);
        } catch (Exception e) {
        }

        try {
            // A new manager is needed because a LayoutManager can belong to only one RecyclerView;
            // after this line the field refers to the substitutes list's manager.
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            backupslistrecyclerview.setLayoutManager(mLayoutManager);
            backupAdapter = new LineupsMatchAdapter(backupsListData, getActivity());
            backupslistrecyclerview.setAdapter(backupAdapter);
        } catch (Exception e) {

        }
        try {
            // If news or its game is null the call throws, and the text is left as inflated.
            hometeamFormation.setText(news.getGame().getHomeFormation());
        } catch (Exception e) {
        }
        try {
            awayteamFormation.setText(news.getGame().getAwayFormation());
        } catch (Exception e) {
        }
        // The two loads are independent and neither reads the other's list, so their completion
        // order does not matter.
        new loadLineupsGame().execute("");
        new loadBackupsGame().execute("");


        return view;
    }


    private class loadBackupsGame extends AsyncTask<String, Integer, String> {
        private ArrayList<LineupMatch> rows = new ArrayList<LineupMatch>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Schedule backup_match = DAOG2.getBackupsMatch(getActivity(), news.getGame());
                // The row count is the larger of the two squads, so no player on the longer side
                // is dropped.
                int bSize = backup_match.getHometeam().getPlayersList().size();


                if (bSize < backup_match.getAwayteam().getPlayersList().size()) {
                    bSize = backup_match.getAwayteam().getPlayersList().size();
                }

                // Rows are built here on the worker thread and swapped into the adapter's list
                // in onPostExecute.
                rows.clear();
                // Row i pairs the i-th home and i-th away player; past the end of the shorter list
                // get(i) throws and is caught, so that side of the row stays unset. For example, 7
                // home and 5 away substitutes give 7 rows, the last two with a home player only.
                for (int i = 0; i < bSize; i++) {
                    LineupMatch l = new LineupMatch();

                    try {
                        l.setHomeplayer(backup_match.getHometeam().getPlayersList().get(i));
                    } catch (Exception e) {

                    }

                    try {
                        l.setAwayplayer(backup_match.getAwayteam().getPlayersList().get(i));
                    } catch (Exception e) {

                    }

                    rows.add(l);
                }


            } catch (Exception e) {
                // A failure fetching the schedule or reading a team's size is thrown before the
                // loop adds anything, so rows stays empty.
                e.printStackTrace();
            }


            return null;
        }


        @Override
        protected void onPostExecute(String params) {
            super.onPostExecute(params);
            try {
                // No error block for substitutes: an empty result just leaves this list blank.
                backupsListData.clear();
                backupsListData.addAll(rows);
                backupAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }


        }

    }

    private class loadLineupsGame extends AsyncTask<String, Integer, String> {
        private ArrayList<LineupMatch> rows = new ArrayList<LineupMatch>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before the recreated view's new adapter first lays out, so earlier rows are
            // not shown while the fetch runs.
            lineupsListData.clear();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Schedule lineup_match = DAOG2.getLineupsMatch(getActivity(), news.getGame());
                // Sized and filled the same way as the substitutes in loadBackupsGame.
                int lSize = lineup_match.getHometeam().getPlayersList().size();

                if (lSize < lineup_match.getAwayteam().getPlayersList().size()) {
                    lSize = lineup_match.getAwayteam().getPlayersList().size();
                }

                rows.clear();
                for (int i = 0; i < lSize; i++) {
                    LineupMatch l = new LineupMatch();

                    try {
                        l.setHomeplayer(lineup_match.getHometeam().getPlayersList().get(i));
                    } catch (Exception e) {

                    }

                    try {
                        l.setAwayplayer(lineup_match.getAwayteam().getPlayersList().get(i));
                    } catch (Exception e) {

                    }

                    rows.add(l);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }


        @Override
        protected void onPostExecute(String params) {
            super.onPostExecute(params);
            lineupsListData.clear();
            lineupsListData.addAll(rows);
            // error_block is only ever made visible here, never hidden, and only an empty lineup
            // triggers it, whatever the substitutes load returns.
            if (lineupsListData.size() == 0) {
                error_block.setVisibility(View.VISIBLE);
            }
            try {
                lineupAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }


        }

    }


}
