/*
 * Shows one news item and its actions. onCreate sets the layout and starts loadingNewsTask.
 * onPreExecute fills the screen from whatever the news field already holds. doInBackground
 * replaces news with full details only when its title or text is empty. onPostExecute then refills
 * the views and sets up the like/dislike counts, reaction state, comments list, follow toggles,
 * share buttons and topic links, and finally loads the comments. Almost every step sits in its own
 * try/catch that swallows the exception, so one failing view or missing value leaves the other
 * steps running.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Learner;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.pops.alertContent;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

public class ReadNewsActivity extends NewsVideoActivity {

    /**
     * Returns this activity so the task and the anonymous listeners below can pass it wherever a
     * context or activity is needed.
     */
    @Override
    public Activity getActivity(){
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_news_test);
        // The task starts only after the layout is set, because its onPreExecute writes to views
        // right away on the UI thread.
        super.setcontentviewlayout();
        new loadingNewsTask().execute();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Public entry point that scrolls the page so the comments container comes into view.
     */
    public void scrollToViewComment(){
        scrollToView(scrollView,commentsListContainer);

    }
    /**
     * The String parameter and result types are not used: doInBackground ignores its arguments and
     * always returns null, and the real output is the replaced news field.
     */
    private class loadingNewsTask extends AsyncTask<String,Integer,String>{
        /**
         * Set in doInBackground when no usable news could be obtained, and read in onPostExecute
         * on the UI thread to leave the screen.
         */
        private boolean onbackpresse = false;
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // onBackPressed does not stop the rest of this method; the later blocks still run, and
            // any that fail on incomplete news are caught silently.
            if(onbackpresse){
                onBackPressed();
            }else{
                try{
                    // Tools.autoOpenBrowser decides from the news and the notification origin
                    // whether to jump straight to continueReading.
                    if(Tools.autoOpenBrowser(news,fromNotification)){
                        continueReading(null);
                    }
                }catch (Exception e){}
            }
            try{
                // A count of zero shows the localized "like" label instead of "0"; for example, 3
                // likes shows "3".
                if(news.getLikes() == 0){
                    likeCountText.setText(getResources().getString(R.string.like));
                }else{
                    likeCountText.setText(news.getLikes()+"");
                }
            }catch (Exception e){}
            try{
                if(news.getDislikes() == 0){
                    dislikeCountText.setText(getResources().getString(R.string.dislike));
                }else{
                    dislikeCountText.setText(news.getDislikes()+"");
                }
            }catch (Exception e){}
            try{
                setNewsInitialData();
                // getTemps must be a numeric string. Otherwise Long.parseLong throws, and the
                // catch skips the rest of this block: topic names, icons, the read-from-source
                // block and shareMessage.
                timeAgoText.setText(TimeUtils.ago(Long.parseLong(news.getTemps()), getActivity(), false));
                sourceNameText.setText(news.getTopic().getTitle());
                sourceNameText2.setText(news.getTopic().getTitle());
                // In low-use mode the topic icons are hidden instead of loaded.
                if(!Tools.isModeLowUseActive(getActivity())){
                    Glide.with(getActivity()).load(news.getTopic().getPhoto()).into(sourceIcon);
                    Glide.with(getActivity()).load(news.getTopic().getPhoto()).into(sourceIcon2);
                }else{
                    sourceIcon.setVisibility(View.GONE);
                    sourceIcon2.setVisibility(View.GONE);
                }
                // onPreExecute made this block visible; here it is hidden again for video news or
                // news with an empty URL.
                if(news.isVideo() || news.getUrl().isEmpty()){
                    readFromSourceBlock.setVisibility(View.GONE);
                }else{
                    readFromSourceBlock.setVisibility(View.VISIBLE);
                }
                // Produces "title , <more details label> : <sharing link>".
                shareMessage = news.getTitle()+" , "+ getResources().getString(R.string.more_details)+" : "+news.sharingLink(getActivity()) ;
            }catch (Exception e){}
            try{
                // Reaction codes 1 and 6 are checked in this order, so if both are stored the
                // liked state wins.
                if(news.DbIsNewsLiked(getActivity(),1)){
                    newsLiked();
                }else if(news.DbIsNewsLiked(getActivity(),6)){
                    newsDisLiked();
                }else{
                    newsNotLiked();
                }
            }catch (Exception e){}
            try {
             commentsList = (RecyclerView)findViewById(R.id.commentsList);
                // A span count of 1 with orientation 1 (StaggeredGridLayoutManager.VERTICAL) gives
                // a single vertical column.
                staggeredLayoutManager = new StaggeredGridLayoutManager(1, 1);
                commentsList.setLayoutManager(staggeredLayoutManager);
                commentAdapter = new CommentAdapter(displayedComments, getActivity(),null,true,null,null,null,false,false,news);
                commentsList.setAdapter(commentAdapter);
                // Nested scrolling is turned off so the comments scroll together with the
                // enclosing scrollView instead of on their own.
                ViewCompat.setNestedScrollingEnabled(commentsList,false);
            }catch (Exception e){}
            try{
                // Engagement is recorded only when the screen was not opened from a notification.
                if(!fromNotification){
                    Learner.engage(getActivity(),news,1);
                }
            }catch (Exception e){}
            try{
                findViewById(R.id.btnsmallcomment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       try{
                           // Scrolls only when the news has at least one comment.
                           if(news.getComments().size() > 0){
                           scrollToView(scrollView,commentsListContainer);}}
                       catch (Exception e){}
                    }
                });
                findViewById(R.id.alert).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertContent aler = new alertContent();
                        aler.news = news;
                        aler.showfontsize = 1;
                        // Skips showing the dialog while the activity is finishing.
                        if (!isFinishing()) {
                            aler.show(getFragmentManager(), "");
                        }
                    }
                });
                // insertTopic is called with true here. Both pairs of indicators
                // (unfollow/followed and unfollow2/followed2) are switched, so the two source
                // blocks on the page stay in sync whichever button is tapped.
                findViewById(R.id.unfollowtext).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            news.getTopic().insertTopic(getActivity(),news.getTopic(),true);
                            findViewById(R.id.unfollow).setVisibility(View.GONE);
                            findViewById(R.id.followed).setVisibility(View.VISIBLE);
                            findViewById(R.id.unfollow2).setVisibility(View.GONE);
                            findViewById(R.id.followed2).setVisibility(View.VISIBLE);
                        }catch (Exception e){}
                    }
                });
                findViewById(R.id.unfollowtext2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            news.getTopic().insertTopic(getActivity(),news.getTopic(),true);
                            findViewById(R.id.unfollow2).setVisibility(View.GONE);
                            findViewById(R.id.followed2).setVisibility(View.VISIBLE);
                            findViewById(R.id.unfollow).setVisibility(View.GONE);
                            findViewById(R.id.followed).setVisibility(View.VISIBLE);
                        }catch (Exception e){}
                    }
                });
                // insertTopic is called with false, the reverse of the unfollowtext handlers, and
                // the change is animated with fade-in and fade-out on both pairs.
                findViewById(R.id.followedtext).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            news.getTopic().insertTopic(getActivity(),news.getTopic(),false);
                            findViewById(R.id.followed).setVisibility(View.GONE);
                            findViewById(R.id.unfollow).setVisibility(View.VISIBLE);
                            findViewById(R.id.followed2).setVisibility(View.GONE);
                            findViewById(R.id.unfollow2).setVisibility(View.VISIBLE);
                            Tools.animation_fadein(getActivity(),findViewById(R.id.unfollow));
                            Tools.animation_fadein(getActivity(),findViewById(R.id.unfollow2));
                            Tools.animation_fadout(getActivity(),findViewById(R.id.followed));
                            Tools.animation_fadout(getActivity(),findViewById(R.id.followed2));
                        }catch (Exception e){}
                    }
                });
                findViewById(R.id.followedtext2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            news.getTopic().insertTopic(getActivity(),news.getTopic(),false);
                            findViewById(R.id.followed2).setVisibility(View.GONE);
                            findViewById(R.id.unfollow2).setVisibility(View.VISIBLE);
                            findViewById(R.id.followed).setVisibility(View.GONE);
                            findViewById(R.id.unfollow).setVisibility(View.VISIBLE);
                            Tools.animation_fadein(getActivity(),findViewById(R.id.unfollow));
                            Tools.animation_fadein(getActivity(),findViewById(R.id.unfollow2));
                            Tools.animation_fadout(getActivity(),findViewById(R.id.followed));
                            Tools.animation_fadout(getActivity(),findViewById(R.id.followed2));
                        }catch (Exception e){}
                    }
                });
                findViewById(R.id.twbtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                           shareTwitter(getActivity(), news.getTitle(), news.sharingLink(getActivity()), "", "");
                        } catch (Exception e) {
                        }
                    }

                });
                findViewById(R.id.wsbtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            shareWhatsapp(getActivity(), news.getTitle(), news.sharingLink(getActivity()));
                        } catch (Exception e) {
                        }
                    }
                });
            }catch (Exception e){}
            try{
                // One listener is shared by both topic icons and both topic names; it opens
                // NewsTopicActivity with the topic passed as the "topic" extra.
                View.OnClickListener ocl = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), NewsTopicActivity.class);
                        intent.putExtra("topic", news.getTopic());
                        startActivity(intent);
                        ((Activity) getActivity()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    }
                };
                sourceIcon.setOnClickListener(ocl);
                sourceIcon2.setOnClickListener(ocl);
                sourceNameText.setOnClickListener(ocl);
                sourceNameText2.setOnClickListener(ocl);

            }catch (Exception e){}
            try{
                // Comments are loaded last, after the adapter above has been created.
                loadallcomments();
            }catch (Exception e){}
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setNewsInitialData();
            readFromSourceBlock.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... voids) {
            // Fetch full details only when the news is incomplete; fall back to the local copy
            try{
                // If getNewsDetails throws, the local synced copy is tried instead.
                if(news.getTitle().isEmpty() || news.getText().isEmpty()){
                    try{
                        news = DAOG2.getNewsDetails(news.getId(),getActivity(),fromNotification,fromDeepLink);
                    }
                    catch (Exception e){
                        try{
                            // The first match from the local store is taken; an empty result
                            // throws, which falls through to the check below.
                            news = News.getSyncNews(getActivity(),0,news.getId()).get(0);
                        }catch (Exception ex){
                            try{
                                // Leaving the screen happens only when even the title is missing;
                                // a news with a title but no text stays open and is shown as it
                                // is.
                                if(news.getTitle().isEmpty()){
                                    onbackpresse = true;
                                }
                            }catch (Exception ex2){
                                onbackpresse = true;
                            }
                        }

                    }


                }
            }catch (Exception w){}
            // The result is ignored by onPostExecute.
            return null;
        }

    }



    /**
     * Runs twice per load, once from onPreExecute and again from onPostExecute after news may have
     * been replaced, so every step here must be safe to repeat. Tools.trackFirebase is also called
     * on each run.
     */
    public void setNewsInitialData(){
        try{
            // A topic title that is empty or the literal text "null" hides the source block; any
            // exception during the check hides it too, through the catch below.
            if(news.getTopic().getTitle().isEmpty() || news.getTopic().getTitle().equals("null") || news.getTopic().getTitle() == null){
                sourceRectBlock.setVisibility(View.GONE);
            }else{
                sourceRectBlock.setVisibility(View.VISIBLE);
                // The stored follow state decides which of the two indicator pairs is visible.
                if(news.getTopic().isTopicFollowed(getActivity(),news.getTopic().getId(),true)){
                    findViewById(R.id.followed).setVisibility(View.VISIBLE);
                    findViewById(R.id.followed2).setVisibility(View.VISIBLE);
                    findViewById(R.id.unfollow).setVisibility(View.GONE);
                    findViewById(R.id.unfollow2).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.followed).setVisibility(View.GONE);
                    findViewById(R.id.followed2).setVisibility(View.GONE);
                    findViewById(R.id.unfollow).setVisibility(View.VISIBLE);
                    findViewById(R.id.unfollow2).setVisibility(View.VISIBLE);
                }
            }

        }catch (Exception e){
            try{
                sourceRectBlock.setVisibility(View.GONE);
            }catch (Exception w){}
        }
        try{
            Tools.trackFirebase(getActivity(),"Read news",news.getId()+"");
        }catch (Exception x){}
        try{titleText.setText(news.getTitle());}catch (Exception e){
            try{e.printStackTrace();}catch (Exception w){}
        }
        try{
            try{
                try{
                   // A body shorter than 10 characters is replaced by the title; for example, text
                   // "abc" (length 3) shows the title. If reading the text throws, the title is
                   // used instead.
                   loadSizedText(news.getText().length()<10 ? news.getTitle():news.getText());
                }catch (Exception e){
                    try{
                        loadSizedText(news.getTitle());
                    }catch (Exception x){}
                }
                if(news.getImage().isEmpty()){
                    newsImage.setVisibility(View.GONE);
                }else{
                    // The image loads only when setting 3 is on and low-use mode is off; otherwise
                    // newsImage keeps its current visibility.
                    if(Setting.checkSetting(3,getActivity(), true) && !Tools.isModeLowUseActive(getActivity())){
                        newsImage.setVisibility(View.VISIBLE);
                        Glide.with(getActivity())
                                .load(news.getImage()).apply(new RequestOptions())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Visibility changes are posted 100 ms later, and
                                        // returning false lets Glide still perform its normal
                                        // update of the target.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                newsImage.setVisibility(View.GONE);
                                            }
                                        }, 100);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                newsImage.setVisibility(View.VISIBLE);

                                            }
                                        }, 100);
                                        return false;                                    }})
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(newsImage);

                    }

                }
            }catch (Exception ex){
           }
        }catch (Exception e){}
        // A base size of 21 is converted by Tools.getTextsSize and applied in sp units.
        try{detailsText.setTextSize(TypedValue.COMPLEX_UNIT_SP,Tools.getTextsSize(21,getActivity()));}catch (Exception e){}

    }
    /**
     * Renders s as HTML into the body view, using the compact mode flag on Android N and above and
     * the one-argument form on older versions. It also fills the domain, paid and verified-source
     * details, each in its own try so a failure in one leaves the others.
     */
    private void loadSizedText(String s){
        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                detailsText.setText(Html.fromHtml(s, Html.FROM_HTML_MODE_COMPACT));
            }else{
                detailsText.setText(Html.fromHtml(s));
            }
            // The body text is set first, so an exception thrown here, which is caught, still
            // leaves the text in place.
            commentAdapter.notifyDataSetChanged();
        }catch (Exception e){}
        try{
            // The paid icon is only ever made visible here, never hidden.
            sourceDomainText.setText(Tools.getDomainName(news.getUrl()));
            if (news.isPaid()) {
                paidIcon.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
        }
        try {
            // Only a verified flag of 1 shows the source logo and trusted icon and loads the
            // source icon.
            if(news.getSource().getIsverified() == 1){
            sourceLogoIcon.setVisibility(View.VISIBLE);
            trustedIcon.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(news.getSource().getIconsource()).into(sourceLogoIcon);}
        }catch (Exception e){}
    }
}
