/*
 * Reuses the edit history sheet but fetches a post comment's history; loadHistory reads this
 * class's own comment field, so that is the one to set.
 */
package com.example.hmo.bns.pops;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.HistoryComment;
import com.example.hmo.bns.models.PostComment;

import java.util.ArrayList;

/**
 * The edit history sheet for a comment on a user post.
 */
public class pop_history_post_comment extends pop_history_comment {

    public PostComment comment;

    @Override
    ArrayList<HistoryComment> loadHistory() throws Exception {
        return DAOG2.getPostCommentHistory(getActivity(), comment);
    }
}
