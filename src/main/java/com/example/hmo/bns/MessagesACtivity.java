/*
 * Lists conversations through MyListActivity's scroll paging, with replace set so each fetch
 * brings back the whole list, one page longer, and swaps it in; a swipe either way deletes that
 * conversation and drops its row.
 */
package com.example.hmo.bns;

import android.os.Bundle;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

/**
 * The signed-in user's conversations: a row opens MessagingActivity with that user, a swipe
 * deletes the conversation.
 */
public class MessagesACtivity extends MyListActivity<User> {
    private static final int PAGE = 20;

    /**
     * The server's "limit" is a row count, so each page asks for PAGE more rows than are shown
     * and replaces the list.
     */
    @Override
    protected ArrayList<User> fetch() {
        // The offset is always 0, so with 20 rows shown the request is for 40 rows from the start.
        return DAOG2.getFriendsListMessages(getActivity(), User.getUser(getActivity(), true), items.size() + PAGE, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        setTitle(R.string.messages);
        // Set before showList, which starts the first load; otherwise each full list would be
        // appended after the rows already shown.
        replace = true;
        showList(new UserListAdapter(items, getActivity(), null, 0, null, null, null));
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Rows cannot be dragged; only the swipe directions above act.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The User removed from items is the one passed for deletion, so the row that
                // disappears and the conversation deleted are always the same.
                DAOG2.deleteconversation(getActivity(), items.remove(viewHolder.getAdapterPosition()));
                adapter.notifyDataSetChanged();
            }
        }).attachToRecyclerView(list);
    }
}
