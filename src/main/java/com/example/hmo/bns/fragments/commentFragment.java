/*
 * Lists the comments of one news item, with a "comment too" prompt when comments exist and a "be
 * the first" prompt when none do. init supplies the News and the comment EditText that
 * CommentAdapter receives, so it must be called before the view is created. One load runs per view
 * creation, and updateListView lets the caller append a comment the user just posted.
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class commentFragment extends Fragment {
    private ArrayList<Comment> comments = new ArrayList<>();
    private RecyclerView cmRecyclerView;
    private StaggeredGridLayoutManager cmLayoutManager;
    public CommentAdapter cmAdapter;
    private EditText addCommentTxt;
    /**
     * Starts as a new News so the field is not null when init is never called.
     */
    public News news = new News();
    private TextView CommentYouTooBtn, beTheFirstToCommentBtn;
    private View CommentYouTooZone, beTheFirstToCommentZone, pointer;
    private ProgressBar loading;

    /**
     * Must be called before onCreateView, since the adapter is built there with addCommentTxt and
     * news.
     */
    public void init(News news, EditText addCommentTxt){
        this.news = news; this.addCommentTxt = addCommentTxt;}

    @Override
    public void onCreate(Bundle savedInstanceState){ super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_video_comment, container, false);

        this.CommentYouTooZone = (View)rootView.findViewById(R.id.CommentYouTooZone);
        this.CommentYouTooBtn = (TextView)rootView.findViewById(R.id.CommentYouTooBtn);
        this.beTheFirstToCommentZone = (View)rootView.findViewById(R.id.beTheFirstToCommentZone);
        this.beTheFirstToCommentBtn = (TextView)rootView.findViewById(R.id.beTheFirstToCommentBtn);
        this.pointer = (View)rootView.findViewById(R.id.pointer);
        this.loading = (ProgressBar) rootView.findViewById(R.id.loading);

        this.cmRecyclerView = (RecyclerView)rootView.findViewById(R.id.commentsList);
        this.cmLayoutManager = new StaggeredGridLayoutManager(1 ,1);
        this.cmRecyclerView.setLayoutManager(this.cmLayoutManager);
                // The adapter receives the shared comments list, the EditText and the News;
                // changes to comments appear after notifyDataSetChanged.
                this.cmAdapter = new CommentAdapter(this.comments, getActivity(), this.addCommentTxt, true, null, null, null, false, false, news);
        this.cmRecyclerView.setAdapter(this.cmAdapter);
        // Uses the comments already carried by the News to show the "comment too" prompt before
        // the fetch returns; the task sets both zones again once it loads.
        if(this.news.getComments().size() > 0) {
            this.CommentYouTooZone.setVisibility(View.VISIBLE);
            this.beTheFirstToCommentZone.setVisibility(View.GONE);
        }
        new loadingCommentsTask().execute();

        return rootView;
    }
    /**
     * Adds a comment on the UI thread; a load in progress appends the fetched comments after it.
     */
    public void updateListView(Comment cmnt){
        this.comments.add(cmnt);
        // The adapter shares the comments list, so the new comment shows at the end.
        this.cmAdapter.notifyDataSetChanged();
    }


    private class loadingCommentsTask extends AsyncTask<String, Integer, String>{
        /**
         * Held until onPostExecute so the shared list is only changed on the UI thread.
         */
        private final ArrayList<Comment> loaded = new ArrayList<>();
        @Override
        protected String doInBackground(String... strings) {
            try {
                // Fetches off the UI thread; the list is cleared in onPreExecute and refilled in
                // onPostExecute, so every full load replaces the list instead of appending to it.
                loaded.addAll(DAOG2.getNewsComments(news.getId(), getActivity(), false, false));
            }catch (Exception exception){ exception.printStackTrace(); }
            return null;
        }
        protected void onPostExecute(String s){
            super.onPostExecute(s);
            comments.addAll(loaded);
            cmRecyclerView.getRecycledViewPool().clear();
            cmAdapter.notifyDataSetChanged();
            // After a load, exactly one prompt zone is visible: zero comments shows the
            // be-the-first zone, one or more shows the comment-too zone.
            if(comments.size() == 0){
                beTheFirstToCommentZone.setVisibility(View.VISIBLE);
                CommentYouTooZone.setVisibility(View.GONE);
            }
            if(comments.size() > 0){
                CommentYouTooZone.setVisibility(View.VISIBLE);
                beTheFirstToCommentZone.setVisibility(View.GONE);
            }
            // onLoadMore is empty, so reaching the end of the list loads nothing further.
            cmRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(cmLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {}
            });
            loading.setVisibility(View.GONE);
        }
        /**
         * Runs on the UI thread before doInBackground, so the list is emptied and the spinner
         * shown before any fetch starts.
         */
        protected void onPreExecute(){
            super.onPreExecute();
            comments.clear();
            cmAdapter.notifyDataSetChanged();
            loading.setVisibility(View.VISIBLE);
        }
    }
}
