/*
 * Fills one feed row for a user post from a News item. The holder caches the row's child views
 * once, and the static bind copies author, text, counters, link preview, attached photo and city
 * badge into them, then wires clicks back to NewsAdapter for liking, sharing, reading, opening
 * links, following and the options menu. Rows are recycled, so bind sets visibility on both sides
 * of most checks to keep an earlier post's state from lingering. Image loads go through Glide,
 * whose callbacks post visibility changes 100 ms later. A helper reads the link URL's extension to
 * decide whether a play icon appears.
 */
package com.example.hmo.bns.adapters_helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

/**
 * The view references are looked up once per inflated row and reused on every rebind. They are
 * public because bind reaches them directly, and the holder itself is handed to
 * NewsAdapter.followuser.
 */
public class contentViewHolder extends RecyclerView.ViewHolder
{
    public  TextView content_text;
    public  ImageView userPhoto;
    public  TextView UserName;
    public  TextView link_title;
    public  ImageView link_image;
    public TextView news_source_name;
    public  View open_link_zone;
    public  View link_information;
    public  View block_likes;
    public  TextView total_likes;
    public  TextView total_shares;
    public  ImageButton btn_like;
    public TextView total_comments;
    public View cityBadgeZone;
    public TextView cityName;
    public TextView text_timeago;
    public ImageButton ic_more_news;
    public View headerrow;
    public LinearLayout followblock;
    public TextView followtext;
    public LinearLayout block_comments;
    public RelativeLayout rowuser;
    public ImageView userPhoto2;
    public TextView username;
    public TextView timecontent;
    public LinearLayout block_share;
    public ImageButton btn_share;
    public ImageButton btn_comment;
    public ImageView photo_post;
    public ImageView play_btn;
    public View parentview;
    public View cviews;

    /**
     * findViewById returns null for an id the inflated layout lacks. bind guards some of these
     * uses, such as photo_post and open_link_zone, with try blocks.
     */
    public contentViewHolder(View v) {
        super(v);

        content_text = (TextView)v.findViewById(R.id.content_text);
        userPhoto = (ImageView)v.findViewById(R.id.userPhoto);
        UserName = (TextView)v.findViewById(R.id.UserName);
        link_title = (TextView)v.findViewById(R.id.link_title);
        link_image = (ImageView)v.findViewById(R.id.link_image);
        news_source_name = (TextView)v.findViewById(R.id.news_source_name);
        open_link_zone = v.findViewById(R.id.open_link_zone);
        link_information = (View)v.findViewById(R.id.link_information);
        block_likes = v.findViewById(R.id.block_likes);
        total_likes = (TextView)v.findViewById(R.id.total_likes);
        total_shares = (TextView)v.findViewById(R.id.total_shares);
        btn_like = (ImageButton)v.findViewById(R.id.btn_like);
        total_comments = (TextView)v.findViewById(R.id.total_comments);
        cityBadgeZone =(View)v.findViewById(R.id.cityBadgeZone);
        cityName =(TextView)v.findViewById(R.id.cityName);
        text_timeago =(TextView)v.findViewById(R.id.text_timeago);
        ic_more_news = (ImageButton) v.findViewById(R.id.ic_more_news);
        headerrow = (View)v.findViewById(R.id.headerrow);
        followblock = (LinearLayout)v.findViewById(R.id.followblock);
        followtext = (TextView)v.findViewById(R.id.followtext);
        block_comments = (LinearLayout)v.findViewById(R.id.block_comments);
        rowuser = (RelativeLayout) v.findViewById(R.id.rowuser);
        userPhoto2 = (ImageView) v.findViewById(R.id.userPhoto2);
        username = (TextView) v.findViewById(R.id.username);
        timecontent = (TextView) v.findViewById(R.id.timecontent);
        block_share = (LinearLayout) v.findViewById(R.id.block_share);
        btn_share = (ImageButton) v.findViewById(R.id.btn_share);
        btn_comment = (ImageButton) v.findViewById(R.id.btn_comment);
        photo_post = (ImageView) v.findViewById(R.id.photo_post);
        play_btn = (ImageView) v.findViewById(R.id.play_btn);
        parentview = v.findViewById(R.id.parentview);
        cviews = v.findViewById(R.id.cviews);
    }

    /**
     * Casts the generic holder to this type and takes the context from the adapter. Every view is
     * rewritten here because the holder may still show a previous post. Several sections have
     * their own try blocks, so a failure there skips only that section. The unguarded steps
     * (author, title, domain, time, text, counters, city) let an exception leave bind.
     */
    public static void bind(final NewsAdapter newsAdapter,  final RecyclerView.ViewHolder holder, final News news, final int position, final int rowLayout)
    {
        final contentViewHolder contentViewHolder = (contentViewHolder) holder;
        final Context context = newsAdapter.context;

        // handle audio/video
        try {
            // The URL's last dot-separated segment picks the type. For example ".../clip.mp4"
            // yields "video" and shows the play icon, while ".../song.mp3" yields "audio" and
            // hides it. A null URL throws inside the try, and the icon keeps whatever visibility
            // it had.
            String file = getFileTypeFromURL(news.getContent().getLinkUrl());

            if(file.equals("video"))
                contentViewHolder.play_btn.setVisibility(View.VISIBLE);
            else contentViewHolder.play_btn.setVisibility(View.GONE);
        }
        catch (Exception e){}

        //Si il s'agit d'un post STATUS/USER
        try
        {
            // Type 4 and any type other than 4 or 5 hide the header row; only type 5 fills it.
            if (news.getContent().getTypeContent() == 4) {
                contentViewHolder.rowuser.setVisibility(View.GONE);
            } else if (news.getContent().getTypeContent() == 5) {
                contentViewHolder.rowuser.setVisibility(View.VISIBLE);

                // The profile name is wrapped in bold HTML and followed by a localized string;
                // Html.fromHtml turns the result into styled text.
                String message = "<b style='color:#212121'>" + news.getContent().getUserContentProfile().getName() + "</b> " + context.getResources().getString(R.string.commnted_this_post);

                contentViewHolder.username.setText(Html.fromHtml(message));

                // getTempContent must parse as a long. A non-numeric value throws
                // NumberFormatException, which the catch below swallows, leaving the row already
                // made visible with the name but no time or photo.
                String time = TimeUtils.ago(Long.parseLong(news.getTempContent()), context,false);
                contentViewHolder.timecontent.setText(time);

                // load photo
                news.getContent().getUserContentProfile().putPhoto(context, contentViewHolder.userPhoto2, false);
            } else {
                contentViewHolder.rowuser.setVisibility(View.GONE);
            }
        } catch (Exception e){}

        //load use photo
        news.getContent().getUser().putPhoto(context,contentViewHolder.userPhoto,false);

        //set User name in post
        contentViewHolder.UserName.setText( news.getContent().getUser().getName() );

        //url title
        contentViewHolder.link_title.setText( news.getContent().getLinkTitle() );

        // set link domain name
        contentViewHolder.news_source_name.setText( Tools.getDomainName(news.getContent().getLinkUrl()) );

        //time ago display
        contentViewHolder.text_timeago.setText( TimeUtils.ago( Long.parseLong( news.getContent().getTime() ) , context,false));

        // display plain text
        CharSequence content = news.getContent().getText();

        // reset initial state [shownig more]
        news.getContent().setShowingMore(false);

        // find max post text allowed
        final int max_post_len = newsAdapter.getPostTextLength(contentViewHolder.content_text );
        // The text view ends up shown only for non-empty text. A null text throws out of bind,
        // because this section has no try.
        contentViewHolder.content_text.setVisibility(View.GONE);

        if(!news.getContent().getText().isEmpty())
        {
            contentViewHolder.content_text.setVisibility(View.VISIBLE);
        }
        else
        {
            contentViewHolder.content_text.setVisibility(View.GONE);
        }

        // generate text with "show more" if text is greater of max text allowed
        if(news.getContent().getText().length() > max_post_len )
        {
            // Text longer than max_post_len is cut to that many characters, and an ellipsis and a
            // gray localized label are appended. For example, with max_post_len 120 and a
            // 300-character post, characters 0 to 119 plus "... " and the label are shown. Only
            // this branch goes through Html.fromHtml, so short posts are shown as plain text. The
            // showing-more flag was reset to false above so a recycled row starts collapsed, and
            // the same max_post_len is later passed to clickToReadPost.
            String readmore = "... <font color='gray'>"+context.getResources().getString(R.string.seemore)+"</font>";

            String htmlv = news.getContent().getText().substring(0,max_post_len) + readmore;

            content = Html.fromHtml( htmlv);
        }

        // display with full text, or with "read more"
        contentViewHolder.content_text.setText( content );

        // following block

        try
        {
            //Set my user
            User user = (User) User.getUser(context,false);

            //do not show add following option for following user or my user :)
            if( DBS.isUserfollowed( news.getContent().getUser() ) || user.getEmail().equals(news.getContent().getUser().getEmail()) )
            {
                // The follow prompt is hidden when the author is already followed or has the
                // current user's email. If getUser fails or returns null, the exception is
                // swallowed and the block keeps its previous visibility.
                contentViewHolder.followblock.setVisibility(View.GONE);
            }
            else
            {
                contentViewHolder.followblock.setVisibility(View.VISIBLE);
            }
        }
        catch(Exception e){}

        // set total commnets
        contentViewHolder.total_comments.setText(String.valueOf( news.getContent().getTotalComments() ));

        // set total share
        try {
            // getShares sits in its own try, so a failure leaves the previous row's count text in
            // place.
            contentViewHolder.total_shares.setText(String.valueOf(news.getContent().getShares()));
        }
        catch (Exception e){}

        // set total likes
        newsAdapter.likesCounter(news.getContent(),contentViewHolder.total_likes);

        // DISPLAY POST LINK BLOCK OR NOT
        try
        {
            // if empty or another good condition
            if( news.getContent().getLinkUrl().isEmpty() )
            {
                // With no link URL, both the text preview and the link image are hidden, and no
                // image load starts.
                contentViewHolder.link_information.setVisibility(View.GONE);
                contentViewHolder.link_image.setVisibility(View.GONE);
            }
            else
            {
                if(news.getContent().getPhoto().isEmpty())
                {
                    contentViewHolder.link_information.setVisibility(View.VISIBLE);
                }
                else
                {
                    contentViewHolder.link_information.setVisibility(View.GONE);
                }

                // This check overwrites the visibility chosen just above. link_information
                // therefore ends up shown for any non-video link and hidden for a video link,
                // whatever the photo state.
                if(Tools.isVideo( news.getContent().getLinkUrl() )){
                    contentViewHolder.link_information.setVisibility(View.GONE);
                }
                else
                {
                    contentViewHolder.link_information.setVisibility(View.VISIBLE);
                }

                // load image
                Glide.with(context)
                        .load(news.getContent().getLinkPhoto())
                        .apply(new RequestOptions().centerCrop())
                        .listener(new RequestListener<Drawable>() {
                            // On failure, the link image and its text block are both hidden.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                // The change is posted 100 ms later through a Handler on the
                                // current thread's looper. Returning false lets Glide still run
                                // its own failure handling on the target.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        contentViewHolder.link_image.setVisibility(View.GONE);
                                        contentViewHolder.link_information.setVisibility(View.GONE);
                                    }
                                }, 100);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                // On success, the link image is shown only when the post has no
                                // photo of its own, so photo_post and link_image do not both
                                // appear. Returning false lets Glide place the drawable into
                                // link_image with the cross-fade.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if(news.getContent().getPhoto().isEmpty())
                                        {
                                            contentViewHolder.link_image.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            contentViewHolder.link_image.setVisibility(View.GONE);
                                        }
                                    }
                                }, 100);

                                return false;
                            }
                        })
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(contentViewHolder.link_image);
            }
        }
        catch (Exception e)
        {
            // Any exception in this section, such as a null link URL or photo string, hides both
            // link views.
            contentViewHolder.link_information.setVisibility(View.GONE);
            contentViewHolder.link_image.setVisibility(View.GONE);
        }

        // put grid image in news
        try
        {
            // photo_post is made visible before the load starts, and hidden again if Glide reports
            // a failure.
            if(!news.getContent().getPhoto().isEmpty())
            {
                contentViewHolder.photo_post.setVisibility(View.VISIBLE);

                // load photo image
                Glide.with(context)
                        .load(news.getContent().getPhoto())
                        .apply(new RequestOptions())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        contentViewHolder.photo_post.setVisibility(View.GONE);
                                    }
                                }, 100);

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        contentViewHolder.photo_post.setVisibility(View.VISIBLE);
                                    }
                                }, 100);

                                return false;
                            }
                        })
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(contentViewHolder.photo_post);

            }
            else
            {
                contentViewHolder.photo_post.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // poster un like ou dislike sur un post
        newsAdapter.likePost(news.getContent(), contentViewHolder.btn_like, false);

        // set city badge
        String cityname = news.getContent().getLocation().getName();

        // hide the badge when no city is set
        if((cityname.isEmpty()) || (cityname.equals("null")))
        {
            // The badge is hidden for an empty name or for the literal text "null". A null
            // location or name throws out of bind, because this step has no try.
            contentViewHolder.cityBadgeZone.setVisibility(View.GONE);
        }
        else
        {
            contentViewHolder.cityBadgeZone.setVisibility(View.VISIBLE);
            contentViewHolder.cityName.setText(cityname);
        }

        // handle click on like
        View.OnClickListener clickLikePost = new View.OnClickListener() {
            // Calls likePost with true, where the bind step above passes false, then recomputes
            // the counter so the count follows the new like state.
            @Override
            public void onClick(View view)
            {
                // like / unlike post
                newsAdapter.likePost(news.getContent(), contentViewHolder.btn_like, true);

                // set total likes
                newsAdapter.likesCounter(news.getContent(),contentViewHolder.total_likes);
            }
        };

        // handle click on share
        View.OnClickListener doShare = new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // share post
                newsAdapter.xsharePost(news.getContent());
            }
        };

        // handle read article
        View.OnClickListener readart = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Text, comments block, link image, link title, comment button and photo all
                    // route here. Any exception from clickToReadPost is swallowed.
                    newsAdapter.clickToReadPost(news.getContent(), contentViewHolder.content_text,max_post_len);
                }catch (Exception e){}
            }
        };

        // open link
        View.OnClickListener openlink = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsAdapter.openLink(news.getContent());
            }
        };

        // Likes respond on both the count block and the button. Shares likewise respond on three
        // views below.
        contentViewHolder.block_likes.setOnClickListener( clickLikePost );

        contentViewHolder.btn_like.setOnClickListener( clickLikePost );

        contentViewHolder.content_text.setOnClickListener( readart );

        contentViewHolder.block_comments.setOnClickListener(readart);

        contentViewHolder.link_image.setOnClickListener( readart );

        contentViewHolder.link_title.setOnClickListener( readart );

        contentViewHolder.block_share.setOnClickListener(doShare);

        contentViewHolder.total_shares.setOnClickListener(doShare);

        contentViewHolder.btn_share.setOnClickListener(doShare);

        contentViewHolder.btn_comment.setOnClickListener( readart );

        // photo_post and open_link_zone are wrapped in try because calling setOnClickListener on a
        // null view throws NullPointerException.
        try{contentViewHolder.photo_post.setOnClickListener( readart );}catch (Exception e){}

        try{contentViewHolder.open_link_zone.setOnClickListener( openlink );}catch (Exception e){}

        contentViewHolder.ic_more_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                newsAdapter.userPostThreeDots(news);
            }
        });

        contentViewHolder.content_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // alert with options
                newsAdapter.userPostThreeDots(news);

                // The long press opens the same options as the three-dots button. Returning true
                // consumes it, so the short-click read action does not also fire.
                return true;
            }
        });

        // follow user block
        contentViewHolder.followblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsAdapter.followuser(context,news.getContent().getUser(),contentViewHolder);
            }
        });

        // open user profile
        contentViewHolder.headerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // The author goes in the "user" extra, which compiles only because User is
                    // Parcelable or Serializable. The context is cast to Activity for the slide
                    // transition. If that cast fails, the exception is caught after the profile
                    // screen has already been started.
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("user", news.getContent().getUser());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                }catch (Exception e){}
            }
        });
    }
    // file type from the URL's extension, used to show the play button
    private static String getFileTypeFromURL(String url) {

        // Returns "" when no known extension matches. The comparison is case-sensitive and uses
        // only the text after the last dot. So "clip.MP4" or "clip.mp4?x=1" give "", and a URL
        // with no dot is tested as a whole.
        String fileType = "";

        // split drops trailing empty strings, so "a.mp4." still ends in "mp4". A URL made only of
        // dots yields an empty array, and the index below then throws, which bind's try absorbs.
        String[] arrOfStr = url.split("\\.");

        String extension = arrOfStr[arrOfStr.length - 1];

        if (extension.equals("mp4") || extension.equals("flv") || extension.equals("m4a") || extension.equals("3gp") || extension.equals("mkv")) {
            fileType = "video";
        } else if (extension.equals("mp3") || extension.equals("ogg")) {
            fileType = "audio";
        } else if (extension.equals("jpg") || extension.equals("png") || extension.equals("gif")) {
            fileType = "photo";
        }

        return fileType;
    }

}
