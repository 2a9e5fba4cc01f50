/*
 * Shows one news item with its video and comments. A background task fills in any missing news
 * details. Its result step then fills the page and calls setvideodata, which uses the news URL to
 * choose the YouTube player, ExoPlayer or an iframe in a WebView. The is_playing flag is shared by
 * the ExoPlayer callbacks and the play button, and it sets the button label. Comments are shown
 * from displayedComments, which CommentsRefresher refills from news.getComments() up to a
 * requested count. The adapter built in the task's result step reads that same list.
 */
package com.example.hmo.bns;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Learner;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.pops.alertContent;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.MyWebViewClient;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself as the ExoPlayer event listener in setvideodata. Only the state-change and
 * error callbacks do any work, and both of them update the play button.
 */
public class VideoActivity extends NewsVideoActivity implements ExoPlayer.EventListener {

    private PlayerView playerView;
    private SimpleExoPlayer player;
    private ExtractorMediaSource mediaSource;

    private ImageButton btnsmallcomment;
    private Button play;
    private WebView webViewContentDetailsTxt;

    /**
     * Starts true, so a direct video file starts playing as soon as it is prepared.
     * buttonTextHundler reads it to choose between STOP and PLAY.
     */
    private Boolean is_playing = true;
    /**
     * Set only when the news URL passes isYoutubeUrl. The YouTube init listener reads this field
     * when it is called, not when it is registered.
     */
    String youtubeVideoId = "";

        private YouTubePlayerFragment playerFragment;
        /**
         * Set by the YouTube init listener on success and reset to null on failure.
         */
        private YouTubePlayer mPlayer;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_video);

            super.setcontentviewlayout();
            // execute() runs onPreExecute at once on this thread, so readFromSourceBlock must
            // already be set by setcontentviewlayout. onPostExecute runs later on the main thread,
            // after the lookups below have assigned playerView, play, the WebView and
            // btnsmallcomment, which setvideodata uses.
            loadingNewsTask news = new loadingNewsTask();
            news.execute();


            playerView = (PlayerView)findViewById(R.id.exoplayer);
            play = findViewById(R.id.play);

            webViewContentDetailsTxt = findViewById(R.id.webViewContentDetailsTxt);
            webViewContentDetailsTxt.setWebViewClient(new MyWebViewClient(getActivity()));
            // JavaScript and DOM storage are turned on for the page that loadSizedText builds in
            // this view.
            webViewContentDetailsTxt.getSettings().setJavaScriptEnabled(true);

            // setDataDirectorySuffix exists only from API 28 (P), hence the version check.
            // Anything it throws is ignored.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                try {
                    String processName = "read_news_webview";
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {}
            }

                webViewContentDetailsTxt.getSettings().setLoadWithOverviewMode(true);
                webViewContentDetailsTxt.getSettings().setDomStorageEnabled(true);
                String bottomad_switcher_settings = Tools.read_news_show_only_bottom_name(getActivity());
                Boolean show_bottomad = false;

                // show_bottomad becomes true only when the remote value is exactly "yes". Any
                // other value, including a different letter case, leaves it false.
                if (FirebaseValues.getValue(bottomad_switcher_settings, getActivity()).equals("yes")) {
                    show_bottomad = true;
                }




            btnsmallcomment = findViewById(R.id.btnsmallcomment);
        }



    public static boolean isYoutubeUrl(String youTubeURl)
    {
        boolean success = false;
        if (!youTubeURl.isEmpty() && youTubeURl.matches("^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+"))
        {
            // Valid youtube url
            success = true;
        }
        return success;
    }

    public static String getVideoIdFromYoutubeUrl(String url) {
        String videoId = null;
        String regex = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()){
            videoId = matcher.group();
        }
        return videoId;
    }


    /**
     * Called after each change to is_playing so the button shows STOP while playing and PLAY
     * otherwise.
     */
    private void buttonTextHundler() {

            if (is_playing) {
                play.setText("STOP");
            } else {
                play.setText("PLAY");
            }

    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Only playbackState 4 clears the flag. Other states leave it as it is, so the label
        // switches to PLAY only in that state or after an error.
        if (playbackState == 4) is_playing = false;

        buttonTextHundler();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Leaves is_playing false, so the next press of the play button flips it back to true and
        // prepares mediaSource again.
        is_playing = false;
        buttonTextHundler();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onSeekProcessed() {

    }



    @Override
    public void loadMoreComments(View v) {
        // Asks CommentsRefresher for up to seven more comments than are currently shown.
        loadMoreOrAllComments(7);
    }

    @Override
    public void loadAllComments(View v) {
        // A count of 0 turns off the early break in CommentsRefresher, so every comment is added.
        loadMoreOrAllComments(0);
    }



    @Override
    public void loadMoreOrAllComments(int i) {
        try {
            // Resets the adapter's dz and anon to 0 before each refill. If any step throws, for
            // example because the adapter has not been built yet, the load-more zone is hidden
            // instead.
            commentAdapter.dz = 0;
            commentAdapter.anon = 0;
           getCommentsToN(i);
        } catch (Exception e) { loadMoreZone.setVisibility(View.GONE);}
    }

    @Override
    public void hidecomment(View view) {

        // Toggles on the stored hide-comment setting. Hiding saves that choice through Tools and
        // fades the list out. Showing reverses this.
        if (!Tools.isHideComment(getActivity())) {
            commentListBlock.setVisibility(View.GONE);
            Tools.hidecomment(getActivity());
            hideCommentButton.setImageResource(R.drawable.ic_show_comment);
            Tools.animation_fadout(getActivity(), hideCommentButton);
            Tools.animation_fadout(getActivity(), commentListBlock);
        } else {
            Tools.displayComment(getActivity());
            // firstCommentsLoad lets loadallcomments run only the first time the list is revealed.
            // Later reveals just show the list that is already filled.
            if (firstCommentsLoad) {
                showComments = true;
                loadallcomments();
                firstCommentsLoad = false;
            }
            commentListBlock.setVisibility(View.VISIBLE);
            hideCommentButton.setImageResource(R.drawable.ic_hide_comment);
            Tools.animation_fadein(getActivity(), hideCommentButton);
            Tools.animation_fadein(getActivity(), commentListBlock);
        }

    }


    /**
     * Attaches a reply to each top-level comment whose id equals the reply's getSubcomment()
     * value. When the current user wrote the reply, the parent is also added to myReplies. If
     * reading either email throws, the reply is still attached but not recorded.
     */
    private void addSubcommentCounter(Comment comment) {
        for(Comment c : news.getComments()){
            if(c.getId() == comment.getSubcomment()){
                try {
                    if (currentUser.getEmail().equals(comment.getUser().getEmail())) {
                        c.addSubcomment(comment);
                        myReplies.add(c);
                    } else {
                        c.addSubcomment(comment);
                    }
                } catch (Exception e) {
                    c.addSubcomment(comment);
                }

                try {
                    // When the pinged comment is this reply, the ping moves to its parent. The old
                    // id is kept in previousPingCommentId.
                    if (pingCommentId == comment.getId()) {
                        previousPingCommentId = pingCommentId;
                        pingCommentId = c.getId();
                        pingComment = c;
                    }
                } catch (Exception e) {
                }

            }
        }

    }




    final int remainComments() {
        try {
            // Example: 20 comments with 12 shown gives 8. If the news or either list is missing,
            // the result is 0.
            return news.getComments().size() - displayedComments.size();
        } catch (Exception e) {
            return 0;
        }
    }



    private void pausePlayer() {
        // Pauses without releasing, so the prepared source stays loaded.
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }


            /**
             * Runs setvideodata first, then each UI step in its own try. A failure in one step,
             * such as a missing topic, does not stop the later steps.
             */
            private void setNewsInitialData() {
                setvideodata();


                try {
                    // The two followed views and the two unfollow views are always switched as
                    // pairs, so both copies on the page agree.
                    if (Topic.isTopicFollowed(this, news.getTopic().getId(), true)) {
                        ((View) findViewById(R.id.followed)).setVisibility(View.VISIBLE);
                        ((View) findViewById(R.id.followed2)).setVisibility(View.VISIBLE);
                        ((View) findViewById(R.id.unfollow)).setVisibility(View.GONE);
                        ((View) findViewById(R.id.unfollow2)).setVisibility(View.GONE);
                    } else {
                        ((View) findViewById(R.id.followed)).setVisibility(View.GONE);
                        ((View) findViewById(R.id.followed2)).setVisibility(View.GONE);
                        ((View) findViewById(R.id.unfollow)).setVisibility(View.VISIBLE);
                        ((View) findViewById(R.id.unfollow2)).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {}

                try {
                    Tools.trackFirebase(getActivity(), "Read news", String.valueOf(news.getId()));
                } catch (Exception e){}

                try {
                    titleText.setText(news.getTitle());
                } catch (Exception e) {}

                try {
                    // An empty image string hides newsImage.
                    if (news.getImage().isEmpty()) {
                        newsImage.setVisibility(View.GONE);
                    } else {
                        if (Setting.checkSetting(3, getActivity(), true)) {
                            Tools.isModeLowUseActive(getActivity());
                        }
                    }
                } catch (Exception e) {}

                try {
                    // Passes 21 to Tools.getTextsSize and applies the result in sp units.
                    detailsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Tools.getTextsSize(21,getActivity()));
                } catch (Exception e){}


            }

            @Override
            protected void onPause() {
                super.onPause();
                try {
                    // player is null until setvideodata runs and again after release(), so the
                    // call is wrapped in a try.
                    player.setPlayWhenReady(false);
                } catch (Exception e) {}
            }


    /**
     * Fetches full news details off the main thread only when the news item lacks a title or text.
     * It then builds the page in onPostExecute.
     */
    private class loadingNewsTask extends AsyncTask<String, Integer, String> {
        /**
         * Written in doInBackground and read in onPostExecute. When true, the activity closes
         * instead of opening the browser.
         */
        private boolean onbackpresse = false;
        @Override
        protected String doInBackground(String... params) {
            try {
                // Skips the fetch when the title and text are both non-empty. If reading them
                // throws, for example because news is null, the method also returns without
                // fetching.
                if (!news.getTitle().isEmpty()
                        && !news.getText().isEmpty()) {
                    return null;
                }
            }catch (Exception e){
                return null;
            }
            try {
                // Tries DAOG2 first. If that throws, it falls back to the first entry of
                // News.getSyncNews for the same id.
                news = DAOG2.getNewsDetails(news.getId(), getActivity(), fromNotification, fromDeepLink);
            }catch (Exception e){
                try {
                    news = News.getSyncNews(getActivity(), 0, news.getId()).get(0);
                }catch (Exception ee){
                    // Closing is flagged only when both fetches failed and the title is still
                    // empty, or when reading the title throws.
                    try {
                        if (news.getTitle().isEmpty())
                            onbackpresse = true;
                    } catch (Exception eee) {
                        try {

                            onbackpresse = true;
                        } catch (Exception eeee){}
                    }
                }
            }
            return null;
        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // There is no return after onBackPressed, so the blocks below still run. Each block
            // has its own try, so a missing field stops only that block.
            if(onbackpresse)
                onBackPressed();
            else {
                try {
                    Tools.autoOpenBrowser(news, fromNotification);
                } catch (Exception e) {}
            }

//Setting like count
            try{
                // A count of 0 shows the like label instead of a number. For example, 0 shows the
                // label and 12 shows "12". Dislikes below are handled the same way.
                if(news.getLikes()==0){
                    likeCountText.setText(getResources().getString(R.string.like));
                }else    likeCountText.setText(""+news.getLikes());

            }catch (Exception e){}

            //Setting dislike count
            try{
                if(news.getDislikes()==0){
                    dislikeCountText.setText(getResources().getString(R.string.dislike));

                }else    dislikeCountText.setText(""+news.getDislikes());
            }catch (Exception e){}


            try{
                // setNewsInitialData comes first in this block, so the video is set up before the
                // time parse below. If news.getTemps() is not a number, that parse throws and
                // skips the rest of the block, including the share message.
                setNewsInitialData();
                timeAgoText.setText(TimeUtils.ago(Long.parseLong(news.getTemps()),getActivity(),false));
                sourceNameText.setText(news.getTopic().getTitle());
                sourceNameText2.setText(news.getTopic().getTitle());
                // In low-use mode the topic icons are hidden and Glide loads nothing.
                if(!Tools.isModeLowUseActive(getActivity())) {
                    Glide.with(getActivity()).load(news.getTopic().getPhoto()).into(sourceIcon);
                    Glide.with(getActivity()).load(news.getTopic().getPhoto()).into(sourceIcon2);
                }else {
                    sourceIcon.setVisibility(View.GONE);
                    sourceIcon2.setVisibility(View.GONE);
                }


                // The read-from-source block is hidden for video news or when there is no URL.
                // onPreExecute had made it visible.
                if(news.isVideo() || news.getUrl().isEmpty())
                    readFromSourceBlock.setVisibility(View.GONE);
                else readFromSourceBlock.setVisibility(View.VISIBLE);

//preparing share message
                shareMessage = news.getTitle() + " , " + getResources().getString(R.string.more_details) + " : " + news.sharingLink(getActivity());



            }catch (Exception e){}



// FOR IS LIKED CHECKING
            try {

                // Liked is checked before disliked, so if both were recorded, the liked state is
                // shown.
                if (news.DbIsNewsLiked(getActivity(),1)) {
                    newsLiked();
                } else if (news.DbIsNewsLiked(getActivity(),6))
                    newsDisLiked();
                else
                    newsNotLiked();

            }catch (Exception e){}

// FOR COMMENT LIST
            try{
                      commentsList = (RecyclerView) findViewById(R.id.commentsList);
                      // One span in the vertical direction gives a single column of comments.
                      staggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                      commentsList.setLayoutManager(staggeredLayoutManager);

                      // The adapter keeps displayedComments, which CommentsRefresher clears and
                      // refills in place. Replacing that list object would leave the adapter
                      // showing the old one.
                      commentAdapter = new CommentAdapter(displayedComments, VideoActivity.this, null,
                                                                        true,null,null,null,false,false, news);
                      commentsList.setAdapter(commentAdapter);
                      ViewCompat.setNestedScrollingEnabled(commentsList, false);


            }catch (Exception e){}

//Engage
            try {

                // Engagement is recorded only when the screen was not opened from a notification.
                if(!fromNotification)
                            Learner.engage(getActivity(), news, 1);
            }catch (Exception e){}
// clicks
            try {
                findViewById(R.id.btnsmallcomment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Scrolls to the comment list only when the news item has at least one
                            // comment.
                            if (news.getComments().size() > 0) {
                                scrollToView(scrollView, commentsListContainer);
                            }
                        }catch (Exception e){}
                    }
                });

                        ((View)findViewById(R.id.alert)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertContent alert = new alertContent();
                                alert.news = news;
                                alert.showfontsize = 1;
                                // The dialog is shown only while the activity is not finishing.
                                if(!isFinishing()) alert.show(getFragmentManager(), "");

                            }
                        });

                            ((View)findViewById(R.id.unfollowtext)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // Follows the topic, then shows both followed views and
                                        // hides both unfollow views. The second unfollow button
                                        // below does the same.
                                        Topic.insertTopic(getActivity(), news.getTopic(), true);
                                        ((View)findViewById(R.id.unfollow)).setVisibility(View.GONE);
                                        ((View)findViewById(R.id.followed)).setVisibility(View.VISIBLE);
                                        ((View)findViewById(R.id.unfollow2)).setVisibility(View.GONE);
                                        ((View)findViewById(R.id.followed2)).setVisibility(View.VISIBLE);
                                    }catch (Exception e){}
                                }
                            });

                            ((View)findViewById(R.id.unfollowtext2)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Topic.insertTopic(getActivity(), news.getTopic(), true);
                                        ((View)findViewById(R.id.unfollow2)).setVisibility(View.GONE);
                                        ((View)findViewById(R.id.followed2)).setVisibility(View.VISIBLE);
                                        ((View)findViewById(R.id.unfollow)).setVisibility(View.GONE);
                                        ((View)findViewById(R.id.followed)).setVisibility(View.VISIBLE);
                                    }catch (Exception e){}
                                }
                            });

                            ((View)findViewById(R.id.followedtext)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // Unfollows the topic, swaps the views back and fades
                                        // them. The second followed button below does the same.
                                        Topic.insertTopic(getActivity(), news.getTopic(), false);
                                        ((View)findViewById(R.id.followed)).setVisibility(View.GONE);
                                        ((View)findViewById(R.id.unfollow)).setVisibility(View.VISIBLE);

                                        ((View)findViewById(R.id.followed2)).setVisibility(View.GONE);
                                        ((View)findViewById(R.id.unfollow2)).setVisibility(View.VISIBLE);

                                        Tools.animation_fadein(getActivity(),((View)findViewById(R.id.unfollow)));
                                        Tools.animation_fadein(getActivity(),((View)findViewById(R.id.unfollow2)));
                                        Tools.animation_fadout(getActivity(),((View)findViewById(R.id.followed)));
                                        Tools.animation_fadout(getActivity(),((View)findViewById(R.id.followed2)));

                                    }catch (Exception e){}
                                }
                            });

                            ((View)findViewById(R.id.followedtext2)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Topic.insertTopic(getActivity(), news.getTopic(), false);
                                        ((View)findViewById(R.id.followed2)).setVisibility(View.GONE);
                                        ((View)findViewById(R.id.unfollow2)).setVisibility(View.VISIBLE);
                                        ((View)findViewById(R.id.followed)).setVisibility(View.GONE);
                                        ((View)findViewById(R.id.unfollow)).setVisibility(View.VISIBLE);

                                        Tools.animation_fadein(getActivity(),((View)findViewById(R.id.unfollow)));
                                        Tools.animation_fadein(getActivity(),((View)findViewById(R.id.unfollow2)));
                                        Tools.animation_fadout(getActivity(),((View)findViewById(R.id.followed)));
                                        Tools.animation_fadout(getActivity(),((View)findViewById(R.id.followed2)));
                                    }catch (Exception e){}
                                }
                            });

                            ((View)findViewById(R.id.twbtn)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        shareTwitter(getActivity(),news.getTitle(), news.sharingLink(getActivity()), "", "");
                                    }catch (Exception e){}
                                }
                            });

                            ((View)findViewById(R.id.wsbtn)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        shareWhatsapp(getActivity(), news.getTitle(), news.sharingLink(getActivity()));
                                    }catch (Exception e){}
                                }
                            });

            }catch (Exception e){}

// See topic onclick
            try {
                // One listener is shared by both topic icons and both topic names. Each opens the
                // topic screen for this news item.
                View.OnClickListener seetopic = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getActivity(), NewsTopicActivity.class);
                        i.putExtra("topic", news.getTopic());
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    }
                };

                sourceIcon.setOnClickListener(seetopic);
                sourceIcon2.setOnClickListener(seetopic);
                sourceNameText.setOnClickListener(seetopic);
                sourceNameText2.setOnClickListener(seetopic);
            }catch (Exception e){}

            try{
                // Runs last, after commentAdapter has been built above.
                loadallcomments();

            }catch (Exception e){}

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the thread that calls execute(), before doInBackground starts.
            readFromSourceBlock.setVisibility(View.VISIBLE);
        }

    }


    private String getFileTypeFromURL(String url) {

        String[] parts = url.split("\\.");
        String type = "";

        String ext = parts[parts.length - 1];



        if (ext.equals("mp4") || ext.equals("flv") || ext.equals("m4a") || ext.equals("3gp") || ext.equals("mkv")) {
            type = "video";
        } else if (ext.equals("mp3") || ext.equals("ogg")) {
            type = "audio";
        } else if (ext.equals("jpg") || ext.equals("png") || ext.equals("gif")) {
            type = "photo";
        }


        return type;
    }


    /**
     * Builds HTML with a zero-margin body that fills the view and an iframe 240 pixels high. The
     * iframe src is the given URL. Any exception is swallowed and leaves the WebView as it was.
     */
    private void loadSizedText(String text) {
        try {
            String tt;

            tt = "<style type=\"text/css\">\nhtml, body {\n" +
                            "width:100%;\n" +
                            "height: 100%;\n" +
                            "margin: 0px;\n" +
                            "padding: 0px;\n" +
                            "}\n</style>";



        // htmlEncode escapes quotes and similar characters, so the URL cannot end the src
        // attribute early.
        String data = tt + "<iframe frameborder=\"0\" width=\"100%\" height=\"240\" src=\""+ TextUtils.htmlEncode(text) +"\" allow=\"autoplay\" allowfullscreen></iframe>";

            DisplayMetrics displaymetrics = getActivity().getResources().getDisplayMetrics();
            int screenWidthPx= displaymetrics.widthPixels;

            int screenWidthDp= Math.round(screenWidthPx/displaymetrics.density);

            webViewContentDetailsTxt.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");

        } catch (Exception e){}

    }

    /**
     * Starts YouTube player setup, creates ExoPlayer and its media source, and wires the play
     * button. It then shows exactly one of three views based on the news URL.
     */
    private void setvideodata() {

        playerFragment = (YouTubePlayerFragment)getFragmentManager().findFragmentById(R.id.youtube_player_fragment);
        Fragment fragment = new Fragment();

        // The listener reads youtubeVideoId when it runs. That field is assigned near the end of
        // this method.
        playerFragment.initialize(getString(R.string.google_api_key), new YouTubePlayer.OnInitializedListener() {



            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                mPlayer = player;


                // A new player loads the video by id, while a restored player just resumes
                // playing.
                if (!wasRestored) {
                    mPlayer.loadVideo(youtubeVideoId);
                    mPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                } else {
                    mPlayer.play();
                }

            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                mPlayer = null;
            }
        });

        DefaultRenderersFactory renderersFactory =
                new DefaultRenderersFactory(getApplicationContext());
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();

        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // This activity receives the player events, which drive is_playing and the button label.
        player.addListener(this);
        playerView.setPlayer(player);


        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(getApplicationContext(), "ExoplayerDemo");

        // Built from the news URL for every item, YouTube links included. It is prepared only in
        // the direct-video branch below or when the play button restarts playback.
        mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(news.getUrl()));




        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // is_playing starts true, so the first press flips it to false and pauses the
                // player. The player is re-prepared only on presses that turn is_playing back to
                // true.
                is_playing = !is_playing;

                if (is_playing) {
                    player.prepare(mediaSource);
                    player.setPlayWhenReady(is_playing);
                } else {
                    pausePlayer();
                }




                buttonTextHundler();
            }
        });

        btnsmallcomment.setImageResource(R.drawable.ic_comment_fixed);

        // The YouTube check comes first, so a YouTube URL is never treated as a file. A URL that
        // is neither YouTube nor a known video extension is loaded as an iframe.
        if (isYoutubeUrl(news.getUrl())) {
            findViewById(R.id.youtube_player_fragment).setVisibility(View.VISIBLE);
            webViewContentDetailsTxt.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            youtubeVideoId = getVideoIdFromYoutubeUrl(news.getUrl());
        } else if (getFileTypeFromURL(news.getUrl()).equals("video")) {
            // Starts playback at once because is_playing is still true here.
            player.prepare(mediaSource);
            player.setPlayWhenReady(is_playing);

            playerView.setVisibility(View.VISIBLE);
            findViewById(R.id.youtube_player_fragment).setVisibility(View.GONE);

            webViewContentDetailsTxt.setVisibility(View.GONE);
        } else {
            // Non-video URLs, including audio and photo extensions, go to the WebView.
            webViewContentDetailsTxt.setVisibility(View.VISIBLE);
            loadSizedText(news.getUrl());

            findViewById(R.id.youtube_player_fragment).setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);

        }

    }


    // Refills the displayed comments up to the requested count and updates the "load more" zone
    private class CommentsRefresher implements Runnable {
        /**
         * Number of extra comments to show beyond those already displayed. 0 means show all.
         */
        private final int count;

        CommentsRefresher(int count) {
            this.count = count;
        }

        @Override
        public void run() {


            // Example: 5 shown and a count of 7 gives dc = 12.
            int dc = count;
            try {
                dc = dc + displayedComments.size();
            } catch (Exception e) {}


            try {
                // Limits dc to the total number of comments. For example, 18 shown plus 7
                // requested with 20 comments gives 20.
                if (dc > news.getComments().size()) {
                    dc = news.getComments().size();
                }
            } catch (Exception e) {}



            try {
                // Refills from the start of news.getComments(), so the first dc comments are
                // always the ones shown.
                displayedComments.clear();
            } catch (Exception e) {}

            try {
                for (Comment c : news.getComments()) {
                    displayedComments.add(c);

                    // With a count of 0 this never breaks, so every comment is added. Example: 20
                    // comments, 5 shown and a count of 7 fills 12 and stops.
                    if (displayedComments.size() == dc && count > 0) {
                        break;
                    }
                }
            } catch (Exception e) {}

            // Called outside any try, so commentAdapter must already exist when this runs.
            commentAdapter.notifyDataSetChanged();

            try {
                if (remainComments() > 0) {
                    // Example: with 12 of 20 shown, the label ends with "(8)". The zone stays
                    // hidden while comments are set to hidden.
                    loadMoreText.setText(getResources().getString(R.string.loadmoretest) + " (" + remainComments() + ")");
                    if (!Tools.isHideComment(getActivity())) loadMoreZone.setVisibility(View.VISIBLE);
                } else loadMoreZone.setVisibility(View.GONE);
            } catch (Exception e) {}

            // Reverses the progress state set by getCommentsToN.
            commentsProgressBar.setVisibility(View.GONE);
            loadButtonBlock.setVisibility(View.VISIBLE);
        }
    }


    private void getCommentsToN(final int count) {
        // Shows the progress bar and hides the buttons. CommentsRefresher switches them back when
        // it finishes.
        commentsProgressBar.setVisibility(View.VISIBLE);
        loadButtonBlock.setVisibility(View.GONE);
        // runOnUiThread runs the task at once when called on the main thread, and posts it to the
        // main thread otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new CommentsRefresher(count).run();
            }
        });

    }

    public void release() {
        // Removes the listener, releases the player and clears the field. A second call does
        // nothing because of the null check.
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
        }
    }
}
