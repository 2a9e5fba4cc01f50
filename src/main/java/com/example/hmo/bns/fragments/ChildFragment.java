/*
 * Renders one post as a page in a swipeable list and handles what the user can do with it.
 * onCreateView reads a News item, its position and the list size from the fragment arguments. It
 * fills the header, text, link preview, photo, counters and location badge, then wires click
 * listeners that open the post reader, the author's profile, a web page, a share chooser or the
 * post menu. The last page asks the hosting PostsActivity for more posts, and the first page also
 * loads suggested users in a background task and may show a one-time swipe guide. Likes change the
 * UserContent in place before the heart and count are redrawn, while follows run in a second
 * background task whose result passes through the followResult field.
 */
package com.example.hmo.bns.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.hmo.bns.PostsActivity;
import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadPostActivity;
import com.example.hmo.bns.adapters.FolowingUserAdapter;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.pops.ThreeDots_Post;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.ViewPagerAdapter;
import com.example.hmo.bns.tools.WebPageLoader;

import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Needs arguments with "post" holding a Serializable News and with "position" and "size" as
 * integer strings; without them onCreateView fails on a null bundle or a NumberFormatException.
 */
public class ChildFragment extends Fragment {
    private int position;
    private RelativeLayout rowuser, blockContent;
    private NewsAdapter newsAdapter;
    private RecyclerView newsListRecyclerView;
    private LinearLayout block_comments, block_share;
    private RelativeLayout full_content;
    private TextView text_timeago, timecontent, followtext, username, news_source_name, total_comments, total_shares, content_text, total_likes, UserName, link_title, cityName;
    private ImageView guide, userPhoto, link_image, userPhoto2, post_photo;
    private ImageButton ic_follow, btn_like, btn_comment, btn_share, ic_more_news;
    private View block_likes, link_information, open_link_zone, footer;
    private View headerrow, cityBadgeZone;
    private LinearLayout followblock;
    private News news;
    /**
     * Filled by loadingNewsTask on a worker thread and then handed to the adapter; each run
     * appends with addAll rather than replacing the contents.
     */
    private ArrayList<User> followingsuserlist = new ArrayList<>();
    private FolowingUserAdapter userAdapter;
    private RecyclerView list_followingsusers;
    private StaggeredGridLayoutManager mLayoutManager;
    private int heightblockContent = 0;
    private ViewPagerAdapter vpAdapter;

    /**
     * Only the post is read here; the TextView and length arguments do not change the intent. The
     * sharing message joins title and URL with " : ", so title "Rain" and URL "u" give "Rain : u".
     */
    public void clickToReadPost(UserContent post, TextView textlike, int textlength) {
        Intent intent = new Intent(getActivity(), ReadPostActivity.class);
        intent.putExtra("post", post);
        intent.putExtra("sharingmessage", post.getLinkTitle() + " : " + post.getLinkUrl());
        startActivity(intent);
    }

    /**
     * Returns at once; the outcome of the follow is handled later on the main thread in
     * followusertask.onPostExecute.
     */
    public void followuser(Context context, User user) {
        new followusertask(context, user).execute();
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels, falling back to 0 when the theme
     * does not define it.
     */
    public int getActionBarHeight() {
        final TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
        return mActionBarSize;
    }

    /**
     * Estimates how many characters fit in four lines of the post text, using the width of one "a"
     * as the average glyph. Example: a 1080 px wide screen and a 27 px glyph give 40 characters
     * per line, so 40 * 4 - 5 = 155.
     */
    public int getPostTextLength(final TextView likestxt) {
        int charwidth, screenwidth;
        try {
            charwidth = (int) likestxt.getPaint().measureText("a", 0, 1);
            screenwidth = this.getActivity().getResources().getDisplayMetrics().widthPixels;
            // Integer division drops partial characters, and a zero glyph width throws
            // ArithmeticException, which the catch turns into the fallback of 100.
            int charparligne = screenwidth / charwidth;

            return ((charparligne) * 4) - 5;
        } catch (Exception e) {
            return 100;
        }

    }

    /**
     * Uses the system display metrics, so the result is the full screen height in pixels minus the
     * themed action bar height.
     */
    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels - getActionBarHeight();
    }

    /**
     * With update false this only syncs the heart icon to the stored like state. With update true
     * it toggles the like and moves the local count by one, so a post with 7 likes that was not
     * liked becomes liked with 8.
     */
    public void likePost(UserContent post, ImageButton btn_like, Boolean update) {
        boolean liked = post.isLiked(getActivity());

        if (update) {
            Context c = getActivity();

            // update the likes
            int newLikes;
            if (liked) {
                post.unlike(c);
                newLikes = post.getLikes() - 1;
            } else {
                post.like(c);
                newLikes = post.getLikes() + 1;
            }
            post.setLikes(newLikes);

            // Re-reads the state after like or unlike instead of assuming it flipped, so the icon
            // matches whatever UserContent now reports.
            liked = post.isLiked(getActivity());
        }
        btn_like.setImageResource(liked ? R.drawable.ic_heart2 : R.drawable.ic_heart);
    }

    /**
     * Shows the locally stored count, so it must run after likePost to reflect a toggle made in
     * the same click.
     */
    public void likesCounter(UserContent p, TextView likestxt) {
        likestxt.setText(String.valueOf(p.getLikes()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View currentView = inflater.inflate(R.layout.post_fragment_item, container, false);

        content_text = (TextView) currentView.findViewById(R.id.content_text);
        userPhoto = (ImageView) currentView.findViewById(R.id.userPhoto);
        UserName = (TextView) currentView.findViewById(R.id.UserName);
        link_title = (TextView) currentView.findViewById(R.id.link_title);
        link_image = (ImageView) currentView.findViewById(R.id.link_image);
        news_source_name = (TextView) currentView.findViewById(R.id.news_source_name);
        open_link_zone = currentView.findViewById(R.id.open_link_zone);
        link_information = currentView.findViewById(R.id.link_information); // block link information
        block_likes = currentView.findViewById(R.id.block_likes); // block likes information
        total_likes = (TextView) currentView.findViewById(R.id.total_likes); // total number of likes
        total_shares = (TextView) currentView.findViewById(R.id.total_shares); // total number of shares
        btn_like = (ImageButton) currentView.findViewById(R.id.btn_like); // like button
        total_comments = (TextView) currentView.findViewById(R.id.total_comments);
        cityBadgeZone = currentView.findViewById(R.id.cityBadgeZone);
        cityName = (TextView) currentView.findViewById(R.id.cityName);
        text_timeago = (TextView) currentView.findViewById(R.id.text_timeago);
        ic_more_news = (ImageButton) currentView.findViewById(R.id.ic_more_news);
        headerrow = currentView.findViewById(R.id.headerrow);
        followblock = (LinearLayout) currentView.findViewById(R.id.followblock);
        followtext = (TextView) currentView.findViewById(R.id.followtext);
        block_comments = (LinearLayout) currentView.findViewById(R.id.block_comments);

        rowuser = (RelativeLayout) currentView.findViewById(R.id.rowuser);
        userPhoto2 = (ImageView) currentView.findViewById(R.id.userPhoto2);
        username = (TextView) currentView.findViewById(R.id.username);
        timecontent = (TextView) currentView.findViewById(R.id.timecontent);
        block_share = (LinearLayout) currentView.findViewById(R.id.block_share);
        btn_share = (ImageButton) currentView.findViewById(R.id.btn_share);
        btn_comment = (ImageButton) currentView.findViewById(R.id.btn_comment);
        post_photo = (ImageView) currentView.findViewById(R.id.post_photo);

        list_followingsusers = (RecyclerView) currentView.findViewById(R.id.list_followingsusers);
        ic_follow = (ImageButton) currentView.findViewById(R.id.ic_follow);
        guide = (ImageView) currentView.findViewById(R.id.guide);
        footer = currentView.findViewById(R.id.footer);
        blockContent = (RelativeLayout) currentView.findViewById(R.id.blockContent);
        full_content = (RelativeLayout) currentView.findViewById(R.id.full_content);


        final Bundle bundle = this.getArguments();
        news = (News) bundle.getSerializable("post");
        position = Integer.parseInt(bundle.getString("position"));

        int totalpublication = Integer.parseInt(bundle.getString("size"));
        // Only the last page of the currently loaded list triggers paging; with size 10 that is
        // position 9. The cast throws ClassCastException if the host is not a PostsActivity.
        if (position == (totalpublication - 1)) {
            ((PostsActivity) getActivity()).loadMore();
        }

        // Only the first page loads the suggested-users strip and may show the swipe guide, so
        // those requests are not repeated for every page.
        if (position == 0) {
            final loadingNewsTask refreshTask = new loadingNewsTask();
            refreshTask.execute();
            boolean doCase4 = Tools.isSHowcasedisplayed(getActivity());
            // When the Tools flag is true, the guide and footer are shown beneath the showcase.
            // The dismiss listener is the only place in this class that hides them again and
            // clears the flag.
            if (doCase4) {
                guide.setVisibility(View.VISIBLE);
                footer.setVisibility(View.VISIBLE);
                new MaterialShowcaseView.Builder(getActivity())
                        .setTarget(guide)
                        .setDismissText(getResources().getString(R.string.ok_iunderstand))
                        .setContentText(getResources().getString(R.string.swipe_up_to_get_posts))
                        .setDismissOnTouch(true)
                        .setListener(new IShowcaseListener() {
                            @Override
                            public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {

                            }

                            @Override
                            public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
                                guide.setVisibility(View.GONE);
                                footer.setVisibility(View.GONE);
                                Tools.displayshowcase(getActivity(), false);

                            }
                        })
                        .setDelay(100)
                        .show();
            }
        } else {
            // Other pages always hide the guide and footer, whatever visibility the layout
            // declares.
            guide.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
        }

        news.getContent().getUser().putPhoto(getActivity(), userPhoto, false);
        UserName.setText(news.getContent().getUser().getName());
        link_title.setText(news.getContent().getLinkTitle());
        news_source_name.setText(Tools.getDomainName(news.getContent().getLinkUrl()));
        // The post time is stored as a string and parsed as a long timestamp; a non-numeric value
        // throws here and is not caught.
        text_timeago.setText(TimeUtils.ago(Long.parseLong(news.getContent().getTime()), getActivity(), false));
        String displayedContent = news.getContent().getText();
        // Resets the expanded-text flag on the shared content object each time the page view is
        // built.
        news.getContent().setShowingMore(false);
        // Computed once and captured as final so the read-post listener can pass it along later.
        final int textlength = getPostTextLength(content_text);
        content_text.setText(displayedContent);
        try {
            User u = User.getUser(getActivity(), false);
            // The follow prompt appears only when the author is absent from the local follow list
            // and is not the signed-in user, matched by email. If the stored user cannot be read,
            // the exception is swallowed and the layout's default visibility stays.
            if (!DBS.isUserfollowed(news.getContent().getUser()) && !u.getEmail().equals(news.getContent().getUser().getEmail())) {
                followblock.setVisibility(View.VISIBLE);
                ic_follow.setVisibility(View.VISIBLE);

            } else {
                followblock.setVisibility(View.GONE);
                ic_follow.setVisibility(View.GONE);

            }

        } catch (Exception e) {

        }


        total_comments.setText(String.valueOf(news.getContent().getTotalComments()));

        // A failure while reading the share count leaves whatever text the layout holds, rather
        // than aborting view creation.
        try {
            total_shares.setText(String.valueOf(news.getContent().getShares()));
        } catch (Exception e) {

        }
        likesCounter(news.getContent(), total_likes);
        // Caching is disabled, so the guide animation is fetched again each time it is loaded.
        Glide.with(getActivity()).load("http://1.bp.blogspot.com/-lYQ1W7KrxUA/XphyskhI2dI/AAAAAAAASD4/7LhGqeqU6xckjwi7LxaEEkBkAi8LGhrswCK4BGAYYCw/s1600/swipeup.gif").apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(guide);

        try {
            // Preview rules: with no link URL both the link block and the link image are hidden.
            // With a link, the text block shows only when the post has no photo of its own, and
            // the image starts visible.
            if ((news.getContent().getLinkUrl().isEmpty())) {
                link_information.setVisibility(View.GONE);
                link_image.setVisibility(View.GONE);
            } else {
                if (news.getContent().getPhoto().isEmpty()) {
                    link_information.setVisibility(View.VISIBLE);
                } else {
                    link_information.setVisibility(View.GONE);
                }
                link_image.setVisibility(View.VISIBLE);

                // The image is requested at 250 by 250 px. Both callbacks return false so Glide
                // still handles the failure or sets the image itself, and the visibility changes
                // are posted through a Handler bound to the calling thread's looper so they run
                // after the callback returns.
                Glide.with(getActivity()).load(news.getContent().getLinkPhoto()).apply(new RequestOptions().override(250, 250)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                link_image.setVisibility(View.GONE);
                            }
                        }, 0);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // On success the link image stays visible only when the post has
                                // no photo, so a post photo and a link image are not shown
                                // together.
                                link_image.setVisibility((news.getContent().getPhoto().isEmpty()) ? View.VISIBLE : View.GONE);
                            }
                        }, 0);

                        return false;
                    }
                }).transition(DrawableTransitionOptions.withCrossFade()).into(link_image);

            }
        } catch (Exception e) {
            // A null link URL or photo lands here and hides the whole preview instead of crashing
            // the page.
            link_information.setVisibility(View.GONE);
            link_image.setVisibility(View.GONE);
        }

        try {
            post_photo.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            post_photo.setVisibility(View.GONE);
        }
        // The post photo is requested whether or not a link preview is shown; its visibility was
        // already forced to visible just above.
        Glide.with(getActivity()).load(news.getContent().getPhoto()).into(post_photo);
        // Passing false only sets the initial heart icon and does not change the like.
        likePost(news.getContent(), btn_like, false);


        String location = news.getContent().getLocation().getName();

        // A literal "null" string is treated like an empty name, so no badge is shown for it.
        if (!location.isEmpty() && !location.equals("null")) {
            cityBadgeZone.setVisibility(View.VISIBLE);
            cityName.setText(location);
        } else {
            cityBadgeZone.setVisibility(View.GONE);
        }


        // One listener is shared by the text, comment block, link image, title, comment button,
        // photo and whole content area, so all of them open the same reader screen.
        View.OnClickListener readpostlistener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    clickToReadPost(news.getContent(), content_text, textlength);
                } catch (Exception e) {

                }

            }
        };

        // The like toggle runs before the counter refresh so the number shown already includes the
        // change.
        View.OnClickListener likelistener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likePost(news.getContent(), btn_like, true);
                likesCounter(news.getContent(), total_likes);
            }
        };

        View.OnClickListener sharelistener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xsharePost(news.getContent());
            }
        };

        View.OnClickListener openlistener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(news.getContent());
            }
        };


        block_likes.setOnClickListener(likelistener);
        btn_like.setOnClickListener(likelistener);
        content_text.setOnClickListener(readpostlistener);
        block_comments.setOnClickListener(readpostlistener);
        link_image.setOnClickListener(readpostlistener);
        link_title.setOnClickListener(readpostlistener);
        block_share.setOnClickListener(sharelistener);
        total_shares.setOnClickListener(sharelistener);
        btn_share.setOnClickListener(sharelistener);
        btn_comment.setOnClickListener(readpostlistener);
        post_photo.setOnClickListener(readpostlistener);
        full_content.setOnClickListener(readpostlistener);
        open_link_zone.setOnClickListener(openlistener);


        // Opens the post options menu for this page's News item.
        ic_more_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPostThreeDots(news);
            }
        });


        // The follow icon, the follow block and its text all start the same follow task, and a
        // successful result hides both the block and the icon.
        ic_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followuser(getActivity(), news.getContent().getUser());
            }
        });

        followblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followuser(getActivity(), news.getContent().getUser());
            }
        });

        followtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followuser(getActivity(), news.getContent().getUser());
            }
        });

        // Shared by the header row and the author photo; any failure while opening the profile is
        // swallowed so the tap does nothing.
        View.OnClickListener leprofil = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // headerrow, userPhoto
                try {
                    Intent intent = new Intent(getActivity(), ProfileActivity.class);
                    intent.putExtra("user", news.getContent().getUser());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                } catch (Exception e) {

                }
            }


        };


        headerrow.setOnClickListener(leprofil);
        userPhoto.setOnClickListener(leprofil);


        return currentView;
    }

    /**
     * Opens the post's link URL in the in-app WebPageLoader screen; a failure to start it is
     * swallowed.
     */
    public void openLink(UserContent p) {
        try {
            Intent intent = new Intent(getActivity(), WebPageLoader.class);
            intent.putExtra("url", p.getLinkUrl());
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * ismypost becomes true only when the stored user has a non-empty email equal to the author's.
     * Any exception while reading it leaves the post treated as someone else's.
     */
    public void userPostThreeDots(final News news) {
        Boolean ismypost = false;
        try {
            User u = User.getUser(getActivity(), false);
            if (!u.getEmail().isEmpty()) {
                if (u.getEmail().equals(news.getContent().getUser().getEmail())) {
                    ismypost = true;
                }
            }
        } catch (Exception ex) {

        }


        ThreeDots_Post threeDots_post = new ThreeDots_Post();
        // These fields are set before init and show so the menu knows it came from a swiped page
        // and which position it belongs to.
        threeDots_post.fromswipePostFragment = 1;
        threeDots_post.position = this.position;
        threeDots_post.init(ismypost, news, news.getContent(), null, null, false, vpAdapter);
        // Skips showing the dialog while the activity is finishing, when it could no longer be
        // displayed.
        if (!getActivity().isFinishing()) {
            threeDots_post.show(getActivity().getFragmentManager(), "");
        }
    }

    /**
     * Uses the post's sharing link plus a trailing space as both the subject and the body of a
     * plain-text send intent.
     */
    public void xsharePost(UserContent p) {

        String message = p.sharingLink() + " ";
        try {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, message);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_post)));

            // Runs right after the chooser is launched, because startActivity returns immediately,
            // so the call does not wait for a share target to be picked.
            DAOG2.partagePost(p.getId(), getActivity());
        } catch (Exception ex) {

        }
    }

    /**
     * Loads the suggested-users strip for the first page: the worker thread appends the users
     * returned by DAOG2, and onPostExecute installs a horizontal list and adapter on the main
     * thread. The returned string is always null.
     */
    private class loadingNewsTask extends AsyncTask<String, Integer, String> {
        private Boolean error = false;


        @Override
        protected String doInBackground(String... arg0) {
            String server_response = null;
            try {

                // Any failure is swallowed, leaving the list as it was, so the strip can show up
                // empty.
                followingsuserlist.addAll(DAOG2.getUsersToFollowersandfollowing(3, null, getContext()));


            } catch (Exception ex) {

            }
            return server_response;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            try {

                LinearLayoutManager horizontalLayoutManagaer
                        = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

                list_followingsusers.setLayoutManager(horizontalLayoutManagaer);
                userAdapter = new FolowingUserAdapter(followingsuserlist, getActivity());
                list_followingsusers.setAdapter(userAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // If the setup above threw before the adapter was assigned, userAdapter can still
                // be null, and that exception is swallowed too.
                userAdapter.notifyDataSetChanged();
            } catch (Exception ex) {

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Written by followusertask.doInBackground and read in its onPostExecute; AsyncTask makes the
     * worker's writes visible to the main-thread callback.
     */
    private int followResult;

    /**
     * Sends a follow request for one user on a worker thread, then applies the result on the main
     * thread: it updates local state and the prompt visibility and shows a toast.
     */
    private class followusertask extends AsyncTask<String, Integer, String> {
        private Context context;
        private User user;

        followusertask(Context c, User u) {
            context = c;
            user = u;

        }

        @Override
        protected String doInBackground(String... arg0) {

            String server_response = null;
            try {

                // The result code goes into the fragment field instead of the task's return value,
                // and onPostExecute reads it back from there.
                followResult = DAOG2.followuser(user, 1, context);

            } catch (Exception ex) {
            }
            return server_response;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            String r = "";
            // -1 means the request failed, so nothing is stored or shown. A result of 1 means the
            // follow limit was reached. Any other value is treated as success and records the
            // follow locally.
            if (followResult < 0) {
                return;
            }
            if (followResult == 1) {

                r = context.getResources().getString(R.string.you_have_reached_the_limit_following);
            } else {
                // Recording the follow in DBS makes the check in onCreateView hide the prompt on
                // later pages. This page's prompt is hidden directly below.
                DBS.followuser(user);
                Comment.trackengagement(context, user, 10);
                followblock.setVisibility(View.GONE);
                ic_follow.setVisibility(View.GONE);
                r = String.format("%s %s", user.getName(), context.getResources().getString(R.string.followedsuccesfully));

            }


            // Shown for both the limit message and success; the early return above means a
            // negative result shows no toast.
            Tools.toast(context, r, Toast.LENGTH_SHORT);


        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

    }

}
