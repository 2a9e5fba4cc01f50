package com.example.hmo.bns;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

/**
 * The signed-in user's conversations: a row opens MessagingActivity with that user, a swipe
 * deletes the conversation.
 */
public class MessagesACtivity extends MyAppCompatActivity {
    private static final int PAGE = 20;
    private RecyclerView usersRecyclerView;
    private UserListAdapter userAdapter;
    private ArrayList<User> users = new ArrayList<>();
    private ProgressBar loading;
    private View error_block;
    private boolean taskCurrentlyLoading = false;

    public Activity getActivity() {
        return this;
    }

    private void displayError(int title, int message, int icon) {
        error_block.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.error_first_text)).setText(title);
        ((TextView) findViewById(R.id.error_description_text)).setText(message);
        ((ImageView) findViewById(R.id.ic_error)).setImageResource(icon);
    }

    /**
     * The server's "limit" is a row count, so each page asks for PAGE more rows than are shown
     * and replaces the list.
     */
    private class loadingConversationsTask extends AsyncTask<String, Integer, String> {
        private ArrayList<User> fetched;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading = true;
            if (users.isEmpty()) loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                fetched = DAOG2.getFriendsListMessages(getActivity(), User.getUser(getActivity(), true), users.size() + PAGE, 0);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (fetched != null) {
                users.clear();
                users.addAll(fetched);
                userAdapter.notifyDataSetChanged();
            }
            loading.setVisibility(View.GONE);
            if (users.isEmpty()) {
                if (fetched == null) displayError(R.string.error, R.string.error_no_connexion, R.drawable.icon_bad_request);
                else displayError(R.string.no_result, R.string.no_result_found_desc, R.drawable.icon_no_news);
            }
            taskCurrentlyLoading = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        setTitle(R.string.messages);
        usersRecyclerView = findViewById(R.id.my_list);
        loading = findViewById(R.id.loading);
        error_block = findViewById(R.id.error_block);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        usersRecyclerView.setLayoutManager(mLayoutManager);
        userAdapter = new UserListAdapter(users, getActivity(), null, 0, null, null, null);
        usersRecyclerView.setAdapter(userAdapter);
        usersRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!taskCurrentlyLoading) new loadingConversationsTask().execute();
            }
        });
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                DAOG2.deleteconversation(getActivity(), users.remove(viewHolder.getAdapterPosition()));
                userAdapter.notifyDataSetChanged();
            }
        }).attachToRecyclerView(usersRecyclerView);
        new loadingConversationsTask().execute();
    }
}
