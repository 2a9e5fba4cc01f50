/*
 * Binds a list of Topic objects to a RecyclerView and picks a row layout from each topic's
 * getType() value. Type 1 is a native ad slot, 2 a followed topic, 3 a recommended topic, 4 a
 * story-style topic, 5 a "more sections" link and 6 a topic setting row with follow and unfollow
 * buttons. Any other value gets the large topic row. getItemViewType and onBindViewHolder read the
 * same type, so the holder created in onCreateViewHolder matches the cast made while binding. Ad
 * rows keep their state in the shared banners map, keyed by adapter position. Topic rows of types
 * 2, 3, 4 and the default open NewsTopicActivity, and follow taps write through Topic.insertTopic.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.NewsTopicActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.TopicsActivity;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.HashMap;

public class LargeTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Ad state per adapter position for type-1 rows. The value is Boolean true while a native ad
     * request is pending, and the NativeAd once it has been attached. Entries are added but never
     * removed in this class, so a position keeps its state for the adapter's lifetime.
     */
    public HashMap<Integer, Object> banners = new HashMap<>();
    private ArrayList<Topic> mDataset;
    private Context context;

    public LargeTopicAdapter(ArrayList<Topic> mDataset , Context context) {
        this.mDataset = mDataset ;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from getItemViewType, which returns the topic's type. For example, a
        // topic of type 5 inflates row_topic_more into a MoreSectionsViewHolder, while types 0, 7
        // or any other unlisted value fall to the default row_large_topic layout.
        switch (viewType) {
            case 1:
                View v = inflater.inflate(R.layout.row_native_advanced_topic, parent, false);
                return new nativeAdvancedViewHolder(v);
            case 2:
                View v1 = inflater.inflate(R.layout.row_followed_topic, parent, false);
                return new FollowedTopicViewHolder(v1);
            case 3:
                View v2 = inflater.inflate(R.layout.row_recommandation_topics, parent, false);
                return new RecommandedTopicViewHolder(v2);
            case 4:
                View v3 = inflater.inflate(R.layout.row_topic_like_story, parent, false);
                return new LikeStoryViewHolder(v3);
            case 5:
                View v4 = inflater.inflate(R.layout.row_topic_more, parent, false);
                return new MoreSectionsViewHolder(v4);
            case 6:
                View v5 = inflater.inflate(R.layout.row_topic_setting, parent, false);
                return new TopicSettingViewHolder(v5);
            default:
                View v6 = inflater.inflate(R.layout.row_large_topic, parent, false);
                return new myViewHolder(v6);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any failure while reading the topic, such as a null element, maps to 0 and so to the
        // default large topic row.
        try {
            int type = mDataset.get(position).getType();
            return type;
        } catch (Exception e) {
            return 0;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The whole bind sits inside one catch, so any exception leaves the row as it was instead
        // of crashing the list. This includes a ClassCastException when the holder does not match
        // the topic's type.
        try {
            Topic topic = mDataset.get(position);
            int type = topic.getType();
            switch (type) {

                case 1:
                    nativeAdvancedViewHolder nativeHolder = (nativeAdvancedViewHolder) holder;
                    // Non-null means this position was handled before. The value is either a
                    // cached ad or the pending marker.
                    Object ad = banners.get(position);
                    if (ad != null) {
                        // A cached NativeAd is re-inflated into the placeholder without a new
                        // request, so scrolling back to the row reuses the ad it already had.
                        if (ad instanceof NativeAd) {
                            putUnifiedNativeAd((NativeAd) ad, nativeHolder, position,
                                    topic.getType());
                        } else if (ad instanceof AdView) {
                            loadBannerInList(nativeHolder, position);
                        }
                    } else {
                        // Marks the slot as pending before the request is sent. A rebind while
                        // loading then finds a Boolean, which matches neither instanceof branch,
                        // so it does nothing and no second request is made for this position.
                        banners.put(position, true);
                        // The ad unit id is resolved in two steps: Tools supplies a key, and
                        // FirebaseValues turns that key into the value passed to the builder.
                        String value = Tools.ads_topics_list_native_advanced(context);
                        AdLoader adLoader = new AdLoader.Builder(context,
                                FirebaseValues.getValue(value, context))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                // On success the ad goes into the holder and position captured at
                                // bind time. putUnifiedNativeAd then replaces the pending marker
                                // with the NativeAd.
                                putUnifiedNativeAd(nativeAd, nativeHolder, position,
                                        topic.getType());
                            }
                        }).withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // On failure the pending Boolean stays in banners, so later binds
                                // of this position do not start another request.
                                loadBannerInList(nativeHolder, position);
                            }
                        }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                         .build();

                        adsManager.testDevices();
                        adLoader.loadAd(new AdRequest.Builder().build());
                    }
                    break;
                case 2:

                    FollowedTopicViewHolder holder1 = (FollowedTopicViewHolder) holder;
                    try {
                        // The title and the photo each have their own try, so a failing field does
                        // not stop the click listeners below from being set.
                        holder1.topicname.setText(topic.getTitle());
                    } catch (Exception e) {
                    }
                    try {
                        // RoundedCorners takes a radius in pixels, here 14.
                        Glide
                                .with(context)
                                .load(topic.getPhoto())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(14)))
                                .into(holder1.topicphoto);
                    } catch (Exception e) {
                    }

                    holder1.cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NewsTopicActivity.class);
                            // Passing the Topic object as an extra requires Topic to be
                            // Serializable or Parcelable for this putExtra overload to compile.
                            intent.putExtra("topic", topic);
                            context.startActivity(intent);

                        }
                    });
                    holder1.ic_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The value read from DBS decides both the icon and the flag written.
                            // When it is true the red icon is shown and false is stored; otherwise
                            // the plain icon is shown and true is stored. The flag written is
                            // always the negation of the value read.
                            Boolean b = DBS.isTopicFollowedOrUnfollowed(topic.getId(), true);
                            if (b == true) {
                                holder1.ic_follow.setImageResource(R.drawable.ic_follow_red);
                                Topic.insertTopic(context, topic, false);
                            } else {
                                holder1.ic_follow.setImageResource(R.drawable.ic_follow);
                                Topic.insertTopic(context, topic, true);
                            }
                            // Rebinds every row so that other rows showing the same topic pick up
                            // the change. The type 2 bind does not set ic_follow's image, so the
                            // icon chosen above is not reset by this rebind.
                            notifyadapter();


                        }
                    });
                    break;
                case 3:

                    RecommandedTopicViewHolder holder2 = (RecommandedTopicViewHolder) holder;
                    try {
                        holder2.topicname.setText(topic.getTitle());
                    } catch (Exception e) {
                    }
                    try {
                        Glide
                                .with(context)
                                .load(topic.getPhoto())
                                .into(holder2.topicphoto);
                    } catch (Exception e) {
                    }
                    holder2.cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NewsTopicActivity.class);
                            intent.putExtra("topic", topic);
                            context.startActivity(intent);

                        }
                    });
                    // Same read-then-write-the-opposite logic as the followed-topic row, applied
                    // to the recommended row's button.
                    holder2.ic_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Boolean b = DBS.isTopicFollowedOrUnfollowed(topic.getId(), true);
                            if (b == true) {
                                holder2.ic_follow.setImageResource(R.drawable.ic_follow_red);
                                Topic.insertTopic(context, topic, false);
                            } else {
                                holder2.ic_follow.setImageResource(R.drawable.ic_follow);
                                Topic.insertTopic(context, topic, true);
                            }
                            notifyadapter();


                        }
                    });
                    break;
                case 4:

                    LikeStoryViewHolder holder3 = (LikeStoryViewHolder) holder;
                    try {
                        holder3.topicname.setText(topic.getTitle());
                    } catch (Exception e) {
                    }
                    try {
                        // This row rounds the photo through Tools.raduisImage with radius 8 rather
                        // than loading it with Glide directly.
                        Tools.raduisImage(context, topic.getPhoto(), holder3.topicphoto, 8);

                    } catch (Exception e) {
                    }
                    holder3.cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NewsTopicActivity.class);
                            intent.putExtra("topic", topic);
                            context.startActivity(intent);

                        }
                    });
                    holder3.ic_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
                case 5:

                    MoreSectionsViewHolder holder4 = (MoreSectionsViewHolder) holder;
                    // The row and its icon both start TopicsActivity. A failure to start the
                    // activity is swallowed, so the tap just has no effect.
                    holder4.more_sections.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                Intent intent = new Intent(context, TopicsActivity.class);

                                context.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    });
                    holder4.ic_more_sections.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                Intent intent = new Intent(context, TopicsActivity.class);

                                context.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                case 6:

                    TopicSettingViewHolder holder5 = (TopicSettingViewHolder) holder;
                    try {
                        holder5.topicname.setText(topic.getTitle());
                    } catch (Exception e) {
                    }
                    try {
                        Glide
                                .with(context)
                                .load(topic.getPhoto())
                                .apply(new RequestOptions().circleCrop())
                                .into(holder5.topicicon);
                    } catch (Exception e) {
                    }

                    // Exactly one of the two buttons is visible. Unfollow is shown when the topic
                    // is already followed, and follow is shown otherwise.
                    if (Topic.isTopicFollowed(context, topic.getId(), true)) {
                        holder5.icfollow.setVisibility(View.GONE);
                        holder5.icunfollow.setVisibility(View.VISIBLE);
                    } else {
                        holder5.icfollow.setVisibility(View.VISIBLE);
                        holder5.icunfollow.setVisibility(View.GONE);
                    }
                    // The follow button passes true and the unfollow button passes false.
                    // followOrunfollowtopic updates only this holder's visibility and does not
                    // call notifyDataSetChanged.
                    holder5.icfollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            followOrunfollowtopic(topic, true, holder5);
                        }
                    });
                    holder5.icunfollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            followOrunfollowtopic(topic, false, holder5);
                        }
                    });
                    break;
                default:
                    if (holder != null) {
                        myViewHolder holder6 = (myViewHolder) holder;
                        View cview = holder6.cview;
                        TextView topicTitle = holder6.topicTitle;
                        TextView about = holder6.about;
                        ImageView topicphoto = holder6.topicphoto;
                        Typeface myTypeface;
                        // The font comes from Tools and is applied on every bind, because a
                        // recycled holder may come from another row.
                        myTypeface = Tools.getFont(context);
                        topicTitle.setTypeface(myTypeface);
                        topicTitle.setText(topic.getTitle());
                        // R.string.abouttopic is a format string that takes the topic title as its
                        // single argument.
                        about.setText(context.getResources().getString(R.string.abouttopic,
                                topic.getTitle()));
                        try {
                            Glide
                                    .with(context)
                                    .load(topic.getPhoto())
                                    .apply(new RequestOptions().circleCrop())
                                    .into(topicphoto);
                        } catch (Exception e) {
                        }
                        cview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(context, NewsTopicActivity.class);
                                intent.putExtra("topic", topic);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.slide_in_right,
                                        R.anim.slide_in_left);

                            }
                        });
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes the new followed state first, then mirrors it in the buttons using the same rule as
     * the bind: true shows unfollow, false shows follow.
     */
    private void followOrunfollowtopic(Topic topic, Boolean b, TopicSettingViewHolder holder) {
        Topic.insertTopic(context, topic, b);

        if (b) {
            holder.icfollow.setVisibility(View.GONE);
            holder.icunfollow.setVisibility(View.VISIBLE);
        } else {
            holder.icfollow.setVisibility(View.VISIBLE);
            holder.icunfollow.setVisibility(View.GONE);

        }
    }

    private void putUnifiedNativeAd(final NativeAd nativeAd,
                                    final nativeAdvancedViewHolder nativeHolder,
                                    final int position,
                                    int type) {

        // A fresh NativeAdView is inflated on every call, with no parent, and only attached to the
        // placeholder once it has been populated.
        NativeAdView adView =
                (NativeAdView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.ad_largetopic_native_unified, null);
        try {
            populateUnifiedNativeAdView(nativeAd, adView);
            // Clearing first ensures a reused placeholder holds only one ad view, even when an ad
            // is re-attached on rebind.
            nativeHolder.adPlaceholder.removeAllViews();
            nativeHolder.adPlaceholder.addView(adView);
        } catch (Exception e) {
            // If populating or attaching throws, this branch returns before caching, so banners
            // keeps its previous value for this position. That value is the pending true when the
            // call came from a fresh load.
            loadBannerInList(nativeHolder, position);
            return;
        }
        try {
            // The ad is cached only after it has been attached, so a later bind of this position
            // takes the NativeAd branch.
            banners.put(position, nativeAd);
        } catch (Exception ignore) {
        }

    }

    /**
     * Rebinds all rows. The follow listeners call it after writing to storage.
     */
    private void notifyadapter() {
        notifyDataSetChanged();

    }

    /**
     * The asset views are registered on the NativeAdView and filled before setNativeAd, which is
     * called last so the SDK sees the finished layout.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(
                adView.findViewById(R.id.contentad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView
                .findViewById(R.id.contentad_advertiser)).setText(nativeAd.getHeadline());

        MediaView mediaView = adView.findViewById(R.id.contentad_image);

        // The media view is hidden, and never registered with setMediaView, when
        // Setting.checkSetting(3, context, true) is false or low-use mode is active. Otherwise it
        // is registered so the SDK can fill it.
        if (!Setting.checkSetting(3, context, true)|| Tools.isModeLowUseActive(context)) {
            mediaView.setVisibility(View.GONE);
        } else {
            adView.setMediaView(mediaView);
        }

        NativeAd.Image icon = nativeAd.getIcon();
        // In low-use mode the icon is GONE and takes no space. Otherwise a missing icon is only
        // INVISIBLE, which keeps the layout's spacing, and a present icon shows its drawable.
        if (!Tools.isModeLowUseActive(context)) {
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        } else {
            ((ImageView) adView.getIconView()).setVisibility(View.GONE);
        }


        // Any ImageView that the MediaView adds as a child is set to adjust its bounds and
        // centre-crop, so the ad image fills the media area.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = ((ImageView) child);
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });

        adView.setNativeAd(nativeAd);

    }


    /**
     * Holder for the default large topic row. The whole row view cview takes the click.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView topicTitle;
        public TextView about;
        public ImageView topicphoto;

        public myViewHolder(View v) {
            super(v);
            cview = (v.findViewById(R.id.cview));
            topicTitle = (TextView) v.findViewById(R.id.topicTitle);
            about = (TextView) v.findViewById(R.id.about);
            topicphoto = (ImageView) v.findViewById(R.id.topicphoto);
        }
    }

    /**
     * Holder for type 2 rows. ic_follow's image is changed only inside its click listener.
     */
    public static class FollowedTopicViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView topicname;
        public ImageView topicphoto;
        public AppCompatImageButton ic_follow;

        public FollowedTopicViewHolder(View v) {
            super(v);
            cview = (v.findViewById(R.id.cview));
            topicname = (TextView) v.findViewById(R.id.topicname);
            topicphoto = (ImageView) v.findViewById(R.id.topicphoto);
            ic_follow = (AppCompatImageButton) v.findViewById(R.id.ic_follow);
        }
    }

    public static class RecommandedTopicViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView topicname;
        public ImageView topicphoto;
        public AppCompatImageButton ic_follow;

        public RecommandedTopicViewHolder(View v) {
            super(v);
            cview = (v.findViewById(R.id.cview));
            topicname = (TextView) v.findViewById(R.id.topicname);
            topicphoto = (ImageView) v.findViewById(R.id.topicphoto);
            ic_follow = (AppCompatImageButton) v.findViewById(R.id.ic_follow);
        }
    }

    /**
     * Holder for type 4 rows. It has the same views as the followed and recommended rows but uses
     * its own layout.
     */
    public static class LikeStoryViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView topicname;
        public ImageView topicphoto;
        public AppCompatImageButton ic_follow;

        public LikeStoryViewHolder(View v) {
            super(v);
            cview = (v.findViewById(R.id.cview));
            topicname = (TextView) v.findViewById(R.id.topicname);
            topicphoto = (ImageView) v.findViewById(R.id.topicphoto);
            ic_follow = (AppCompatImageButton) v.findViewById(R.id.ic_follow);
        }
    }

    /**
     * Holder for type 5 rows. topicname is looked up but is not set by the bind.
     */
    public static class MoreSectionsViewHolder extends RecyclerView.ViewHolder {
        public View more_sections;
        public TextView topicname;
        public ImageButton ic_more_sections;

        public MoreSectionsViewHolder(View v) {
            super(v);
            more_sections = (v.findViewById(R.id.more_sections));
            topicname = (TextView) v.findViewById(R.id.topicname);
            ic_more_sections = (ImageButton) v.findViewById(R.id.ic_more_sections);
        }
    }

    /**
     * Holder for type 6 rows. It has no whole-row view, so only the two follow buttons react to
     * taps.
     */
    public static class TopicSettingViewHolder extends RecyclerView.ViewHolder {
        public TextView topicname;
        public ImageButton icfollow;
        public ImageView topicicon;
        public ImageButton icunfollow;

        public TopicSettingViewHolder(View v) {
            super(v);
            topicname = (TextView) v.findViewById(R.id.topicname);
            icfollow = (ImageButton) v.findViewById(R.id.icfollow);
            topicicon = (ImageView) v.findViewById(R.id.topicicon);
            icunfollow = (ImageButton) v.findViewById(R.id.icunfollow);
        }
    }

    /**
     * Holder for ad rows. adPlaceholder receives the inflated NativeAdView.
     */
    public static class nativeAdvancedViewHolder extends RecyclerView.ViewHolder {

        LinearLayout adPlaceholder;

        public nativeAdvancedViewHolder(View v) {
            super(v);
            adPlaceholder = (LinearLayout) v.findViewById(R.id.fl_adplaceholder);
        }
    }

    private void loadBannerInList(nativeAdvancedViewHolder holder, int position) {
    }


}
