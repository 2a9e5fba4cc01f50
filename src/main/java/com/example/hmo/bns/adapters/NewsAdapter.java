/*
 * Feeds a RecyclerView with a mixed list of News items, where each item's view type code picks
 * both the row layout built in onCreateViewHolder and the binding code run in onBindViewHolder.
 * Codes 1 to 5 are news rows bound here, and 101 to 103 are ad rows holding either a native ad or
 * a banner. Other codes go to static binders on helper view-holder classes, which receive this
 * adapter so they can call back into its helpers. Clicks on rows open reader activities, share
 * choosers or dialog pops, and the pops get this adapter and the shared mDataset list so they can
 * change the feed. Likes and dislikes are recorded both in the local DBS store and through DAOG2,
 * then shown in the row's icon and counters, while follow requests run on AsyncTasks that report
 * back through the shared followResult field.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadPostActivity;
import com.example.hmo.bns.adapters_helpers.ForyouwatherViewHolder;
import com.example.hmo.bns.adapters_helpers.GameviewHolder;
import com.example.hmo.bns.adapters_helpers.LeagueViewHolder;
import com.example.hmo.bns.adapters_helpers.MatchslistViewHolder;
import com.example.hmo.bns.adapters_helpers.ProfileInfosViewHolder;
import com.example.hmo.bns.adapters_helpers.WebviewLayoutHolder;
import com.example.hmo.bns.adapters_helpers.adsViewHolder;
import com.example.hmo.bns.adapters_helpers.contentViewHolder;
import com.example.hmo.bns.adapters_helpers.newsViewHolder;
import com.example.hmo.bns.adapters_helpers.sectionsViewHolder;
import com.example.hmo.bns.adapters_helpers.userFollowingViewHolder;
import com.example.hmo.bns.adapters_helpers.userFriendsViewHolder;
import com.example.hmo.bns.adapters_helpers.usertofollowViewHolder;
import com.example.hmo.bns.adapters_helpers.warningBlockViewHolder;
import com.example.hmo.bns.adapters_helpers.weatherSmallViewHolder;
import com.example.hmo.bns.adapters_helpers.weatherViewHolder;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.pops.ThreeDots_Post;
import com.example.hmo.bns.pops.alertAds;
import com.example.hmo.bns.pops.alertContent;
import com.example.hmo.bns.pops.popReactions;
import com.example.hmo.bns.pops.pop_contact_source_info;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.ViewPagerAdapter;
import com.example.hmo.bns.tools.WebPageLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.joda.time.DateTime;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, shared by reference with the pops opened from rows (reactions, more options,
     * three dots), so removals made there or through removerow change what the adapter shows.
     */
    public ArrayList<News> mDataset;
    public  Context context;
    /**
     * related holds the constructor's fini flag; shared becomes true once xshareNews has started a
     * share chooser.
     */
    public Boolean related, shared = false;
    /**
     * Passed on to the alertContent pop in showpopmore; fromswipeACtivity equal to 1 makes
     * getPostTextLength return a fixed 180.
     */
    public int fromactivity = 0;
    public int fromswipeACtivity = 0;
    /**
     * Screen position of the tapped row's title, written by the like click listeners just before
     * openReactPop passes it on to the reactions pop.
     */
    private int xpos = 0, ypos = 0;
    public boolean activenotive = true;

    /**
     * The last more-options dialog shown; showpopmore dismisses it before opening a new one.
     */
    public alertContent dialog;
    /**
     * Handed to the three-dots post pop in userPostThreeDots.
     */
    public ViewPagerAdapter vpAdapter;

    /**
     * Native ads keyed by adapter position, written by putUnifiedNativeAd each time an ad row is
     * bound.
     */
    public HashMap<Integer, Object> banners = new HashMap<>();

    public ArrayList<Topic> listsections;

    public boolean secondAdsDone;

    public NewsAdapter(Context context, ArrayList<News> news, Boolean fini, int typeactity, int swipeactivity, ViewPagerAdapter vpAdapter, ArrayList<Topic> listsections) {
        // With stable ids RecyclerView matches rows across data changes by getItemId rather than
        // by position, so getItemId has to give each item a distinct value.
        setHasStableIds(true);
        this.mDataset = news;
        this.context = context;
        this.related = fini;
        this.fromactivity = typeactity;
        this.fromswipeACtivity = swipeactivity;
        this.vpAdapter = vpAdapter;
        this.listsections = listsections;

        this.secondAdsDone = false;


        banners.clear();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // The model's code decides both the layout in onCreateViewHolder and the binder in
        // onBindViewHolder, so the two methods have to list the same codes.
        type = mDataset.get(position).getViewType();
        return type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        News news = mDataset.get(position);
        int tyoperitem = news.getViewType();

        // Each branch casts the holder to the class that onCreateViewHolder built for the same
        // code, so a code added in one method needs a matching branch in the other; a code with no
        // branch binds nothing, and the recycled row keeps its old content.
        if (tyoperitem > 0 && tyoperitem <= 5) {
            newsBindView(holder, news, position);
        } else if (tyoperitem == 101 || tyoperitem == 102 || tyoperitem == 103) {
            adsBindView(holder, news, position, tyoperitem);
        } else if (tyoperitem == 11 || tyoperitem == 16 || tyoperitem == 20) {
            contentViewHolder.bind(this, holder, news, position, tyoperitem);
        } else if (tyoperitem == 14 || tyoperitem == 21) {
            weatherSmallViewHolder.binder(this, holder, news, position, tyoperitem);
        } else if (tyoperitem == 13) {
            weatherViewHolder.bind(this, holder, news, position, tyoperitem);
        } else if (tyoperitem == 15) {
            usertofollowViewHolder.bind(this, holder, news, position, tyoperitem);
        } else if (tyoperitem == 17) {
            userFollowingViewHolder.bind(this, holder, news, position, tyoperitem);
        } else if (tyoperitem == 18) {
            userFriendsViewHolder.bind(this, holder, news, position, tyoperitem);
        } else if (tyoperitem == 19) {
            ProfileInfosViewHolder.binder(this, holder, news, position, tyoperitem);
        } else if (tyoperitem == 2020) {
            warningBlockViewHolder.binder(this, holder, news, position, tyoperitem);
        } else if (tyoperitem == 2021) {
            sectionsViewHolder.binder(this, holder, news, position, tyoperitem);
        } else if (tyoperitem == 2022) {

            // This binder, like the match-list and webview binders below, also gets the whole
            // dataset, not only the current item.
            ForyouwatherViewHolder.bind(this, holder, news, position, tyoperitem, mDataset);
        } else if (tyoperitem == 2023) {

            GameviewHolder.bind(this, holder, news, position, tyoperitem);
        } else if (tyoperitem == 2024) {

            LeagueViewHolder.bind(this, holder, news, position, tyoperitem);
        }
        else if (tyoperitem == 2025) {

            MatchslistViewHolder.bind(this, holder, news, position, tyoperitem , mDataset);
        }
        else if (tyoperitem == 2026) {

            WebviewLayoutHolder.bind(this, holder, news, position, tyoperitem , mDataset);
        }

    }

    public void newsBindView(final RecyclerView.ViewHolder holder, final News news, final int position) {
        // The sections below sit in separate try blocks, so a missing field or view in one section
        // only skips that section and the rest of the row is still bound.
        final newsViewHolder newsHolder = (newsViewHolder) holder;

        try {
            // Sources flagged 1 show their icon, loaded with Glide, and the trusted badge; any
            // other value hides both.
            if (news.getSource().getIsverified() == 1) {
                newsHolder.sourceicon.setVisibility(View.VISIBLE);
                newsHolder.trusted.setVisibility(View.VISIBLE);
                Glide.with(context).load(news.getSource().getIconsource()).into(newsHolder.sourceicon);
            } else {
                newsHolder.sourceicon.setVisibility(View.GONE);
                newsHolder.trusted.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        try {
            // The likes block and the like button both open the same reactions pop.
            newsHolder.block_likes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remember the title's position on screen to place the reactions pop
                    int[] listener_pos = new int[2];
                    newsHolder.news_title.getLocationOnScreen(listener_pos);
                    xpos = listener_pos[0];
                    ypos = listener_pos[1];
                    openReactPop(news);
                }
            });
            newsHolder.btn_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remember the title's position on screen to place the reactions pop
                    int[] listener_pos = new int[2];
                    newsHolder.news_title.getLocationOnScreen(listener_pos);
                    xpos = listener_pos[0];
                    ypos = listener_pos[1];
                    openReactPop(news);
                }
            });
        } catch (Exception e) {
        }

        try {
            // Content type 1 reads as a like, 2 as a share and any other value as a comment; the
            // user's name is bolded through Html.fromHtml and followed by the matching string.
            if (news.getTypeContent() == 1) {
                newsHolder.username.setText(android.text.Html.fromHtml("<b style='color:#212121'>" + news.getUser().getName() + "</b> " + context.getResources().getString(R.string.liked_this_news)));
            } else if (news.getTypeContent() == 2) {
                newsHolder.username.setText(android.text.Html.fromHtml("<b style='color:#212121'>" + news.getUser().getName() + "</b> " + context.getResources().getString(R.string.shared_this_news)));
            } else {
                newsHolder.username.setText(android.text.Html.fromHtml("<b style='color:#212121'>" + news.getUser().getName() + "</b> " + context.getResources().getString(R.string.commented_this_news)));
            }

            // The content time is stored as text and parsed to a long here; if the parse or any
            // step above throws, the user photo on the next line is not set for this row.
            newsHolder.timecontent.setText(TimeUtils.ago(Long.parseLong(news.getTempContent()), context, true));
            news.getUser().putPhoto(context, newsHolder.userPhoto, false);
        } catch (Exception e) {
        }

        // Every view type above 1 starts with the image hidden; the image section further down
        // shows it again when the item has an image and images are allowed.
        if(news.getViewType() > 1){
            newsHolder.news_image.setVisibility(View.GONE);
        }

        newsHolder.news_title.setText(news.getTitle());
        newsHolder.news_title.setTypeface(Tools.getFont(context));


        // A news item stored with kind 1 (like) shows the red like icon, one stored with kind 6
        // (dislike) the red dislike icon.
        try {
            // verify if like or unlike and show the icon like
            if (DBS.isNewsLiked(news.getId(), 1)) {
                newsLiked(newsHolder.btn_like, true);
            } else if (DBS.isNewsLiked(news.getId(), 6)) {
                newsDisLiked(newsHolder.btn_like, false);
            } else {
                newsNotLiked(newsHolder.btn_like);
            }
        } catch (Exception e) {
        }
        try {
            // An empty url hides the link zone; a null url throws, and the zone keeps the
            // visibility the recycled row had.
            if (news.getUrl().isEmpty()) {
                newsHolder.open_link_zone.setVisibility(View.GONE);
            } else {
                newsHolder.open_link_zone.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        try {

            newsHolder.open_link_zone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The source info pop is shown only while the activity is not finishing; a
                        // context that is not an Activity makes the cast throw, and the click does
                        // nothing.
                        pop_contact_source_info dial = new pop_contact_source_info();
                        dial.source = news.getSource();
                        if (!((Activity) context).isFinishing()) {
                            dial.show(((Activity) context).getFragmentManager(), "");
                        }

                    } catch (Exception e) {
                    }
                }
            });

        } catch (Exception e) {
        }


        try {
            newsHolder.text_breaking.setTypeface(Tools.getFont(context));
        } catch (Exception e) {
        }

        try {
            if (news.isBreaking()) {
                newsHolder.text_breaking.setVisibility(View.VISIBLE);
            } else {
                newsHolder.text_breaking.setVisibility(View.GONE);
            }

            // With no image, only a type 1 row uses the image slot: breaking items show the
            // bgbreaking drawable and others hide it. Rows of other types stay hidden from the
            // earlier step.
            if (news.getImage().isEmpty()) {
                if (news.getViewType() == 1) {
                    if (news.isBreaking()) {
                        newsHolder.news_image.setVisibility(View.VISIBLE);
                        newsHolder.news_image.setImageResource(R.drawable.bgbreaking);
                    } else {
                        newsHolder.news_image.setVisibility(View.GONE);
                    }
                }
            } else {
                // A real image is requested only when setting 3 passes and low-use mode is off;
                // otherwise no image load starts for this row.
                if (Setting.checkSetting(3, context, true) && !Tools.isModeLowUseActive(context)) {
                    newsHolder.news_image.setVisibility(View.VISIBLE);
                    RequestOptions requestOptions = new RequestOptions();
                    // DiskCacheStrategy.NONE makes Glide skip its disk cache for these pictures,
                    // and fitCenter scales each one to fit inside the view.
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                    requestOptions.fitCenter();
                    Glide.with(context).load(news.getImage()).apply(requestOptions).into(newsHolder.news_image);
                }
            }
        } catch (Exception e) {
        }

        try {
            // The source label shows the domain taken from the news url, not the source's own
            // name.
            newsHolder.news_source_name.setText(Tools.getDomainName(news.getUrl()));
        } catch (Exception e) {
        }


        try {
            newsHolder.text_timeago.setText(TimeUtils.ago(Long.parseLong(news.getTemps()), context, true));
        } catch (Exception e) {
        }

        try {
            // The counter shows likes and dislikes together, so 3 likes and 2 dislikes show 5; a
            // total of 0 shows the react label instead.
            int likescounters = news.getLikes() + news.getDislikes();
            if (likescounters > 0) {
                newsHolder.news_likes.setText(String.valueOf(likescounters));
            } else {
                newsHolder.news_likes.setText(context.getResources().getString(R.string.react));
            }
        } catch (Exception e) {
        }

        try {
            String nblcomment;
            // A count below 1 shows the commenter label, exactly 1 shows the one_comment string,
            // and larger counts show the number, a space and the comments string, so 4 gives "4 "
            // plus that string.
            if (news.getTtcomments() < 1) {
                nblcomment = context.getResources().getString(R.string.commenter);
            } else if (news.getTtcomments() == 1) {
                nblcomment = context.getResources().getString(R.string.one_comment);
            } else {
                nblcomment = news.getTtcomments() + " " + context.getResources().getString(R.string.comments);
            }

            newsHolder.news_comments.setText(nblcomment);
        } catch (Exception e) {
        }

        try {
            // The city badge shows only for items with a local place; a throw here also hides it,
            // while the other sections leave their views as they were.
            if (news.getLocal() != null) {
                newsHolder.cityName.setText(news.getLocal().getName());
                newsHolder.cityBadgeZone.setVisibility(View.VISIBLE);
            } else {
                newsHolder.cityBadgeZone.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            newsHolder.cityBadgeZone.setVisibility(View.GONE);
        }

        try {
            if (news.isVideo()) {
                newsHolder.play_btn.setVisibility(View.VISIBLE);
            } else {
                newsHolder.play_btn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }


        try {
            // Title, time and image open the reader; the comment block and button open it with the
            // comment flag set; the share block and button start a share.
            newsHolder.news_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, false);
                }
            });
            newsHolder.text_timeago.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, false);
                }
            });
            newsHolder.news_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, false);
                }
            });

            // block more image or title pop
            newsHolder.showpop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showpopmore(news);
                }
            });

            // - long click to show the more zone
            newsHolder.news_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showpopmore(news);
                    return true;
                }
            });

            newsHolder.news_title.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showpopmore(news);
                    return true;
                }
            });


            newsHolder.news_source_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        pop_contact_source_info dial = new pop_contact_source_info();
                        dial.source = news.getSource();
                        if (!((Activity) context).isFinishing()) {
                            dial.show(((Activity) context).getFragmentManager(), "");
                        }

                    } catch (Exception e) {
                    }
                }
            });


            newsHolder.block_comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, true);

                }
            });

            newsHolder.btn_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToReadNews(news, true);

                }
            });

            // share
            newsHolder.block_shares.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xshareNews(news);
                }
            });
            newsHolder.btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xshareNews(news);
                }
            });

        } catch (Exception e) {
        }


    }

    public void adsBindView(RecyclerView.ViewHolder holder, News news, int position, int tyoperitem) {
        // Only a NativeAd or an AdView is drawn; an item carrying any other object, or none,
        // leaves the placeholder as the recycled row had it.
        Object o = news.getAdvert();
        if (o instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) o;
            putUnifiedNativeAd(nativeAd, holder, position, tyoperitem);

        } else if (o instanceof AdView) {
            AdView adView = (AdView) o;
            putBanner(adView, (adsViewHolder) holder, position);
        }
    }


    public void putUnifiedNativeAd(NativeAd nativeAd, RecyclerView.ViewHolder holder, int position, int type) {
        try {
            banners.remove(position);
        } catch (Exception e) {
        }
        try {
            banners.put(position, nativeAd);
        } catch (Exception e) {
        }

        // Type 103 uses the sport ad layout, and 101 and 102 use the regular one.
        int label = R.layout.row_go_regular_ads;
        if (type == 103) {
            label = R.layout.row_go_sport_ads;
        }

        // A fresh NativeAdView is inflated with no parent on every bind and is put into the
        // holder's placeholder after its assets are filled in; removeAllViews first drops the ad
        // view left by the row's previous bind.
        NativeAdView adView = (NativeAdView) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(label, null);
        try {
            populateUnifiedNativeAdView(nativeAd, adView, position);
            ((adsViewHolder) holder).fl_adplaceholder.removeAllViews();
            ((adsViewHolder) holder).fl_adplaceholder.addView(adView);
        } catch (Exception e) {
        }


    }

    public void putBanner(AdView adView, adsViewHolder holder, int position) {
        try {
            // The placeholder is cleared first because a recycled ad row may still hold a view
            // from an earlier bind. If the AdView is still attached to another placeholder,
            // addView throws and the catch leaves this slot empty.
            holder.fl_adplaceholder.removeAllViews();
        } catch (Exception e) {
        }
        try {
            holder.fl_adplaceholder.addView(adView);
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        // create a new view
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        RecyclerView.ViewHolder holder = null;

        // Types 2, 3 and 4 share the regular news layout, 101 to 103 share the native ad
        // container, and 11, 16 and 20 all use contentViewHolder with different layouts.
        if (viewType == 1) {
            v = inflater.inflate(R.layout.row_go_top_breaking_news, parent, false);
            holder = new newsViewHolder(v);
        } else if (viewType == 2 || viewType == 3) {
            v = inflater.inflate(R.layout.row_go_regular_news, parent, false);
            holder = new newsViewHolder(v);
        } else if (viewType == 4) {
            v = inflater.inflate(R.layout.row_go_regular_news, parent, false);
            holder = new newsViewHolder(v);
        } else if (viewType == 5) {
            v = inflater.inflate(R.layout.row_go_news_profile, parent, false);
            holder = new newsViewHolder(v);
        } else if (viewType == 101) {
            v = inflater.inflate(R.layout.row_native_advanced, parent, false);
            holder = new adsViewHolder(v);
        } else if (viewType == 102) {
            v = inflater.inflate(R.layout.row_native_advanced, parent, false);
            holder = new adsViewHolder(v);
        } else if (viewType == 103) {
            v = inflater.inflate(R.layout.row_native_advanced, parent, false);
            holder = new adsViewHolder(v);
        } else if (viewType == 13) {
            v = inflater.inflate(R.layout.row_weather, parent, false);
            holder = new weatherViewHolder(v);
        } else if (viewType == 11) {
            v = inflater.inflate(R.layout.row_user_shared_content, parent, false);
            holder = new contentViewHolder(v);
        } else if (viewType == 16) {
            v = inflater.inflate(R.layout.row_user_shared_content_profile, parent, false);
            holder = new contentViewHolder(v);
        } else if (viewType == 20) {
            v = inflater.inflate(R.layout.row_post_swipe, parent, false);
            holder = new contentViewHolder(v);
        } else if (viewType == 14) {
            v = inflater.inflate(R.layout.row_weather_small, parent, false);
            holder = new weatherSmallViewHolder(v);
        } else if (viewType == 21) {
            v = inflater.inflate(R.layout.row_weather_pop, parent, false);
            holder = new weatherSmallViewHolder(v);
        } else if (viewType == 15) {
            v = inflater.inflate(R.layout.row_list_user_to_follow, parent, false);
            holder = new usertofollowViewHolder(v);
        } else if (viewType == 17) {
            v = inflater.inflate(R.layout.row_follow_profile, parent, false);
            holder = new userFollowingViewHolder(v);
        } else if (viewType == 18) {
            v = inflater.inflate(R.layout.row_friends_profile, parent, false);
            holder = new userFriendsViewHolder(v);
        } else if (viewType == 19) {
            v = inflater.inflate(R.layout.row_profile_infos, parent, false);
            holder = new ProfileInfosViewHolder(v);
        } else if (viewType == 2020) {
            v = inflater.inflate(R.layout.row_warning_block, parent, false);
            holder = new warningBlockViewHolder(v);
        } else if (viewType == 2021) {
            v = inflater.inflate(R.layout.row_sections_block, parent, false);
            holder = new sectionsViewHolder(v);
        } else if (viewType == 2022) {
            v = inflater.inflate(R.layout.row_weather_foryou, parent, false);
            holder = new ForyouwatherViewHolder(v);
        }
        else if (viewType == 2023) {
            v = inflater.inflate(R.layout.row_game, parent, false);
            holder = new GameviewHolder(v);
        }
        else if (viewType == 2024) {
            v = inflater.inflate(R.layout.row_league, parent, false);
            holder = new LeagueViewHolder(v);
        }
        else if (viewType == 2025) {
            v = inflater.inflate(R.layout.row_match_list, parent, false);
            holder = new MatchslistViewHolder(v);
        }
        else if (viewType == 2026) {
            v = inflater.inflate(R.layout.row_webview, parent, false);
            holder = new WebviewLayoutHolder(v);
        }

        // Stays null for any view type not listed above.
        return holder;
    }


    @Override
    public long getItemId(int position) {
        long id;
        try {
            // Uses the news id and falls back to the attached content's id when the news id is 0;
            // if that throws, for example when there is no content, the position itself becomes
            // the id.
            id = mDataset.get(position).getId();

            if (id == 0) {
                id = mDataset.get(position).getContent().getId();
            }

        } catch (Exception e) {
            id = position;
        }
        return id;
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    /**
     * Opens the post's link in WebPageLoader; a failure such as a null post is caught and the
     * click does nothing.
     */
    public void openLink(UserContent userContent) {
        try {
            Intent xintent = new Intent(context, WebPageLoader.class);
            xintent.putExtra("url", userContent.getLinkUrl());
            context.startActivity(xintent);
        } catch (Exception e) {
        }
    }

    public void clickToReadPost(UserContent userContent, TextView newsReadBtn, int position) {
        try {
            // The reader gets the post itself, the content to ping as text, and a share message
            // made of the link title, " : " and the link url.
            Intent intent = new Intent(context, ReadPostActivity.class);
            intent.putExtra("post", userContent);
            intent.putExtra("pingComment", String.valueOf(userContent.getContentToPing()));
            intent.putExtra("sharingmessage", userContent.getLinkTitle() + " : " + userContent.getLinkUrl());
            context.startActivity(intent);

        } catch (Exception e) {
        }

    }

    /**
     * Estimates how many characters fit in three lines: screen width divided by the width of "a",
     * times 3, minus 20. For a 1080 px screen and an 18 px character that is 60 per line, and 60 ×
     * 3 − 20 = 160. Swipe activity rows always get 180, and any failure, including a zero
     * character width making the integer division throw, gives 100.
     */
    public int getPostTextLength(TextView textView) {

        try {

            if (fromswipeACtivity == 1) {
                return 180;
            }


            int charWidth = (int) textView.getPaint().measureText("a", 0, 1);

            int pixels = context.getResources().getDisplayMetrics().widthPixels;
            int nblchar = pixels / charWidth;
            int nbllines = 3;
            int diff = 20;

            return (nblchar * nbllines) - diff;

        } catch (Exception e) {
        }

        return 100;
    }


    /**
     * With animate false this only paints the heart from the stored like state; with animate true
     * it toggles the like, moves the count by one, then reads the state again before painting.
     */
    public void likePost(UserContent userContent, ImageButton likebtn, Boolean animate) {
        boolean liked = userContent.isLiked(context);

        if (animate) {

            if (liked) {
                userContent.unlike(context);
                userContent.setLikes(userContent.getLikes() - 1);
            } else {
                userContent.like(context);
                userContent.setLikes(userContent.getLikes() + 1);
            }

            // Read again after like or unlike, so the icon matches what the post now reports
            // rather than the state from before the toggle.
            liked = userContent.isLiked(context);
        }
        likebtn.setImageResource(liked ? R.drawable.ic_heart_outline_red : R.drawable.ic_heart_outline);
    }


    public void likesCounter(UserContent userContent, TextView likescontent) {
        likescontent.setText(String.valueOf(userContent.getLikes()));
    }


    /**
     * Tools.classTogo chooses the target activity for the item; the comment flag is sent as the
     * string ok only when asked for.
     */
    public void clickToReadNews(News dataset, Boolean iwanttocomment) {
        try {

            Intent intent = new Intent(context, Tools.classTogo(dataset));
            intent.putExtra("news", dataset);
            intent.putExtra("pingComment", String.valueOf(dataset.getContentToPing()));
            if (iwanttocomment){
                intent.putExtra("iwanttocomment", "ok");
            }
            // The slide transition needs the context to be an Activity; if it is not, the cast
            // throws after the reader has already started, so only the animation is lost.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);

        } catch (Exception e) {
        }

    }

    /**
     * Written by both follow tasks in doInBackground and read in their onPostExecute, so every
     * follow started from this adapter shares it; the value 1 means the follow limit was reached.
     */
    private int followResult;

    /**
     * Runs DAOG2.followuser in the background through an AsyncTask, and the row is updated later
     * in onPostExecute on the main thread.
     */
    public void followtoo(Context context, User user, userFollowingViewHolder viewHolder) {
        followtoousertask task = new followtoousertask(context, user, viewHolder);
        task.execute();
    }

    public void followuser(Context context, User user, contentViewHolder viewHolder) {
        followusertask task = new followusertask(context, user, viewHolder);
        task.execute();
    }

    /**
     * Follows from a content row; on success it records the follow in DBS, tracks engagement with
     * the value 10 and hides the row's follow block.
     */
    private class followusertask extends AsyncTask<String, Integer, String> {

        private Context context;
        private User user;
        private contentViewHolder viewHolder;

        followusertask(Context context, User user, contentViewHolder viewHolder) {
            this.context = context;
            this.user = user;
            this.viewHolder = viewHolder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Runs off the main thread. A result of 1 means the follow limit was reached; -1
                // (failed call) is reported as a failure and any other value is treated as success.
                followResult = DAOG2.followuser(user, 1, context);
            } catch (Exception e) {
                return "error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A non-null result means the call threw and a negative followResult means it failed;
            // both end the task with no message.
            if (s != null || followResult < 0) {
                return;
            }

            String message = "";
            if (followResult == 1) {
                message = context.getResources().getString(R.string.you_have_reached_the_limit_following);
            } else {
                DBS.followuser(user);
                Comment.trackengagement(context, user, 10);
                viewHolder.followblock.setVisibility(View.GONE);
                message = String.format("%s %s", user.getName(), context.getResources().getString(R.string.followedsuccesfully));
            }
            Tools.toast(context, message, Toast.LENGTH_SHORT);

        }
    }

    /**
     * Follows from a following-list row. Unlike followusertask it ignores exceptions from the
     * call, so only a negative followResult stops onPostExecute, and on success it swaps the
     * follow button for the unfollow button.
     */
    private class followtoousertask extends AsyncTask<String, Integer, String> {

        private Context context;
        private User user;
        private userFollowingViewHolder viewHolder;

        followtoousertask(Context context, User user, userFollowingViewHolder viewHolder) {
            this.context = context;
            this.user = user;
            this.viewHolder = viewHolder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                followResult = DAOG2.followuser(user, 1, context);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (followResult < 0) {
                return;
            }

            String message = "";
            if (followResult == 1) {
                message = context.getResources().getString(R.string.you_have_reached_the_limit_following);
            } else {
                DBS.followuser(user);
                Comment.trackengagement(context, user, 10);
                viewHolder.btn_unfollow.setVisibility(View.VISIBLE);
                viewHolder.btn_follow.setVisibility(View.GONE);
                message = String.format("%s %s", user.getName(), context.getResources().getString(R.string.followedsuccesfully));
            }
            Tools.toast(context, message, Toast.LENGTH_SHORT);

        }
    }

    /**
     * Drops the follow in DBS, then calls DAOG2.followuser with 0 where the follow tasks pass 1.
     * This runs on the calling thread, and afterwards the buttons swap back.
     */
    public void unfollow(User user, userFollowingViewHolder viewHolder) {


        DBS.unfollowUser(user);
        DAOG2.followuser(user, 0, context);

        viewHolder.btn_unfollow.setVisibility(View.GONE);
        viewHolder.btn_follow.setVisibility(View.VISIBLE);

        Tools.toast(context, String.format("%s %s", user.getName(), context.getString(R.string.unfollowedsuccesfully)), Toast.LENGTH_SHORT);

    }


    /**
     * The send button is hidden and the toast shown only when both the request and the
     * notification calls return without throwing.
     */
    public void sendrequestfriends(Context context, User user, userFriendsViewHolder viewHolder) {
        try {
            DAOG2.sendrequestfriendship(context, user, 0);
            DAOG2.sendnotification(context, user);
            viewHolder.btn_send_friend.setVisibility(View.GONE);
            Tools.toast(context, context.getResources().getString(R.string.request_has_been_sent), Toast.LENGTH_SHORT);

        } catch (Exception e) {
        }

    }


    /**
     * The pop is placed from xpos and ypos, so callers set them first, as the like click listeners
     * do; it also gets this adapter and mDataset so it can update the row.
     */
    public void openReactPop(final News n) {


        popReactions dial = new popReactions();
        dial.news = n;
        dial.adaper = getAdapter();
        dial.xpos = xpos;
        dial.ypos = ypos;
        dial.mDataset = mDataset;


        if (!((Activity) context).isFinishing()) {
            dial.show(((Activity) context).getFragmentManager(), "");
        }
    }


    public String getDate(long temps) {
        // temps is in seconds and is turned into milliseconds for the Joda DateTime.
        long milliSeconds = temps * 1000;
        DateTime time = new DateTime(milliSeconds);
        // Day, month and year are joined into one string for the given time and for now; equal
        // strings return the today label, and any other date returns the weekday name in the
        // default locale.
        String datefrom = "" + time.getDayOfMonth() + time.getMonthOfYear() + time.getYear();
        DateTime now = new DateTime();
        String dateto = "" + now.getDayOfMonth() + now.getMonthOfYear() + now.getYear();

        if ((datefrom.equals(dateto))) {
            return context.getResources().getString(R.string.today);
        }
        return time.dayOfWeek().getAsText(Locale.getDefault());

    }


    public void dislike(News news, ImageButton likebtnm, TextView counter, TextView counterDislikes) {

        // DBS stores kind 6 for a dislike and 1 for a like, while DAOG2 is sent 0 for a dislike
        // and 1 for a like. An already disliked item is left alone. A liked one first loses its
        // like in DBS, through DAOG2 and in the like counter, then gets the dislike.
        if (!DBS.isNewsLiked(news.getId(), 6)) {
            if (DBS.isNewsLiked(news.getId(), 1)) {
                newsNotLiked(likebtnm);
                DBS.unlikeNews(news.getId());
                DAOG2.unlikeNews(1, news.getId(), context);
                removelikeUi(news, counter);
            }
            DBS.likeNews(news.getId(), 6);
            DAOG2.likeNews(0, news.getId(), context);
            adddislike(news, counterDislikes);
        }

    }


    public void LikeNews(News news, ImageButton likebtn, TextView counter, TextView counterDislikes) {

        // verify if news liked
        if (!DBS.isNewsLiked(news.getId(), 1)) {
            if (DBS.isNewsLiked(news.getId(), 6)) {
                newsNotDisLiked(likebtn);
                DBS.unlikeNews(news.getId());
                DAOG2.unlikeNews(0, news.getId(), context);
                removedislike(news, counterDislikes);
            }

            DBS.likeNews(news.getId(), 1);
            DAOG2.likeNews(1, news.getId(), context);
            addlikeUi(news, counter);
        }
    }


    /**
     * The icon helpers only swap the button drawable; a null button throws inside and the button
     * is left as it was.
     */
    public void newsLiked(final ImageButton button, boolean animate) {
        try {
            button.setImageResource(R.drawable.ic_like_news_red);
        } catch (Exception e) {
        }

    }

    public void newsDisLiked(final ImageButton button, boolean animate) {
        try {
            button.setImageResource(R.drawable.ic_dislike_news_red);
        } catch (Exception e) {
        }

    }

    public void newsNotLiked(ImageButton button) {
        try {
            button.setImageResource(R.drawable.ic_slike);

        } catch (Exception e) {
        }
    }

    public void newsNotDisLiked(ImageButton button) {
        try {
            button.setImageResource(R.drawable.ic_sdislike);

        } catch (Exception e) {
        }
    }


    public void populateUnifiedNativeAdView(final NativeAd nativeAd, final NativeAdView adView, int position) {
        // Headline, icon and call-to-action views are registered with the NativeAdView before
        // their texts are filled, so the ad SDK can track taps on them.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));


        try {
            ((TextView) adView.getHeadlineView()).setTypeface(Tools.getFont(context));
        } catch (Exception e) {
        }


        String headline = nativeAd.getHeadline();
        String advertiser = nativeAd.getAdvertiser();


        // The body is folded into the shown headline: a body that already contains the headline
        // replaces it, and any other body is appended after " : ". For headline "Shoes" and body
        // "New Shoes sale" the row shows "New Shoes sale"; for body "Free delivery" it shows
        // "Shoes : Free delivery". An empty or null body leaves the headline as it is.
        try {
            if (!(nativeAd.getBody().isEmpty())) {
                if ((nativeAd.getBody().contains(nativeAd.getHeadline()))) {
                    headline = nativeAd.getBody();
                } else {
                    headline += (" : " + nativeAd.getBody());
                }
            }
        } catch (Exception e) {
        }

        // An empty or missing advertiser name falls back to the headline, so the advertiser line
        // shows the ad's headline instead.
        try {
            if (advertiser.isEmpty()) {
                advertiser = nativeAd.getHeadline();
            }
        } catch (Exception e) {
            advertiser = nativeAd.getHeadline();
        }

        try {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        } catch (Exception e) {
        }


        TextView advertTextView = adView.findViewById(R.id.contentad_advertiser);

        ((TextView) adView.getHeadlineView()).setText(headline);


        advertTextView.setText(advertiser);


        ImageButton popmore = adView.findViewById(R.id.ic_more);
        final MediaView mediaView = adView.findViewById(R.id.contentad_image);
        // The media view is registered with the ad only when setting 3 passes and low-use mode is
        // off; otherwise it is hidden and the ad shows without media.
        if (Setting.checkSetting(3, context, true) && !Tools.isModeLowUseActive(context)) {
            adView.setMediaView(mediaView);

        } else {
            mediaView.setVisibility(View.GONE);
        }

        nativeAd.getIcon();


        // Images the SDK adds into the media view are cropped to fill it, with their bounds
        // adjusted to the picture.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });


        // The more button opens the ad options pop for this ad; unlike the news pops, it is shown
        // without an isFinishing check.
        popmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertAds dialog = new alertAds();
                dialog.ad = nativeAd;
                // show
                dialog.show(((Activity) context).getFragmentManager(), "");
            }
        });

        // Called last, after every asset view is set, so the SDK binds the ad to views that are
        // already in place.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Removes the item and tells RecyclerView to animate its row away; a position out of range
     * throws, and both the list and the view stay unchanged.
     */
    public void removerow(int position) {
        try {
            mDataset.remove(position);
            notifyItemRemoved(position);
        } catch (Exception e) {
        }
    }

    public void xsharePost(UserContent userContent) {

        // The sharing link plus a space serves as both subject and text; the share is reported
        // through DAOG2 only after the chooser starts without throwing.
        String mBody = userContent.sharingLink() + " ";
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mBody);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, mBody);
            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_post)));
            DAOG2.partagePost(userContent.getId(), context);

        } catch (Exception e) {
        }
    }


    public void xshareNews(News news) {

        // The message reads title, " , ", the more_details label, " : ", then the sharing link and
        // a space, while the subject is the title alone.
        String message = news.getTitle() + " , " + context.getString(R.string.more_details) + " : " + news.sharingLink(context) + " ";
        try {
            Intent sharing = new Intent(Intent.ACTION_SEND);
            sharing.setType("text/plain");
            sharing.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
            sharing.putExtra(Intent.EXTRA_TEXT, message);
            context.startActivity(Intent.createChooser(sharing, context.getResources().getString(R.string.share_news)));
            // After the chooser starts, the share is reported, shared is set and the news is
            // tracked with kind 7; a throw at any step skips all later ones.
            DAOG2.partageNews(news.getId(), context);
            shared = true;
            News.TrackNews(context, news, 7);

        } catch (Exception e) {
        }


    }


    public void setMargins(View v, int l, int t, int r, int b) {
        try {


            // Only views whose layout params carry margins are changed; requestLayout applies the
            // new margins on the next layout pass.
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                p.setMargins(l, t, r, b);
                v.requestLayout();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Counters are empty text when there are none, so empty is read as 0 and an empty counter
     * becomes "1". Text that is not a plain integer makes Integer.parseInt throw out of this
     * method.
     */
    public void adddislike(News news, TextView counterDislikes) {
        if (counterDislikes.getText().toString().isEmpty()) {
            counterDislikes.setText("0");
        }
        counterDislikes.setText(String.valueOf(Integer.parseInt(counterDislikes.getText().toString()) + 1));
        news.setDislikes(news.getDislikes() + 1);

    }

    /**
     * Subtracts one from both the shown text and the model, so "3" becomes "2"; once the model's
     * count reaches 0 the counter is cleared back to empty text, which adddislike reads as 0.
     */
    public void removedislike(News news, TextView counterDislikes) {
        if (counterDislikes.getText().toString().isEmpty()) {
            counterDislikes.setText("0");
        }
        counterDislikes.setText(String.valueOf(Integer.parseInt(counterDislikes.getText().toString()) - 1));
        news.setDislikes(news.getDislikes() - 1);
        if (news.getDislikes() == 0) {
            counterDislikes.setText("");
        }
    }


    /**
     * Same steps as adddislike, applied to the like counter and the model's likes.
     */
    public void addlikeUi(News news, TextView counter) {
        if (counter.getText().toString().isEmpty()) {
            counter.setText("0");
        }
        counter.setText(String.valueOf(Integer.parseInt(counter.getText().toString()) + 1));
        news.setLikes(news.getLikes() + 1);

    }

    /**
     * Same steps as removedislike for likes: the counter goes down by one and is emptied when the
     * model's likes reach 0.
     */
    public void removelikeUi(News news, TextView counter) {
        if (counter.getText().toString().isEmpty()) {
            counter.setText("0");
        }


        counter.setText(String.valueOf(Integer.parseInt(counter.getText().toString()) - 1));
        news.setLikes(news.getLikes() - 1);
        if (news.getLikes() == 0) {
            counter.setText("");
        }

    }

    public void showpopmore(News news) {
        try {
            // Only one more-options dialog is kept: the previous one is dismissed first, and when
            // there is none the null dismiss throws and is ignored.
            dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
        }
        try {

            // The pop gets the item, this adapter, fromactivity and the shared list so its actions
            // can change the feed.
            dialog = new alertContent();
            dialog.news = news;

            dialog.adaper = getAdapter();
            dialog.fromactivity = fromactivity;
            dialog.mDataset = mDataset;

            if (!((Activity) context).isFinishing()) {
                dialog.show(((Activity) context).getFragmentManager(), "");
            }


        } catch (Exception e) {
        }

    }

    public void userPostThreeDots(News news) {

        // The viewer counts as owner only when the stored user's email is non-empty and equals the
        // post author's email; any throw while checking, such as a missing content or author,
        // leaves it false.
        Boolean iowner = false;
        try {


            User user = User.getUser(context, false);
            if (!user.getEmail().isEmpty()) {
                if (user.getEmail().equals(news.getContent().getUser().getEmail())) {
                    iowner = true;
                }
            }

        } catch (Exception e) {
        }
        ThreeDots_Post threedot = new ThreeDots_Post();
        // The pop is built even when the owner check failed, so non-owners still get it, only with
        // the owner flag false.
        threedot.init(iowner, news, news.getContent(), mDataset, getAdapter(), true, vpAdapter);

        if (!((Activity) context).isFinishing()) {
            threedot.show(((Activity) context).getFragmentManager(), "");
        }

    }


    /*
      Getters

      */
    public NewsAdapter getAdapter() {
        // Hands out this adapter; the pops keep it so they can refresh or change the list after
        // their actions.
        return this;
    }


}
