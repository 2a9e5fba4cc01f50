/*
 * Lists the users tied to one comment for a given int type, loading them in the background and
 * offering a retry. createInstance sets comment and type on the fields, and onCreateView builds
 * the list around userlist, wires the try-again button to refreall and starts the first
 * loadingUsersTask. Each task shows the progress bar and fetches into its own list off the main
 * thread. Back on the main thread it swaps that result into userlist, refreshes the adapter and
 * shows the error block when nothing came back.
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserLikeCommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class LikeDislikeFragment extends Fragment {
    public UserLikeCommentAdapter uAdapter;
    public Comment comment;
    public int type;
    private RecyclerView cmRecyclerView;
    private StaggeredGridLayoutManager cmLayoutManager;
    private View errorblock;
    private ProgressBar loading;
    /**
     * Backs uAdapter by reference and is only modified on the main thread, in refreall and
     * onPostExecute.
     */
    private ArrayList<User> userlist = new ArrayList<User>();
    private Button tryagain_btn;
    private TextView typeliketext;


    /**
     * The comment and type stored here are what onCreateView passes to the adapter and the loader,
     * so they must be set before the view is created.
     */
    public static LikeDislikeFragment createInstance(Comment comment, int type) {
        LikeDislikeFragment fragment = new LikeDislikeFragment();
        fragment.comment = comment;
        fragment.type = type;

        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_likedislike, container, false);

        cmRecyclerView = (RecyclerView) view.findViewById(R.id.userlikecommentList);
        loading = (ProgressBar) view.findViewById(R.id.loading);
        errorblock = view.findViewById(R.id.error_block);
        tryagain_btn = (Button) view.findViewById(R.id.tryagain_btn);
        typeliketext = (TextView) view.findViewById(R.id.typeliketext);

        cmLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        cmRecyclerView.setLayoutManager(cmLayoutManager);

        uAdapter = new UserLikeCommentAdapter(userlist, getActivity(), type);

        cmRecyclerView.setAdapter(uAdapter);

        tryagain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreall();
            }
        });
        new loadingUsersTask().execute("");

        return view;

    }

    /**
     * Empties the list and notifies the adapter right away, so old rows vanish while the reload
     * runs. It then starts a new task object, because an AsyncTask instance can be executed only
     * once.
     */
    public void refreall() {
        userlist.clear();
        uAdapter.notifyDataSetChanged();
        new loadingUsersTask().execute("");
    }

    private class loadingUsersTask extends AsyncTask<String, Integer, String> {
        private ArrayList<User> fetched = new ArrayList<User>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            // Hiding the error block at the start of each load keeps a retry from still showing
            // the previous empty result.
            errorblock.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Fetched into a separate list; the bound list is replaced on the main thread in
                // onPostExecute because the first load from onCreateView does not clear it.
                fetched.addAll(DAOG2.getUsersLikeComment(getActivity(), comment, type));

            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }


        @Override
        protected void onPostExecute(String params) {
            super.onPostExecute(params);


            userlist.clear();
            userlist.addAll(fetched);
            // Drops cached row views before the refresh, so rows are bound into newly created
            // holders rather than reused ones.
            cmRecyclerView.getRecycledViewPool().clear();
            uAdapter.notifyDataSetChanged();

            if (userlist.size() == 0) {
                errorblock.setVisibility(View.VISIBLE);

            } else {
                errorblock.setVisibility(View.GONE);


            }

            // scroll event
            cmRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(cmLayoutManager, 7) {
                // onLoadMore is empty, so reaching the end of the list loads nothing more;
                // addOnScrollListener adds instead of replacing, so every finished load, retries
                // included, attaches one more such listener.
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                }
            });
            loading.setVisibility(View.GONE);
        }

    }


}
