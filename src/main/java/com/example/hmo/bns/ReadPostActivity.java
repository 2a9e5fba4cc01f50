/*
 * Shows one post at once from the passed extra, then reloads the post, its comments and up to five
 * likers in loadingPostTask and redraws everything. The comments list and cmAdapter are shared
 * with the comment composer pop, so comments added there appear in the same list. Back navigation
 * from a push or deep link opens DashboardActivity instead of returning.
 */
package com.example.hmo.bns;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.adapters.PostCommentAdapter;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.pops.pop_share_content_addComment;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.WebPageLoader;

import java.util.ArrayList;

/**
 * One user post and its comments. The "post" extra may hold only the id (from a push), so the
 * post is loaded again with its comments and its likers, whose avatar strip opens their full list.
 * Commenting goes through pop_share_content_addComment.
 */
public class ReadPostActivity extends LoginAppCompatActivity {
    private UserContent post;
    /**
     * Set when the "notification" or "deep" extra equals "ok". Both flags change back navigation
     * and are passed on to getPostComments.
     */
    private boolean fromNotification = false;
    private boolean fromDeepLink = false;
    /**
     * Parsed from a string extra. A missing or non-numeric value leaves it at 0; any value above 0
     * scrolls to the comments after loading.
     */
    private int pingComment = 0;
    private String sharingmessage;
    /**
     * Holds only top-level comments, with replies attached to their parents. The same instance
     * goes to cmAdapter and to the pop, so it must be changed in place.
     */
    private ArrayList<PostComment> comments = new ArrayList<>();
    private PostCommentAdapter cmAdapter;
    private NestedScrollView scroll;
    private RecyclerView commentsList, likersList;
    private ArrayList<User> likers = new ArrayList<>();
    private View loading;
    private ImageView userPhoto, post_photo, link_image;
    private TextView UserName, text_timeago, content_text, link_title, total_likes, total_comments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_post);
        Intent intent = getIntent();
        post = (UserContent) intent.getSerializableExtra("post");
        sharingmessage = intent.getStringExtra("sharingmessage");
        fromNotification = "ok".equals(intent.getStringExtra("notification"));
        fromDeepLink = "ok".equals(intent.getStringExtra("deep"));
        try {
            // Integer.parseInt throws on a null or non-numeric extra; the catch keeps pingComment
            // at 0.
            pingComment = Integer.parseInt(intent.getStringExtra("pingComment"));
        } catch (Exception e) {}

        scroll = findViewById(R.id.scroll);
        loading = findViewById(R.id.loading);
        userPhoto = findViewById(R.id.userPhoto);
        UserName = findViewById(R.id.UserName);
        text_timeago = findViewById(R.id.text_timeago);
        content_text = findViewById(R.id.content_text);
        post_photo = findViewById(R.id.post_photo);
        link_image = findViewById(R.id.link_image);
        link_title = findViewById(R.id.link_title);
        total_likes = findViewById(R.id.total_likes);
        total_comments = findViewById(R.id.total_comments);
        EditText addCommentTxt = findViewById(R.id.addCommentTxt);
        commentsList = findViewById(R.id.commentsList);
        commentsList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        cmAdapter = new PostCommentAdapter(comments, this, addCommentTxt, true, null, null, null, false);
        commentsList.setAdapter(cmAdapter);
        // Lets the comments scroll with the outer NestedScrollView instead of on their own.
        ViewCompat.setNestedScrollingEnabled(commentsList, false);
        likersList = findViewById(R.id.likersList);
        likersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        addCommentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeros and an empty prefix open the composer for a new top-level comment.
                gotopopaddcomment(0, 0, "");
            }
        });
        // Draws whatever the extra holds before the network reload replaces the post.
        showPost();
        new loadingPostTask().execute();
    }

    private void showPost() {
        // One try covers every field. The first failure, such as a missing user on an id-only
        // post, stops the rest, and the earlier fields keep their new values.
        try {
            content_text.setText(post.getText());
            link_title.setText(post.getLinkTitle());
            total_likes.setText(String.valueOf(post.getLikes()));
            total_comments.setText(String.valueOf(post.getTotalComments()));
            // An empty photo URL hides the photo. An empty link URL hides both the link image and
            // its title.
            post_photo.setVisibility(post.getPhoto().isEmpty() ? View.GONE : View.VISIBLE);
            link_image.setVisibility(post.getLinkUrl().isEmpty() ? View.GONE : View.VISIBLE);
            link_title.setVisibility(post.getLinkUrl().isEmpty() ? View.GONE : View.VISIBLE);
            Glide.with(this).load(post.getPhoto()).into(post_photo);
            Glide.with(this).load(post.getLinkPhoto()).into(link_image);
            UserName.setText(post.getUser().getName());
            post.getUser().putPhoto(this, userPhoto, false);
            // The post time is stored as a numeric string and must parse as a long.
            text_timeago.setText(TimeUtils.ago(Long.parseLong(post.getTime()), this, false));
        } catch (Exception e) {}
    }

    /**
     * Opens the composer; a reply names its thread, the answered comment and the "@name: " prefix.
     */
    public void gotopopaddcomment(int subComment, int realSubComment, String text) {
        pop_share_content_addComment pop = new pop_share_content_addComment();
        pop.post = post;
        pop.subComment = subComment;
        pop.realSubComment = realSubComment;
        pop.subcommenttext = text;
        pop.cmAdapter = cmAdapter;
        pop.comments = comments;
        // Hands over the post's own comment list, which loadingPostTask refills with the top-level
        // comments.
        pop.loadedCommets = post.getComments();
        // Skips showing the dialog on an activity that is closing.
        if (!isFinishing()) pop.show(getFragmentManager(), "");
    }

    public void openLink(View view) {
        Intent intent = new Intent(this, WebPageLoader.class);
        intent.putExtra("url", post.getLinkUrl());
        startActivity(intent);
    }

    public void sharePost(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, sharingmessage);
        intent.putExtra(Intent.EXTRA_TEXT, post.sharingLink());
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_post)));
        // Reports the share right after the chooser opens, whether or not the user finishes
        // sharing.
        DAOG2.partagePost(post.getId(), this);
    }

    @Override
    public void onBackPressed() {
        // Opened from a push or a link, back starts the dashboard and closes this screen instead
        // of popping the back stack.
        if (fromNotification || fromDeepLink) {
            startActivity(new Intent(this, DashboardActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reloads the post, then its comments: top-level ones are listed, replies go to their thread.
     */
    private class loadingPostTask extends AsyncTask<String, Integer, String> {
        /**
         * Starts empty, so a failed comments fetch ends with an empty list rather than stale
         * comments.
         */
        private ArrayList<PostComment> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Each fetch has its own try, so one failure doesn't stop the others. If details
                // fail, post keeps its earlier value.
                post = DAOG2.getPostDetails(post.getId(), ReadPostActivity.this);
            } catch (Exception e) {}
            try {
                loaded = DAOG2.getPostComments(post.getId(), ReadPostActivity.this, fromNotification, fromDeepLink);
            } catch (Exception e) {}
            try {
                // The limit 5 caps the likers fetched. They are appended, not replacing the list,
                // and this task runs once from onCreate.
                likers.addAll(DAOG2.getUserlikedPost(ReadPostActivity.this, post, 5));
            } catch (Exception e) {}
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loading.setVisibility(View.GONE);
            showPost();
            likersList.setAdapter(new UserListAdapter(likers, ReadPostActivity.this, null, 1, post, null, null));
            comments.clear();
            // The post's comment list is cleared and refilled alongside comments, so the pop sees
            // the same top-level set.
            post.getComments().clear();
            // First pass: comments with subcomment 0 are top-level.
            for (PostComment c : loaded) {
                if (c.getSubcomment() == 0) {
                    comments.add(c);
                    post.getComments().add(c);
                }
            }
            // Second pass attaches each reply to the top-level comment whose id equals its
            // subcomment. For example, a reply with subcomment 7 goes under comment 7. A reply
            // whose parent is not in the list is dropped.
            for (PostComment c : loaded) {
                for (PostComment parent : comments) {
                    if (c.getSubcomment() == parent.getId()) parent.addSubcomment(c);
                }
            }
            cmAdapter.notifyDataSetChanged();
            if (pingComment > 0) {
                // Posted to run after layout, so commentsList.getTop() reflects the newly bound
                // comments.
                scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll.smoothScrollTo(0, commentsList.getTop());
                    }
                });
            }
        }
    }
}
