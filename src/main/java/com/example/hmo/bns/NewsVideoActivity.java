/*
 * Holds the state both news screens share. onCreate reads the news and the notification, deep-link
 * and pingComment extras; the subclass then calls setcontentviewlayout, and loadallcomments runs a
 * background task that rebuilds the comment tree on news and hands display to
 * loadMoreOrAllComments. news.getComments() holds the full tree while displayedComments holds what
 * is visible, and the composer is given both along with the adapter. The camera and gallery
 * pickers start activities whose photo, once back through the inherited result hooks, is forwarded
 * to the open composer.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.Pop_WebPageLoader;
import com.example.hmo.bns.pops.pop_addComment;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * Base of ReadNewsActivity and VideoActivity: reads the news extras, binds the views both screens
 * share, loads the comments of the news and opens the comment composer (pop_addComment). The
 * photo picked for a comment comes back through LoginAppCompatActivity's result hooks.
 */
public class NewsVideoActivity extends LoginAppCompatActivity {
    /**
     * Read once in onCreate from the serialized "news" extra; the reading, sharing and comment
     * code below all use it.
     */
    News news;
    boolean fromNotification = false;
    boolean fromDeepLink = false;
    User currentUser;
    /**
     * Handed to the page loader as its sharing text; nothing here sets it, so it stays empty
     * unless a subclass does.
     */
    String shareMessage = "";
    NestedScrollView scrollView;
    View commentsListContainer, commentListBlock, loadMoreZone, loadButtonBlock, commentsProgressBar;
    View readFromSourceBlock, sourceRectBlock, paidIcon, trustedIcon;
    ImageView hideCommentButton, newsImage, sourceIcon, sourceIcon2, sourceLogoIcon, likeIcon, dislikeIcon;
    public TextView detailsText;
    TextView titleText, timeAgoText, likeCountText, dislikeCountText, sourceNameText, sourceNameText2;
    TextView sourceDomainText, loadMoreText, commentsCountText;
    RecyclerView commentsList;
    StaggeredGridLayoutManager staggeredLayoutManager;
    CommentAdapter commentAdapter;
    /**
     * The visible comments; refilled in place and never reassigned, because the composer is given
     * this same object.
     */
    ArrayList<Comment> displayedComments = new ArrayList<>();
    ArrayList<Comment> myReplies = new ArrayList<>();
    /**
     * pingCommentId starts as the comment named by the intent; when that comment is a reply, the
     * comment task moves the id to its top comment and keeps the reply's id in
     * previousPingCommentId, and pingComment becomes the matching top comment.
     */
    Comment pingComment;
    int pingCommentId = 0;
    int previousPingCommentId = 0;
    boolean firstCommentsLoad = false;
    boolean showComments = false;
    public int subComment = 0;
    public int realSubComment = 0;
    /**
     * The last composer opened; the photo hooks forward to it, so a photo can only be handled
     * after gotopopaddcomment has run.
     */
    private pop_addComment popAddComment;
    /**
     * The MediaStore entry the camera writes into, kept until putcameraphoto passes it on.
     */
    private Uri cameraImageUri;

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        news = (News) intent.getSerializableExtra("news");
        // Only the exact value "ok" counts; a missing extra gives false.
        fromNotification = "ok".equals(intent.getStringExtra("notification"));
        fromDeepLink = "ok".equals(intent.getStringExtra("deep"));
        // A missing or non-numeric pingComment extra makes parseInt throw, leaving pingCommentId
        // at 0.
        try {
            pingCommentId = Integer.parseInt(intent.getStringExtra("pingComment"));
        } catch (Exception e) {}
        currentUser = User.getUser(this, true);
    }

    /**
     * Binds the shared views; the subclasses call it right after setContentView.
     */
    public void setcontentviewlayout() {
        scrollView = findViewById(R.id.scroll);
        commentsListContainer = findViewById(R.id.listcomments);
        commentListBlock = findViewById(R.id.commentListBlock);
        hideCommentButton = findViewById(R.id.hideCommentButton);
        loadMoreZone = findViewById(R.id.loadMoreZone);
        loadMoreText = findViewById(R.id.loadMoreText);
        loadButtonBlock = findViewById(R.id.loadButtonBlock);
        commentsProgressBar = findViewById(R.id.commentsProgressBar);
        commentsCountText = findViewById(R.id.commentsCountText);
        titleText = findViewById(R.id.titleText);
        detailsText = findViewById(R.id.detailsText);
        timeAgoText = findViewById(R.id.timeAgoText);
        newsImage = findViewById(R.id.newsImage);
        likeIcon = findViewById(R.id.likeIcon);
        dislikeIcon = findViewById(R.id.dislikeIcon);
        likeCountText = findViewById(R.id.likeCountText);
        dislikeCountText = findViewById(R.id.dislikeCountText);
        sourceIcon = findViewById(R.id.sourceIcon);
        sourceIcon2 = findViewById(R.id.sourceIcon2);
        sourceNameText = findViewById(R.id.sourceNameText);
        sourceNameText2 = findViewById(R.id.sourceNameText2);
        sourceDomainText = findViewById(R.id.sourceDomainText);
        sourceLogoIcon = findViewById(R.id.sourceLogoIcon);
        trustedIcon = findViewById(R.id.trustedIcon);
        paidIcon = findViewById(R.id.paidIcon);
        sourceRectBlock = findViewById(R.id.sourceRectBlock);
        readFromSourceBlock = findViewById(R.id.readFromSourceBlock);
        View addCommentBlock = findViewById(R.id.addCommentBlock);
        // One listener serves the five clickable views, told apart by identity; the only view not
        // matched above is the add-comment block, which opens the composer.
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == readFromSourceBlock) continueReading(view);
                else if (view == hideCommentButton) hidecomment(view);
                else if (view == loadMoreZone) loadMoreComments(view);
                else if (view == loadButtonBlock) loadAllComments(view);
                else displaypopaddcomment();
            }
        };
        // Views absent from a subclass's layout come back null and are skipped.
        for (View v : new View[]{readFromSourceBlock, hideCommentButton, loadMoreZone, loadButtonBlock, addCommentBlock}) {
            if (v != null) v.setOnClickListener(clicks);
        }
        try {
            // Comments the user chose to hide start hidden; the hide button shows them again.
            if (Tools.isHideComment(this)) {
                commentListBlock.setVisibility(View.GONE);
                hideCommentButton.setImageResource(R.drawable.ic_show_comment);
            }
        } catch (Exception e) {}
    }

    /**
     * Opens the news page: in the in-app page loader, or in the browser the user chose in the
     * settings.
     */
    public void continueReading(View view) {
        try {
            // The read is recorded before either way of opening the page.
            DAOG2.userReadNews(getActivity(), news);
            // A browser choice above 0 opens the link through Tools.openLink and skips the in-app
            // loader.
            if (Tools.getdefautBrowser(getActivity()) > 0) {
                Tools.openLink(getActivity(), news.getUrl(), 0);
                return;
            }
            Pop_WebPageLoader pop = new Pop_WebPageLoader();
            pop.pagelink = news.getUrl();
            pop.news = news;
            pop.totalcomments = news.getComments().size();
            pop.sharingmessage = shareMessage;
            pop.fromNotification = fromNotification;
            if (!isFinishing()) pop.show(getFragmentManager(), "");
        } catch (Exception e) {}
    }

    public void newsLiked() {
        setReactionIcons(R.drawable.ic_like_news_red, R.drawable.ic_dislike_news);
    }

    public void newsDisLiked() {
        setReactionIcons(R.drawable.ic_like_news, R.drawable.ic_dislike_news_red);
    }

    public void newsNotLiked() {
        setReactionIcons(R.drawable.ic_like_news, R.drawable.ic_dislike_news);
    }

    /**
     * Both icons are set every time, so moving from like to dislike also clears the other red
     * icon.
     */
    private void setReactionIcons(int like, int dislike) {
        try {
            likeIcon.setImageResource(like);
            dislikeIcon.setImageResource(dislike);
        } catch (Exception e) {}
    }

    public void shareTwitter(Activity activity, String text, String url, String via, String hashtags) {
        // Each part is encoded on its own; text "a b" becomes "a%20b", so spaces or ampersands in
        // the text cannot split the query.
        String tweet = "https://twitter.com/intent/tweet?text=" + Uri.encode(text) + "&url=" + Uri.encode(url)
                + "&via=" + Uri.encode(via) + "&hashtags=" + Uri.encode(hashtags);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tweet)));
        // Recorded only after startActivity returns; if it throws, the share is not counted.
        DAOG2.partageNews(news.getId(), activity);
    }

    public void shareWhatsapp(Activity activity, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // setPackage limits the target to WhatsApp; if it is not installed, startActivity throws
        // ActivityNotFoundException before the share is recorded.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(intent);
        DAOG2.partageNews(news.getId(), activity);
    }

    public void scrollToView(final NestedScrollView scroll, final View view) {
        // Posted so the scroll runs after pending layout, when view.getTop() holds its laid-out
        // position.
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.smoothScrollTo(0, view.getTop());
            }
        });
    }

    public void loadallcomments() {
        // Each call starts a new task that fetches and rebuilds the whole comment tree.
        new loadingCommentsTask().execute();
    }

    public void loadMoreComments(View v) {
        loadMoreOrAllComments(7);
    }

    public void loadAllComments(View v) {
        loadMoreOrAllComments(0);
    }

    /**
     * The article screen lists every comment; VideoActivity pages them by count.
     */
    public void loadMoreOrAllComments(int count) {
        // Refilled in place rather than replaced, since the composer holds this same list object.
        displayedComments.clear();
        displayedComments.addAll(news.getComments());
        commentAdapter.notifyDataSetChanged();
    }

    public void hidecomment(View view) {
        // Only flips the block's visibility; the hide setting read in setcontentviewlayout is not
        // changed.
        commentListBlock.setVisibility(commentListBlock.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void refreshBlockCommentsHeader(int size) {
        try {
            commentsCountText.setText(String.valueOf(size));
        } catch (Exception e) {}
    }

    public void TrackNews(News n, int type) {
        News.TrackNews(getActivity(), n, type);
    }

    public void displaypopaddcomment() {
        // Sub 0, realSub 0 and an empty prefix stand for a top-level comment.
        gotopopaddcomment(0, 0, "");
    }

    /**
     * Opens the composer; a reply names its thread (sub), the answered comment (realSub) and the
     * "@name: " prefix.
     */
    public void gotopopaddcomment(int sub, int realSub, String text) {
        popAddComment = new pop_addComment();
        popAddComment.setNews(news);
        popAddComment.subComment = sub;
        popAddComment.realSubComment = realSub;
        popAddComment.subcommenttext = text;
        // The composer gets the adapter, the visible list and the full tree, the same objects this
        // screen holds.
        popAddComment.cmAdapter = commentAdapter;
        popAddComment.comments = displayedComments;
        popAddComment.loadedCommets = news.getComments();
        if (!isFinishing()) popAddComment.show(getFragmentManager(), "");
    }

    public void takephoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        // insert reserves a MediaStore entry first; its Uri goes in EXTRA_OUTPUT so the camera
        // writes the full photo there.
        cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        // Request code 1001 marks the camera result; the gallery below uses 1.
        startActivityForResult(intent, 1001);
    }

    public void selectimagefromgallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_image)), 1);
    }

    @Override
    public void selectimg(Uri uri) {
        // popAddComment is null until a composer has been opened, so both photo hooks rely on that
        // order.
        popAddComment.selectimage(uri);
    }

    @Override
    public void putcameraphoto() {
        popAddComment.selectcameraphoto(cameraImageUri);
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification or deep link, back goes to DashboardActivity and closes
        // this screen instead of only finishing it.
        if (fromNotification || fromDeepLink) {
            startActivity(new Intent(getActivity(), DashboardActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fetches the comments, keeps the top-level ones on the news and attaches each reply to its
     * thread, then shows them. A pinged reply moves the ping to its thread.
     */
    private class loadingCommentsTask extends AsyncTask<String, Integer, String> {
        /**
         * Replaced by the fetch result, or by an empty list on failure, so onPostExecute always
         * has a list to walk.
         */
        private ArrayList<Comment> loaded = new ArrayList<>();
        /**
         * Tells a failed fetch from an empty one: only success replaces the comments on news and
         * updates the count.
         */
        private boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                commentsProgressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {}
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                loaded = DAOG2.getNewsComments(news.getId(), getActivity(), fromNotification, fromDeepLink);
            } catch (Exception e) {
                failed = true;
                loaded = new ArrayList<>();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ArrayList<Comment> comments = new ArrayList<>();
            // First pass: subcomment 0 marks a top-level comment.
            for (Comment c : loaded) {
                if (c.getSubcomment() == 0) comments.add(c);
            }
            // Second pass hangs each comment under the top comment whose id equals its subcomment;
            // one whose subcomment names another reply is attached nowhere. Example: A (id 5, sub
            // 0) and B (id 9, sub 5) with ping 9 put B under A, set previousPingCommentId to 9 and
            // pingCommentId to 5.
            for (Comment c : loaded) {
                for (Comment parent : comments) {
                    if (c.getSubcomment() == parent.getId()) {
                        parent.addSubcomment(c);
                        if (pingCommentId == c.getId()) {
                            previousPingCommentId = pingCommentId;
                            pingCommentId = parent.getId();
                        }
                    }
                }
            }
            // If no top comment matches, pingComment keeps any earlier value.
            for (Comment c : comments) {
                if (c.getId() == pingCommentId) pingComment = c;
            }
            try {
                // On failure news keeps its earlier comments, and the call below shows those
                // again.
                if (!failed) news.setComments(comments);
                commentsProgressBar.setVisibility(View.GONE);
                loadMoreOrAllComments(7);
            } catch (Exception e) {}
            if (!failed) refreshBlockCommentsHeader(comments.size());
            else Tools.showToast(getResources().getString(R.string.connexionfailed), getActivity());
            try {
                if (pingComment != null) scrollToView(scrollView, commentsListContainer);
            } catch (Exception e) {}
            // The extra is removed after use so a later reload does not open the composer again.
            if ("ok".equals(getIntent().getStringExtra("iwanttocomment"))) {
                getIntent().removeExtra("iwanttocomment");
                displaypopaddcomment();
            }
        }
    }
}
