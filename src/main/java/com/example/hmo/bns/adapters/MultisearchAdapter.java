/*
 * Renders a mixed list of search results in a RecyclerView and handles the taps on each row.
 * getItemViewType returns each SearchItem's own type code, onCreateViewHolder turns that code into
 * a layout and holder, and onBindViewHolder fills the row. Type 4 is a news card, type 102 is an
 * ad slot, and every other code is a generic row for a city, source, topic or user. Follow,
 * unfollow, like and dislike taps write state through DBS and the model classes, or send it to
 * DAOG2, and then change the row's icons and counters at once. The adapter also keeps two pieces
 * of state: a map of native ads keyed by position, and the single options dialog currently open.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.hmo.bns.CityActivity;
import com.example.hmo.bns.SourceNewsProfile;
import com.example.hmo.bns.NewsTopicActivity;
import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters_helpers.adsViewHolder;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.SearchItem;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.alertAds;
import com.example.hmo.bns.pops.alertContent;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The dataset is held by reference and never copied, so the caller and the options dialog change
 * the same list this adapter reads. Callers must pass an Activity as the context, because several
 * paths cast it to Activity for transitions, fragment managers and dialogs.
 */
public class MultisearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Each entry maps an adapter position to the last NativeAd bound there; putUnifiedNativeAd
     * replaces the entry on every bind of that position.
     */
    public HashMap<Integer, Object> banners = new HashMap<>();
    private ArrayList<SearchItem> mDataset;
    private Context context;
    /**
     * Holds the options dialog opened last by showpopmore, so the next call can dismiss it first;
     * it is null until the first call.
     */
    public alertContent dialog;

    public MultisearchAdapter(ArrayList<SearchItem> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
        // The map was just created, so this clear has no effect on a new adapter.
        banners.clear();
    }

    /**
     * Opens the profile screen with the User passed as an extra, then applies a slide transition.
     * The cast fails with ClassCastException if the context is not an Activity.
     */
    private void clickToProfile(User user) {
        Intent i = new Intent(context, ProfileActivity.class);
        i.putExtra("user", user);
        context.startActivity(i);
        ((Activity)context).overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_in_left);
    }

    /**
     * The source screen receives a new Source that carries only the item's id and title as its
     * name; no other source fields are filled.
     */
    private void clickToSourceNews(SearchItem item) {
        Source src = new Source();

        src.setId(item.getId());
        src.setName(item.getTitle());

        Intent intent = new Intent(context, SourceNewsProfile.class);
        intent.putExtra("source", src);
        context.startActivity(intent);
    }

    /**
     * Like the source path, but the topic also gets the item's icon as its photo, so the topic
     * screen can show an image without another lookup.
     */
    private void clickToTopicNews(SearchItem item) {
        Topic topic = new Topic();

        topic.setId(item.getId());
        topic.setTitle(item.getTitle());
        topic.setPhoto(item.getIcon());

        Intent intent = new Intent(context, NewsTopicActivity.class);
        intent.putExtra("topic", topic);
        context.startActivity(intent);
    }

    /**
     * The icons are switched before the city is stored, so if addlocalcity throws, the row still
     * shows the followed state and the exception is swallowed. Only the id and short name are
     * copied into the City.
     */
    private void followcity(final SearchItem item, final myViewHolder holder) {
        try {

            City mCity = new City();

            mCity.setId(item.getId());
            mCity.setShortname(item.getTitle());

            holder.ic_unfollow.setVisibility(View.VISIBLE);
            holder.ic_follow.setVisibility(View.GONE);
            City.addlocalcity(context, mCity);
        } catch (Exception e) {
        }

    }

    /**
     * One method handles both directions: y true follows and y false unfollows, in the Source
     * store and in the icon pair. Exactly one of the two follow/unfollow buttons is visible
     * afterwards. A null y would fail on unboxing, but the callers pass literals.
     */
    private void followorUnfollowsource(final SearchItem item, final myViewHolder holder, Boolean y) {
        Source src = new Source();
        src.setId(item.getId());
        src.setName(item.getTitle());

        Source.insertSource(context, src, y);

        if (y) {
            holder.ic_follow.setVisibility(View.GONE);
            holder.ic_unfollow.setVisibility(View.VISIBLE);
        } else {
            holder.ic_follow.setVisibility(View.VISIBLE);
            holder.ic_unfollow.setVisibility(View.GONE);
        }
    }

    /**
     * The same pattern as the source version, but for topics; the icon is also stored as the topic
     * photo.
     */
    private void followorUnfollowtopic(final SearchItem item, final myViewHolder holder, Boolean y) {
        Topic o = new Topic();
        o.setId(item.getId());
        o.setTitle(item.getTitle());
        o.setPhoto(item.getIcon());
        Topic.insertTopic(context, o, y);
        if (y) {
            holder.ic_follow.setVisibility(View.GONE);
            holder.ic_unfollow.setVisibility(View.VISIBLE);
        } else {
            holder.ic_follow.setVisibility(View.VISIBLE);
            holder.ic_unfollow.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the icon pair from the followed state that DBS.isLocalCityFollowed reports for the item
     * id. The City built here is not passed anywhere.
     */
    private void uifollowcity(final SearchItem item, final myViewHolder holder) {
        City src = new City();
        src.setId(item.getId());
        src.setShortname(item.getTitle());

        if (DBS.isLocalCityFollowed(item.getId())) {
            holder.ic_follow.setVisibility(View.GONE);
            holder.ic_unfollow.setVisibility(View.VISIBLE);
        } else {
            holder.ic_follow.setVisibility(View.VISIBLE);
            holder.ic_unfollow.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the followed state from DBS with the flag true, the same flag followorUnfollowsource
     * uses when following, and shows the unfollow icon when it matches.
     */
    private void uifollowsource(final SearchItem item, final myViewHolder holder) {
        Source src = new Source();
        src.setId(item.getId());
        src.setName(item.getTitle());

        if (DBS.isSourceFollowedOrUnfollowed(item.getId(), true)) {
            holder.ic_follow.setVisibility(View.GONE);
            holder.ic_unfollow.setVisibility(View.VISIBLE);
        } else {
            holder.ic_follow.setVisibility(View.VISIBLE);
            holder.ic_unfollow.setVisibility(View.GONE);
        }
    }

    /**
     * The topic version of the state check. The user and news cases in onBindViewHolder also call
     * it.
     */
    private void uifollowtopic(final SearchItem item, final myViewHolder holder) {
        Topic o = new Topic();
        o.setId(item.getId());
        o.setTitle(item.getTitle());
        o.setPhoto(item.getIcon());
        if (DBS.isTopicFollowedOrUnfollowed(item.getId(), true)) {
            holder.ic_follow.setVisibility(View.GONE);
            holder.ic_unfollow.setVisibility(View.VISIBLE);
        } else {
            holder.ic_follow.setVisibility(View.VISIBLE);
            holder.ic_unfollow.setVisibility(View.GONE);
        }
    }

    /**
     * The mirror of followcity: the icons are reset first, then the local city record is deleted,
     * and any failure is swallowed.
     */
    private void unfollowcity(final SearchItem item, final myViewHolder holder) {
        try {

            City mCity = new City();

            mCity.setId(item.getId());
            mCity.setShortname(item.getTitle());
            holder.ic_unfollow.setVisibility(View.GONE);
            holder.ic_follow.setVisibility(View.VISIBLE);
            City.deletelocalcity(context, mCity);

        } catch (Exception e) {
        }

    }

    /**
     * Does nothing if DBS already holds the like flag (1) for this news id, so repeated taps count
     * only once. If the news currently holds the dislike flag (6), the dislike is undone first:
     * icon, local record, remote call with 0, and the dislike counter. Only after that are the
     * like and the counter increase recorded. dislike is the mirror of this method.
     */
    public void LikeNews(News item, final ImageButton ibtn_dislike, TextView n_likes, TextView n_dislikes) {
        if (!DBS.isNewsLiked(item.getId(), 1)) {
            if (DBS.isNewsLiked(item.getId(), 6)) {
                newsNotDisLiked(ibtn_dislike);
                DBS.unlikeNews(item.getId());
                DAOG2.unlikeNews(0, item.getId(),context);
                removedislike(item,n_dislikes);
            }
            DBS.likeNews(item.getId(), 1);
            DAOG2.likeNews(1, item.getId(),context);
            addlikeUi(item,n_likes);
        }
    }

    /**
     * An empty label counts as 0, because zero counts are shown as blank text; for example ""
     * becomes "0" and then "1". The model count is raised separately, so the label and the model
     * each move by one.
     */
    public void adddislike(News item, TextView n_dislikes) {
        if (n_dislikes.getText().toString().isEmpty()) {
            n_dislikes.setText("0");
        }
        n_dislikes.setText("" + (Integer.parseInt(n_dislikes.getText().toString()) + 1));
        item.setDislikes(item.getDislikes() + 1);
    }

    /**
     * The like version of adddislike: a blank label is taken as 0 and raised, and News.likes goes
     * up by one.
     */
    public void addlikeUi(News item, TextView n_likes) {
        if (n_likes.getText().toString().isEmpty()) {
            n_likes.setText("0");
        }
        n_likes.setText("" + (Integer.parseInt(n_likes.getText().toString()) + 1));
        item.setLikes(item.getLikes() + 1);
    }

    /**
     * Chooses the binder from the runtime class of the advert object. A NativeAd is inflated and
     * populated, and an AdView is attached as it is. Any other value, including null, leaves the
     * holder's placeholder untouched, so a recycled slot keeps its old ad. The holder must be an
     * adsViewHolder for the banner path.
     */
    public void adsBindView(RecyclerView.ViewHolder holder, News Item, int position, int mode) {
        Object bnr = Item.getAdvert();

        if (bnr instanceof NativeAd) {
            putUnifiedNativeAd((NativeAd) (bnr), holder, position, mode);
        } else if (bnr instanceof AdView) {
            putBanner((AdView) bnr, (adsViewHolder) holder, position);
        }
    }

    /**
     * Mirrors LikeNews. A second dislike is ignored. An existing like (flag 1) is removed first,
     * with a remote unlike call that passes 1. Then flag 6 is stored locally and the remote like
     * call gets 0.
     */
    public void dislike(News item, final ImageButton ibtn_like,  TextView n_likes, TextView n_dislikes) {
        if (!DBS.isNewsLiked(item.getId(), 6)) {
            if (DBS.isNewsLiked(item.getId(), 1)) {
                newsNotLiked(ibtn_like);
                DBS.unlikeNews(item.getId());
                DAOG2.unlikeNews(1, item.getId(),context);
                removelikeUi(item,n_likes);
            }

            DBS.likeNews(item.getId(), 6);
            DAOG2.likeNews(0, item.getId(),context);
            adddislike(item,n_dislikes);
        }
    }

    /**
     * Returns this adapter instance; showpopmore hands it to the options dialog so the dialog can
     * reach the adapter.
     */
    public MultisearchAdapter getAdapter() {
        return MultisearchAdapter.this;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * The item's type code doubles as the view type. A bad position or a failing getType falls
     * back to 0, and onCreateViewHolder maps 0 to the generic search row.
     */
    @Override
    public int getItemViewType(int position) {
        int Viewtype;
        try {
            Viewtype = mDataset.get(position).getType();
        } catch (Exception e) {
            Viewtype = 0;
        }

        return Viewtype;
    }

    /**
     * The four icon setters swallow failures, such as a null button when a layout lacks the view.
     */
    public void newsDisLiked(ImageButton ibtn_dislike) {
        try {
            ibtn_dislike.setImageResource(R.drawable.ic_dislike_news_red);
        } catch (Exception e) {
        }
    }

    public void newsLiked(ImageButton ibtn_like) {
        try {
            ibtn_like.setImageResource(R.drawable.ic_like_news_red);
        } catch (Exception e) {
        }
    }

    public void newsNotDisLiked(ImageButton ibtn_dislike) {
        try {
            ibtn_dislike.setImageResource(R.drawable.ic_dislike_news);
        } catch (Exception e) {
        }
    }

    public void newsNotLiked(ImageButton ibtn_like) {
        try {
            ibtn_like.setImageResource(R.drawable.ic_like_news);
        } catch (Exception e) {
        }
    }

    /**
     * The whole bind sits inside one try, so an exception in an unguarded step stops the remaining
     * steps and leaves the row partly bound from its previous use. Listeners are set again on
     * every bind and capture the current item, so a recycled row acts on the item now shown.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            final SearchItem item = mDataset.get(position);

            // Type 4 goes to the news card. This must agree with onCreateViewHolder, because the
            // cast below expects a newsViewHolder.
            if (item.getType() == 4) {
                if (holder != null) {
                    final newsViewHolder newsHolder = (newsViewHolder) holder;

                    try {
                        newsHolder.news_title.setText(item.getNews().getTitle());
                    } catch (Exception e) {
                    }

                    // Both branches set the visibility on purpose: recycled rows keep the old
                    // state otherwise, so a breaking tag or play button would leak onto other
                    // news.
                    if (item.getNews().isBreaking()) {
                        newsHolder.text_breaking.setVisibility(View.VISIBLE);
                    } else {
                        newsHolder.text_breaking.setVisibility(View.GONE);
                    }

                    if (item.getNews().isVideo()) {
                        newsHolder.play_btn.setVisibility(View.VISIBLE);
                    } else {
                        newsHolder.play_btn.setVisibility(View.GONE);
                    }

                    try {
                        // If the image fails to load, the image view is hidden; if it loads, the
                        // view is shown again. This way a row recycled from a failed load does not
                        // stay collapsed.
                        Glide
                                .with(context)
                                .load(item.getNews().getImage())
                                .apply(new RequestOptions()
                                        .centerCrop()
                                )
                                .listener(new RequestListener<Drawable>() {


                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // hide the image if loading failed
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                newsHolder.news_image.setVisibility(View.GONE);
                                            }
                                        },100);
                                        return false;
                                    }


                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // show the image once it is loaded
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                newsHolder.news_image.setVisibility(View.VISIBLE);
                                            }
                                        },100);
                                        return false;
                                    }
                                })
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(newsHolder.news_image);

                    } catch (Exception e) {
                    }

                    try {
                        // getTemps is a string holding an epoch number; if it is not numeric,
                        // parseLong throws and the time label keeps its old text.
                        newsHolder.text_timeago.setText(TimeUtils.ago(Long.parseLong(item.getNews().getTemps()), context, false));
                    } catch (Exception e) {
                    }

                    // The like and dislike icons come from the same DBS flags that LikeNews and
                    // dislike write: 1 for the like state and 6 for the dislike state.
                    try {
                        if (DBS.isNewsLiked(item.getNews().getId(), 1)) {
                            newsLiked(newsHolder.btn_like);
                        } else {
                            newsNotLiked(newsHolder.btn_like);
                        }

                        if (DBS.isNewsLiked(item.getNews().getId(), 6)) {
                            newsDisLiked(newsHolder.btn_dislike);
                        } else {
                            newsNotDisLiked(newsHolder.btn_dislike);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // Zero counts show as blank text. adddislike, addlikeUi and the remove
                        // methods depend on this when they treat an empty label as 0.
                        if (item.getNews().getLikes() > 0) {
                            newsHolder.news_likes.setText(String.valueOf(item.getNews().getLikes()));
                        } else {
                            newsHolder.news_likes.setText("");
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (item.getNews().getDislikes() > 0) {
                            newsHolder.news_dislikes.setText(String.valueOf(item.getNews().getDislikes()));
                        } else {
                            newsHolder.news_dislikes.setText("");
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // When there are no comments, the whole comments block is hidden, not just
                        // the number.
                        if (item.getNews().getTtcomments() > 0) {
                            newsHolder.news_comments.setText(String.valueOf(item.getNews().getTtcomments()));
                            newsHolder.block_comments.setVisibility(View.VISIBLE);
                        } else {
                            newsHolder.news_comments.setText("");
                            newsHolder.block_comments.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        newsHolder.news_shares.setText(item.getNews().getTtpartages() > 0 ? String.valueOf(item.getNews().getTtpartages()) : "");
                    } catch (Exception e) {
                    }

                    try {
                        // The source label is the domain derived from the article URL, not a
                        // stored source name.
                        newsHolder.news_source_name.setText(Tools.getDomainName(item.getNews().getUrl()));
                    } catch (Exception e) {
                    }

                    newsHolder.ic_more_news.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showpopmore(item);
                        }

                    });

                    // The card and the title both open the activity that Tools.classTogo picks for
                    // this news item, and each passes the News as the "news" extra.
                    newsHolder.cview.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, Tools.classTogo(item.getNews()));
                            intent.putExtra("news", item.getNews());
                            context.startActivity(intent);
                        }

                    });

                    newsHolder.news_title.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, Tools.classTogo(item.getNews()));
                            intent.putExtra("news", item.getNews());
                            context.startActivity(intent);
                        }
                    });

                    newsHolder.btn_share.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            xshareNews(item.getNews());
                        }

                    });

                    newsHolder.btn_like.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // LikeNews does nothing on a repeated tap, but the icon is set to the
                            // red state on every tap.
                            LikeNews(item.getNews(), newsHolder.btn_dislike, newsHolder.news_likes, newsHolder.news_dislikes);
                            newsLiked(newsHolder.btn_like);
                        }

                    });
                    newsHolder.btn_dislike.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dislike(item.getNews(), newsHolder.btn_like, newsHolder.news_likes, newsHolder.news_dislikes);
                            newsDisLiked(newsHolder.btn_dislike);
                        }

                    });
                }

            } else if (item.getType() == 102) {
                // An ad row passes the News that carries the advert; the 102 passed along is the
                // mode argument, and the native path does not read it.
                adsBindView(holder, item.getNews(), position, 102);
            } else {
                if (holder != null) {
                    // Any type other than 4 and 102 reaches this point, including the fallback 0,
                    // and the holder is a myViewHolder because onCreateViewHolder sends every
                    // other code there.
                    final myViewHolder itemHolder = (myViewHolder) holder;

                    try {
                        switch (item.getType()) {
                            case 1:
                                // Only cities show a follower count, formatted by prettyCount; for
                                // example, 1500 followers are shown as "1.5k".
                                itemHolder.type.setText(context.getResources().getString(R.string.city) + " - " + prettyCount(item.getFollowers()) + " " + context.getResources().getString(R.string.Followers));
                                uifollowcity(item, itemHolder);
                                Glide
                                        .with(context)
                                        .load(item.getIcon())
                                        .into(itemHolder.itemphoto);
                                break;
                            case 2:
                                itemHolder.type.setText(context.getResources().getString(R.string.source));
                                uifollowsource(item, itemHolder);
                                Glide
                                        .with(context)
                                        .load(item.getIcon())
                                        .into(itemHolder.itemphoto);
                                break;
                            case 3:
                                itemHolder.type.setText(context.getResources().getString(R.string.topic));
                                uifollowtopic(item, itemHolder);
                                Glide
                                        .with(context)
                                        .load(item.getIcon())
                                        .into(itemHolder.itemphoto);
                                break;
                            case 5:
                                // A user row loads its photo through the User itself, not from the
                                // icon URL. Both follow buttons are then hidden, so the state
                                // uifollowtopic just set is never visible.
                                item.getUser().putPhoto( context, itemHolder.itemphoto, false);
                                itemHolder.type.setText(context.getResources().getString(R.string.User));
                                uifollowtopic(item, itemHolder);
                                itemHolder.ic_follow.setVisibility(View.GONE);
                                itemHolder.ic_unfollow.setVisibility(View.GONE);
                                break;
                            case 4:
                                itemHolder.type.setText(context.getResources().getString(R.string.news));
                                uifollowtopic(item, itemHolder);
                                Glide
                                        .with(context)
                                        .load(item.getIcon())
                                        .into(itemHolder.itemphoto);
                                break;

                        }
                    } catch (Exception e) {
                    }

                    try {
                        itemHolder.itemname.setText(item.getTitle());
                    } catch (Exception e) {
                    }

                    // The unfollow switch has no case for 4 and does nothing for 5, so a tap on
                    // those rows has no effect.
                    itemHolder.ic_unfollow.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (item.getType()) {
                                case 1:
                                    unfollowcity(item, itemHolder);
                                    break;
                                case 2:
                                    followorUnfollowsource(item, itemHolder, false);
                                    break;
                                case 3:
                                    followorUnfollowtopic(item, itemHolder, false);
                                    break;
                                case 5:
                                    break;

                            }
                        }
                    });

                    // Follow taps go to the type's follow method, which changes the icons at once.
                    // The source case has an extra try, so a failure there ends only this tap.
                    itemHolder.ic_follow.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (item.getType()) {
                                case 1:
                                    followcity(item, itemHolder);
                                    break;
                                case 2:
                                    try {
                                        followorUnfollowsource(item, itemHolder, true);
                                    } catch (Exception e) {
                                    }
                                    break;
                                case 3:
                                    followorUnfollowtopic(item, itemHolder, true);
                                    break;
                                case 5:
                                    break;

                            }
                        }
                    });

                    itemHolder.cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A city tap passes the item's own City object, while the source and
                            // topic taps build a minimal model from the id and title. Any other
                            // type does nothing.
                            switch (item.getType()) {
                                case 1:
                                    try {
                                        Intent intent = new Intent(context, CityActivity.class);
                                        intent.putExtra("city", item.getCity());
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                    break;
                                case 2:
                                    try {
                                        clickToSourceNews(item);
                                    } catch (Exception e) {
                                    }

                                    break;
                                case 3:
                                    clickToTopicNews(item);
                                    break;
                                case 5:
                                    clickToProfile(item.getUser());
                                    break;

                            }

                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Must match the type codes in onBindViewHolder: 4 uses the news card and 102 the native ad
     * row. Every other code, including 0, uses the generic search row with follow buttons.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());


        if (viewType == 4) {
            view = inflater.inflate(R.layout.row_news__forsearch, parent, false);
            return new newsViewHolder(view);
        } else if (viewType == 102) {
            view = inflater.inflate(R.layout.row_native_advanced, parent, false);
            return new adsViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.row_searchitem, parent, false);
            return new myViewHolder(view);
        }

    }

    /**
     * Connects the ad's headline, icon and call-to-action views to the SDK, then fills in the
     * text. The MediaView is registered only when setting 3 is on and low-use mode is off.
     * setNativeAd comes last, after all views are connected.
     */
    public void populateUnifiedNativeAdView(final NativeAd nativeAd, NativeAdView adView, int position) {
        // Set views of the ad to its corresponding view

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        try {
            ((TextView) adView.getHeadlineView()).setTypeface(Tools.getFont(context));
        } catch (Exception e) {
        }
        // The title starts as the headline. A non-empty body replaces it if the body already
        // contains the headline; otherwise the two are joined. For example, headline "Sale" with
        // body "Big Sale today" gives "Big Sale today", and with body "Free shipping" gives "Sale
        // : Free shipping". If the body is null, the call throws and the title stays the headline.
        String title = nativeAd.getHeadline();
        String desc = nativeAd.getAdvertiser();
        try {
            if (!nativeAd.getBody().isEmpty()) {
                if (nativeAd.getBody().contains(nativeAd.getHeadline())) {
                    title = nativeAd.getBody();
                } else {
                    title = nativeAd.getHeadline() + " : " + nativeAd.getBody();
                }
            }
        } catch (Exception e) {
        }
        // The advertiser line falls back to the headline when the advertiser is empty. If it is
        // null, isEmpty throws and the catch applies the same fallback.
        try {
            if (desc.isEmpty()) {
                desc = nativeAd.getHeadline();
            }
        } catch (Exception e) {
            desc = nativeAd.getHeadline();
        }
        try {
            ((TextView) adView.getCallToActionView())
                    .setText(nativeAd.getCallToAction());
        } catch (Exception e) {
        }
        TextView advertiserView = adView
                .findViewById(R.id.contentad_advertiser);

        TextView textV_title = ((TextView) adView.getHeadlineView());


        textV_title.setText(title);
        advertiserView.setText(desc);


        ImageButton ibtn_more = (ImageButton) adView.findViewById(R.id.ic_more);

        MediaView contentad_imageView = adView.findViewById(R.id.contentad_image);

        // When media is not registered, the MediaView is hidden, so the ad shows only text and the
        // icon.
        if (Setting.checkSetting(3, context, true) && !Tools.isModeLowUseActive(context)) {
            adView.setMediaView(contentad_imageView);
        } else {
            contentad_imageView.setVisibility(View.GONE);
        }

        nativeAd.getIcon();

            // The SDK adds its image as a child of the MediaView. This listener makes any such
            // ImageView keep its aspect ratio and center-crop to fill the frame.
            contentad_imageView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = ((ImageView) child);
                        imageView.setAdjustViewBounds(true);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                public void onChildViewRemoved(View parent, View child) {
                }
            });


        // The more button opens an alertAds dialog for this ad; the context must be an Activity to
        // reach its fragment manager.
        ibtn_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertAds dialog = new alertAds();
                dialog.ad = nativeAd;
                dialog.show(((Activity) context).getFragmentManager(), "");
            }
        });

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Takes d = floor(log10(n)) and the group g = d / 3. When d >= 3, n / 10^(3g) is printed with
     * one decimal and the suffix for g. For example, 1234567 gives d = 6, g = 2 and "1.2M", while
     * 999 gives d = 2 and "999". Zero makes log10 negative infinity, so the plain branch prints
     * "0". A long has at most 19 digits, so g stays within the seven suffixes, and the blank at
     * index 0 is never used. Both formats follow the default locale.
     */
    public String prettyCount(Number number) {
        char[] suffix = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        double n_n;
        int value = (int)Math.floor(Math.log10(numValue));
        int base = value / 3;
        if (value >= 3 && base < suffix.length) {
            n_n = (double)numValue / Math.pow(10, base * 3);
            return new DecimalFormat("#0.0").format(n_n) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    /**
     * Empties the placeholder, then adds the shared AdView. If that AdView is still attached to
     * another parent, addView throws and the slot stays empty.
     */
    public void putBanner(AdView ad, adsViewHolder adview, int position) {
        try {
            adview.fl_adplaceholder.removeAllViews();
        } catch (Exception e) {
        }
        try {
            adview.fl_adplaceholder.addView(ad);
        } catch (Exception e) {
        }
    }

    /**
     * Records the ad under its position, then inflates a new NativeAdView for each bind and swaps
     * it into the placeholder. Because of this, a recycled holder never shows two ads. A failure
     * in populating or attaching is swallowed and leaves the old content in place.
     */
    public void putUnifiedNativeAd(NativeAd mNativeAd, RecyclerView.ViewHolder adview, int position, int mode) {
        try {
            banners.remove(position);
        } catch (Exception e) {
        }

        try {
            banners.put(position, mNativeAd);
        } catch (Exception e) {
        }


        NativeAdView adView = (NativeAdView) ((LayoutInflater) (context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(
                R.layout.row_go_regular_ads, null);

        try {
            populateUnifiedNativeAdView(mNativeAd, adView, position);
            ((adsViewHolder) adview).fl_adplaceholder.removeAllViews();
            ((adsViewHolder) adview).fl_adplaceholder.addView(adView);

        } catch (Exception e) {
        }
    }

    /**
     * Decrements the label and the model separately, with a blank label taken as 0. When the
     * model's count reaches zero, the label is blanked, in line with how onBindViewHolder shows
     * zero. For example, "1" becomes "0" and is then blanked.
     */
    public void removedislike(News item, TextView n_dislikes) {
        if (n_dislikes.getText().toString().isEmpty()) {
            n_dislikes.setText("0");
        }
        n_dislikes.setText("" + (Integer.parseInt(n_dislikes.getText().toString()) - 1));
        item.setDislikes(item.getDislikes() - 1);
        if (item.getDislikes() == 0) {
            n_dislikes.setText("");
        }
    }

    /**
     * The like version of removedislike: the label and the model each go down by one, and the
     * label is blanked when the model reaches zero.
     */
    public void removelikeUi(News item, TextView n_likes) {
        if (n_likes.getText().toString().isEmpty()) {
            n_likes.setText("0");
        }
        n_likes.setText("" + (Integer.parseInt(n_likes.getText().toString()) - 1));
        item.setLikes(item.getLikes() - 1);
        if (item.getLikes() == 0) {
            n_likes.setText("");
        }
    }

    /**
     * Before a new options dialog opens, any previous one is dismissed and the field is cleared.
     * The new dialog is handed this adapter, the dataset and the item. When no dialog exists yet,
     * the null access is caught and skipped.
     */
    public void showpopmore(SearchItem item){
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
        }

        // The dialog receives both the search item and its News, and the flag set to 1 here.
        try {
            dialog = new alertContent();
            dialog.multisearchAdapter = getAdapter();
            dialog.multiSearchDataset = mDataset;
            dialog.multisearch = 1;
            dialog.searchitem = item;
            dialog.news = item.getNews();
            // Showing is skipped while the activity is finishing, but the new dialog object still
            // stays in the field for the next dismissal.
            if (!((Activity) context).isFinishing()) {
                dialog.show(((Activity) context).getFragmentManager(), "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the shared text as the title, the "more details" label and the sharing link, then
     * opens a system chooser. The share count call and tracking code 7 run as soon as the chooser
     * starts, whether or not the user completes a share. If sharingLink throws, this happens
     * before the try, so the exception reaches the caller.
     */
    public void xshareNews(News news) {
        String descbody = news.getTitle() + " , "
                + context.getString(R.string.more_details) + " : "
                + news.sharingLink(context);

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, descbody);
            context.startActivity(Intent.createChooser(
                    intent, context.getResources().getString(
                            R.string.share_news)));

            DAOG2.partageNews(news.getId(), context);
            News.TrackNews(context, news, 7);
        } catch (Exception e) {
        }
    }

    /**
     * The generic result row; onBindViewHolder fills the type label, name and photo, and shows one
     * of the two follow buttons depending on the item type.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public AppCompatImageButton ic_follow, ic_unfollow;
        public TextView itemname, type;
        public ImageView itemphoto;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            itemname = v.findViewById(R.id.itemname);
            type = v.findViewById(R.id.type);
            itemphoto = v.findViewById(R.id.itemphoto);
            ic_follow = v.findViewById(R.id.ic_follow);
            ic_unfollow = v.findViewById(R.id.ic_unfollow);
        }
    }

    /**
     * The news card holder. Counters, like and dislike buttons, the share and more buttons, and
     * the breaking and play markers are all reset on each bind.
     */
    public static class newsViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public LinearLayout block_comments;
        public ImageButton btn_like, btn_dislike, btn_share, ic_more_news;
        public TextView news_title;
        public ImageView news_image, play_btn;
        public TextView news_likes;
        public TextView news_dislikes;
        public TextView news_comments;
        public TextView news_shares;
        public TextView text_timeago;
        public TextView text_breaking;
        public TextView news_source_name;

        public newsViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            news_title = v.findViewById(R.id.news_title);
            news_image = v.findViewById(R.id.news_image);
            news_likes = v.findViewById(R.id.news_likes);
            news_dislikes = v.findViewById(R.id.news_dislikes);
            news_comments = v.findViewById(R.id.news_comments);
            news_shares = v.findViewById(R.id.news_shares);
            text_timeago = v.findViewById(R.id.text_timeago);
            news_source_name = v.findViewById(R.id.news_source_name);
            block_comments = v.findViewById(R.id.block_comments);
            btn_like = v.findViewById(R.id.btn_like);
            btn_dislike = v.findViewById(R.id.btn_dislike);
            btn_share = v.findViewById(R.id.btn_share);
            text_breaking = v.findViewById(R.id.text_breaking);
            ic_more_news = v.findViewById(R.id.ic_more_news);
            play_btn = v.findViewById(R.id.play_btn);
        }
    }
}
