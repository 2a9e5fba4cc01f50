/*
 * Binds a mixed RecyclerView feed in which each News item becomes a news article row, a video row,
 * a user post row, a horizontal row of sources to follow, a native ad row or a related-list banner
 * row. getItemViewType picks the row kind from the item's viewType when it is positive and from
 * its type otherwise. onCreateViewHolder uses that number to inflate a layout and holder, and
 * onBindViewHolder uses it again to cast the holder and fill it. Binding attaches click handlers
 * that open the reader or video activity, show a source popup, or run the like and share helpers,
 * which update the local liked state and call DAO. Ad rows are filled through putUnifiedNativeAd
 * and populateUnifiedNativeAdView, or by a new banner from putBannerInListRelated. The list
 * mDataset is the caller's own list: the constructor may insert into it and the post options popup
 * receives it.
 */
package com.LanroDor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.ReadNewsActivity;
import com.LanroDor.VideoActivity;
import com.LanroDor.data.DAO;
import com.LanroDor.models.News;
import com.LanroDor.models.Source;
import com.LanroDor.pops.PopMoreOptionPosts;
import com.LanroDor.pops.pop_about_source;
import com.LanroDor.tools.FirebaseValues;
import com.LanroDor.tools.Tools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the same list object the caller passed in, not a copy, so items the constructor
     * inserts and changes made by the post options popup are seen by the caller and by this
     * adapter alike.
     */
    public ArrayList<News> mDataset;
    /**
     * type and showrelated are read only by the constructor, where together they decide whether
     * the related-banner placeholder is inserted.
     */
    private int type ;
    private boolean showrelated;

    // Provide a suitable constructor (depends on the kind of dataset)
    public NewsAdapter(ArrayList<News> newsList, Context context,int type,boolean showrelated) {
        // Only references are stored here; the adapter reads and mutates newsList directly through
        // mDataset from then on.
        this.mDataset = newsList;
        this.context = context;
        this.type=type;
        this.showrelated=showrelated;

        // When type is 1 and showrelated is true, a blank News with viewType 2 is placed at index
        // 1, so getItemViewType returns 2 and the second row becomes the related banner. add(1,
        // ...) needs at least one item already in the list; on an empty list it throws
        // IndexOutOfBoundsException. Building two adapters over the same list inserts two
        // placeholders.
        if (type==1 && showrelated){
            News adssponsored= new News();
            adssponsored.setViewType(2);
            newsList.add(1,adssponsored);
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The numbers here must match the cases in onBindViewHolder: 0 news, 1 native ad, 2
        // related banner, 3 video, 4 post, 5 sources to follow. Any other view type reaches the
        // final return null.
        switch (viewType) {
            case 0:

                View v = inflater.inflate(R.layout.row_news, parent, false);
                return new myViewHolder(v);

            case 5:

                View v5 = inflater.inflate(R.layout.row_sourcestofollow, parent, false);
                return new sourcesTofollowViewHolder(v5);


            case 3:

                View vv = inflater.inflate(R.layout.row_video, parent, false);
                return new myVideoViewHolder(vv);


            case 1: //native ads

                View vads = inflater.inflate(R.layout.row_ads, parent, false);
                return new adsViewHolder(vads);

            case 2: //list related ads

                View vads2 = inflater.inflate(R.layout.row_adsreleated, parent, false);
                return new adsViewHolder2(vads2);

            case 4: //posts

                View vposts = inflater.inflate(R.layout.row_post, parent, false);
                return new postViewHolder(vposts);
        }
        return null;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderview, int position) {

        // This outer try absorbs anything thrown while binding, including a failed holder cast or
        // a null nested object. The row then keeps whatever its reused views showed from their
        // previous bind, and listeners attached later in the case are not set.
        try {
            final News gridItem = mDataset.get(position);
            // The switch uses getItemViewType, which falls back to getType() when the view type
            // is 0. The holder cast in each case relies on this giving the same number used in
            // onCreateViewHolder.
            int viewType=getItemViewType(position);

            switch (viewType) {
                case 0://news

                    if (holderview != null) {

                        myViewHolder holder = (myViewHolder) holderview;
                        final ImageView imagenews = holder.imagenews;
                        final TextView sourcename = holder.sourcename;
                        final ImageView logo = holder.logo;
                        final TextView titlenews = holder.titlenews;
                        final TextView agonews = holder.agonews;
                        final View cview = holder.cview;
                        final TextView tcomment = holder.tcomment;
                        final TextView tlike = holder.tlike;
                        final TextView tshare = holder.tshare;


                        // Counts are turned into text by string concatenation, so a count of 0
                        // shows as "0".
                        tcomment.setText(gridItem.getTcomment()+"");
                        tlike.setText(gridItem.getLikes()+"");
                        tshare.setText(gridItem.getTshare()+"");


                        // Holders are reused for other items, so both branches set the icon on
                        // every bind. The liked state comes from the item's locally stored flag,
                        // not from the server counts.
                        if (gridItem.DbIsNewsLiked(context))
                            holder.likeicon.setBackgroundResource(R.drawable.ic_red_like);
                        else
                            holder.likeicon.setBackgroundResource(R.drawable.ic_favorites);


                        //set title
                        try {
                            titlenews.setText(gridItem.getTitle());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //set ago
                        try {
                            agonews.setText(gridItem.getTemps());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //set resource
                        try {
                            // The source label is the domain of the article URL as returned by
                            // Tools.getDomainName, not the name stored on the source object.
                            sourcename.setText(Tools.getDomainName(gridItem.getUrl()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //set image
                        try {
                            // Both the image and its frame are hidden before the load so a reused
                            // row does not show the previous article's picture. They become
                            // visible only in onSuccess, and a failed load leaves both hidden.
                            imagenews.setVisibility(View.GONE);
                            holder.block_image.setVisibility(View.GONE);
                            Picasso.get()
                                    .load(gridItem.getImage())
                                    .placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder)
                                    .into(imagenews, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                            imagenews.setVisibility(View.VISIBLE);
                                            holder.block_image.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            imagenews.setVisibility(View.GONE);
                                            holder.block_image.setVisibility(View.GONE);
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //set logo
                        try {
                            // An empty logo string falls back to the bundled source drawable. A
                            // null source or logo throws here and is caught, which leaves the logo
                            // the row showed on its previous bind.
                            if (!gridItem.getSource().getLogo().isEmpty()) {
                                Picasso.get()
                                        .load(gridItem.getSource().getLogo())
                                        .placeholder(R.drawable.placeholder)
                                        .error(R.drawable.placeholder)
                                        .into(logo);
                            }
                            else {
                                logo.setImageResource(R.drawable.source);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //set type !
                        try {
                            // The play overlay appears only when getIsvideo() is exactly 1; every
                            // other value hides it.
                            if (gridItem.getIsvideo() == 1) {
                                holder.playbtn.setVisibility(View.VISIBLE);
                            } else {
                                holder.playbtn.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {

                        }

                        //set breaking news
                        try {
                            if (gridItem.getBreakingnews() == 1) {
                                holder.breakingnews.setVisibility(View.VISIBLE);
                            } else {
                                holder.breakingnews.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {

                        }


                        // The city label shows only when a city object exists and its name is
                        // neither empty nor the literal text "null". A city whose name is null
                        // throws here, outside any inner try, so the outer catch ends the bind
                        // before the click listeners below are attached.
                        if (gridItem.getCity() != null &&  !gridItem.getCity().getName_city().isEmpty() && !gridItem.getCity().getName_city().equals("null") ) {
                            holder.name_city.setVisibility(View.VISIBLE);
                            holder.name_city.setText(gridItem.getCity().getName_city());
                        }
                        else {
                            holder.name_city.setVisibility(View.GONE);
                        }

                        // Tapping the logo or the source name opens pop_about_source for this
                        // item's source, but only while the activity is not finishing. context
                        // must be an Activity; otherwise the cast throws, the catch swallows it
                        // and the tap does nothing.
                        logo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    pop_about_source pop = new pop_about_source();
                                    pop.source = gridItem.getSource();
                                    if (!((Activity) context).isFinishing()) {
                                        pop.show(((Activity) context).getFragmentManager(), "");
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                        sourcename.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    pop_about_source pop = new pop_about_source();
                                    pop.source = gridItem.getSource();
                                    if (!((Activity) context).isFinishing()) {
                                        pop.show(((Activity) context).getFragmentManager(), "");
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });

                        cview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both destinations receive the same extras: the id as a string,
                                // the title, the image, the URL and the item itself. Only the
                                // activity class changes, and it depends on getIsvideo() being 1.
                                if (gridItem.getIsvideo() == 1) {

                                    Intent we = new Intent(context, VideoActivity.class);
                                    we.putExtra("id", "" + gridItem.getId());
                                    we.putExtra("titre", gridItem.getTitle());
                                    we.putExtra("photo", gridItem.getImage());
                                    we.putExtra("link", gridItem.getUrl());
                                    we.putExtra("news", gridItem);
                                    context.startActivity(we);

                                } else {
                                    Intent we = new Intent(context, ReadNewsActivity.class);
                                    we.putExtra("id", "" + gridItem.getId());
                                    we.putExtra("titre", gridItem.getTitle());
                                    we.putExtra("photo", gridItem.getImage());
                                    we.putExtra("link", gridItem.getUrl());
                                    we.putExtra("news", gridItem);
                                    context.startActivity(we);

                                }

                            }
                        });

                        holder.likeicon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The icon turns red on every tap, even when the item is already
                                // liked. The count change and the server call are guarded inside
                                // likeNews.
                                holder.likeicon.setBackgroundResource(R.drawable.ic_red_like);
                                likeNews(gridItem,tlike);
                            }
                        });

                        holder.shareicon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The shared text is the title, a space, then the link built by
                                // Tools.urlsharenews. DAO.partagerNews is called right after the
                                // chooser is started, whether or not the user goes on to share.
                                String url=Tools.urlsharenews(context,gridItem.getId());
                                String mes=gridItem.getTitle()+" "+url;
                                SZShare(null,mes);
                                DAO.partagerNews(gridItem.getId(),context);
                            }
                        });
                    }
                    break;


                // Video rows bind the same counts, texts, logo and listeners as news rows, but
                // there is no article image, play overlay, breaking badge or city label.
                case 3://videos

                    if (holderview != null) {

                        myVideoViewHolder holder = (myVideoViewHolder) holderview;
                        final TextView sourcename = holder.sourcename;
                        final ImageView logo = holder.logo;
                        final TextView titlenews = holder.titlenews;
                        final TextView agonews = holder.agonews;
                        final View cview = holder.cview;
                        final TextView tcomment = holder.tcomment;
                        final TextView tlike = holder.tlike;
                        final TextView tshare = holder.tshare;


                        tcomment.setText(gridItem.getTcomment()+"");
                        tlike.setText(gridItem.getLikes()+"");
                        tshare.setText(gridItem.getTshare()+"");


                        if (gridItem.DbIsNewsLiked(context))
                            holder.likeicon.setBackgroundResource(R.drawable.ic_red_like);
                        else
                            holder.likeicon.setBackgroundResource(R.drawable.ic_favorites);


                        //set title
                        try {
                            titlenews.setText(gridItem.getTitle());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //set ago
                        try {
                            agonews.setText(gridItem.getTemps());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //set resource
                        try {
                            sourcename.setText(Tools.getDomainName(gridItem.getUrl()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //set logo
                        try {
                            if (!gridItem.getSource().getLogo().isEmpty()) {
                                Picasso.get()
                                        .load(gridItem.getSource().getLogo())
                                        .placeholder(R.drawable.placeholder)
                                        .error(R.drawable.placeholder)
                                        .into(logo);
                            }
                            else {
                                logo.setImageResource(R.drawable.source);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        logo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    pop_about_source pop = new pop_about_source();
                                    pop.source = gridItem.getSource();
                                    if (!((Activity) context).isFinishing()) {
                                        pop.show(((Activity) context).getFragmentManager(), "");
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                        sourcename.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    pop_about_source pop = new pop_about_source();
                                    pop.source = gridItem.getSource();
                                    if (!((Activity) context).isFinishing()) {
                                        pop.show(((Activity) context).getFragmentManager(), "");
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });

                        cview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Even in a row of view type 3, the destination still follows
                                // getIsvideo(), so an item with any other value opens
                                // ReadNewsActivity.
                                if (gridItem.getIsvideo() == 1) {

                                    Intent we = new Intent(context, VideoActivity.class);
                                    we.putExtra("id", "" + gridItem.getId());
                                    we.putExtra("titre", gridItem.getTitle());
                                    we.putExtra("photo", gridItem.getImage());
                                    we.putExtra("link", gridItem.getUrl());
                                    we.putExtra("news", gridItem);
                                    context.startActivity(we);

                                } else {
                                    Intent we = new Intent(context, ReadNewsActivity.class);
                                    we.putExtra("id", "" + gridItem.getId());
                                    we.putExtra("titre", gridItem.getTitle());
                                    we.putExtra("photo", gridItem.getImage());
                                    we.putExtra("link", gridItem.getUrl());
                                    we.putExtra("news", gridItem);
                                    context.startActivity(we);

                                }

                            }
                        });
                        holder.likeicon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.likeicon.setBackgroundResource(R.drawable.ic_red_like);
                                likeNews(gridItem,tlike);
                            }
                        });
                        holder.shareicon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String url=Tools.urlsharenews(context,gridItem.getId());
                                String mes=gridItem.getTitle()+" "+url;
                                SZShare(null,mes);
                                DAO.partagerNews(gridItem.getId(),context);
                            }
                        });

                    }
                    break;

                case 4://posts

                    if (holderview != null) {

                        postViewHolder holder = (postViewHolder) holderview;
                        final TextView posttext = holder.posttext;
                        final ImageView userimage = holder.userimage;
                        final TextView username = holder.username;


                        // Post rows read everything from gridItem.getPost(). A null post, or a
                        // null link at the preview check below, throws outside the inner tries and
                        // the outer catch ends the bind.
                        holder.agopost.setText(gridItem.getPost().getAgo());


                        if (gridItem.getPost().DbIsNewsLiked(context))
                            holder.likeicon.setBackgroundResource(R.drawable.ic_red_like);
                        else
                            holder.likeicon.setBackgroundResource(R.drawable.ic_favorites);


                        // The preview block shows only when the linked URL is non-empty; its texts
                        // and image are still set below in either case.
                        if (!gridItem.getPost().getLink().getUrl().isEmpty())
                        {
                            holder.link_preview.setVisibility(View.VISIBLE);
                        }
                        else {
                            holder.link_preview.setVisibility(View.GONE);
                        }

                        // The link title, description and image share one try, so the first call
                        // that throws skips the rest of them.
                        try {

                            holder.link_title.setText(gridItem.getPost().getLink().getTitle());
                            holder.link_description.setText(gridItem.getPost().getLink().getDescription());
                            // Writes the preview image URL to the debug log under the tag "###" on
                            // every bind of a post row.
                            Log.d("###", "onBindViewHolder: "+gridItem.getPost().getLink().getImage());
                            Picasso.get()
                                    .load(gridItem.getPost().getLink().getImage())
                                    .placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder)
                                    .into(holder.link_image);
                        }
                        catch (Exception e){

                        }

                        // Tapping the preview passes the link URL to Tools.openLink; the URL is
                        // read when the tap happens, not at bind time.
                        holder.link_preview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Tools.openLink(context,gridItem.getPost().getLink().getUrl());
                            }
                        });






                        //set likes
                        try {
                            // Each total is formatted with %d inside its own try, so a failure in
                            // one count does not stop the others from being set.
                            holder.tlike.setText(String.format("%d",gridItem.getPost().getTotal_likes()));
                        } catch (Exception e) {

                        }

                        //set shares
                        try {
                            holder.tshare.setText(String.format("%d",gridItem.getPost().getTotal_shares()));
                        } catch (Exception e) {

                        }

                        //set comments
                        try {
                            holder.tcomment.setText(String.format("%d",gridItem.getPost().getTotal_comments()));
                        } catch (Exception e) {

                        }

                        //set posttext
                        try {
                            posttext.setText(gridItem.getPost().getContent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //set image
                        try {
                            Picasso.get()
                                    .load(gridItem.getPost().getUser().getPhoto())
                                    .placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder)
                                    .into(userimage);
                        } catch (Exception e) {

                        }

                        //set username
                        try {
                            username.setText(gridItem.getPost().getUser().getName());
                        } catch (Exception e) {

                        }


                        holder.likeicon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.likeicon.setBackgroundResource(R.drawable.ic_red_like);
                                // Uses likePost, which checks and records the liked state on the
                                // post rather than on the wrapping News item.
                                likePost(gridItem,holder.tlike);
                            }
                        });

                        holder.ic_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    // The popup is given the shared list, this adapter and the
                                    // tapped item. thisAdapter() is used because inside this
                                    // listener "this" refers to the listener, not the adapter.
                                    PopMoreOptionPosts pop=new PopMoreOptionPosts();
                                    pop.newsList=mDataset;
                                    pop.newsAdaper=thisAdapter();
                                    pop.news=gridItem;
                                    pop.show(((Activity)context).getFragmentManager(),"");

                                }
                                catch (Exception e){

                                }
                            }
                        });

                        holder.shareicon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The shared text is the post content, a space, then the link from
                                // Tools.urlsharepost; DAO.sharePost is then called with the post
                                // id.
                                String url=Tools.urlsharepost(context,gridItem.getPost().getId());
                                String mes=gridItem.getPost().getContent()+" "+url;
                                SZShare(null,mes);
                                DAO.sharePost(gridItem.getPost().getId(),context);
                            }
                        });

                    }

                    break;

                case 5://sourcestofollow


                    if (holderview != null) {

                        sourcesTofollowViewHolder holder = (sourcesTofollowViewHolder) holderview;

                        //Add the sources list!
                        ArrayList<Source> sourcesList=gridItem.getSources();
                        // A new horizontal layout manager and a new sourcesAdapter are created on
                        // every bind of this row. thisAdapter().context is the same object as
                        // context.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(thisAdapter().context, LinearLayoutManager.HORIZONTAL, false);
                        holder.listsourcestofollow.setLayoutManager(layoutManager);
                        sourcesAdapter adapter= new sourcesAdapter(sourcesList,context);
                        holder.listsourcestofollow.setAdapter(adapter);

                    }

                    break;


                case 1://native ads

                    // Unlike the other cases there is no null check here, so a null holder makes
                    // the cast chain throw into the outer catch.
                    adsViewHolder adsViewHolder=(adsViewHolder)holderview;
                    Object adds = gridItem.getAdvert();
                    // getAdvert returns a plain Object, and only a NativeAd is rendered, into the
                    // holder's container with native_ad_layout. For any other value the container
                    // is left as it was, which for a reused holder may still show an earlier ad.
                    if (adds instanceof NativeAd) {
                        NativeAd add= (NativeAd) adds;
                        putUnifiedNativeAd(context,add,adsViewHolder.adViewinlistnews,R.layout.native_ad_layout);
                    }

                    break;


                case 2: //list related ads
                    adsViewHolder2 adsViewHolder2=(adsViewHolder2)holderview;
                    // A new banner is requested on every bind of this row, so scrolling it out of
                    // view and back starts another load.
                    putBannerInListRelated(adsViewHolder2,position);

                    break;
            }

        }
        catch (Exception e){
        }


    }



    //SHOW TOAST
    private void showToast(String message){
        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
    }





    /**
     * Only acts when the item is not yet marked liked. The flag is stored locally first, so a
     * second tap finds it liked and does nothing. DAO.likeNews is then called, and the label shows
     * the stored count plus one; for example, getLikes() of 7 is shown as "8".
     */
    private void likeNews(final News newso, final TextView tlike){
        if (!newso.DbIsNewsLiked(context)){
            newso.DbLikeNews(context);
            DAO.likeNews(newso.getId(),context);
            tlike.setText((newso.getLikes()+1)+"");
        }
    }

    /**
     * Follows the same sequence as likeNews, but guards on and records the post's own liked flag
     * and calls DAO.likePost with the post id.
     */
    private void likePost(final News newso, final TextView tlike){
        if (!newso.getPost().DbIsNewsLiked(context)){
            newso.getPost().DbLikeNews(context);
            DAO.likePost(newso.getPost().getId(),context);
            tlike.setText((newso.getLikes()+1)+"");
        }
    }

    /**
     * Sends the given text as the body of a plain-text ACTION_SEND with an empty subject. It goes
     * through a chooser titled with R.string.share, so the user picks the target app.
     */
    public void SZShare(View v,String url) {
        Intent sharingIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share)));
    }





    /**
     * Builds a new MEDIUM_RECTANGLE AdView whose unit id comes from FirebaseValues, looked up with
     * the key returned by Tools.getbannerinlistrelated. The banner is placed into the row only
     * once it has loaded.
     */
    private  void putBannerInListRelated(final adsViewHolder2 viewHolder2, final int position) {

        try {
            // The container is cleared first so a reused holder does not keep showing an earlier
            // banner while the new one loads; if the load fails, the row stays empty.
            viewHolder2.adViewNewsRelated.removeAllViews();
        } catch (Exception e) {
        }


        final AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        mAdView.setAdUnitId(FirebaseValues.getValue(Tools.getbannerinlistrelated(context),context));


        Tools.testDevices();

        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.

        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }

        // On success the loaded view is handed to putBannerRelated. A failed load does nothing
        // beyond the base call, so the container stays empty.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                putBannerRelated(mAdView,viewHolder2,position);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                super.onAdFailedToLoad(i);


            }
        });
    }

    /**
     * Clears the container again before adding, so when several loads for the same holder finish,
     * the container still ends up holding only the latest banner.
     */
    private void putBannerRelated(AdView mAdView,adsViewHolder2 viewHolder2, int position) {
        try {
            viewHolder2.adViewNewsRelated.removeAllViews();
        } catch (Exception ignored) {
        }
        try {
            viewHolder2.adViewNewsRelated.addView(mAdView);
        } catch (Exception ignored) {
        }

    }


    private  void nativeAds(final adsViewHolder viewHolder,final Context context, final String map_key, final LinearLayout container, final int rLayout){
        AdLoader adLoader = new AdLoader.Builder(context, map_key)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                        // Show the ad.
                        putUnifiedNativeAd(context,unifiedNativeAd,container,rLayout);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        Tools.testDevices();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Inflates rLayout with no parent, and its root must be a NativeAdView. The cast sits outside
     * the try, so a different root throws to the caller, which for binding is the outer catch of
     * onBindViewHolder.
     */
    private static void putUnifiedNativeAd(Context context,NativeAd add,LinearLayout adViewinlistnews,int rLayout){
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the native ad layout
        NativeAdView adView = (NativeAdView) inflater.inflate(rLayout, null);
        try {
            populateUnifiedNativeAdView( context,add, adView);
            // The container is emptied only after populate succeeds, so a failure inside the try
            // leaves the container's previous content in place.
            adViewinlistnews.removeAllViews();
            adViewinlistnews.addView(adView);
        }
        catch (Exception e){

        }
    }

    private static void populateUnifiedNativeAdView(Context context,NativeAd add, NativeAdView adView){
        // The asset views are registered with the NativeAdView before setNativeAd is called at the
        // end, so the ad knows which views show the headline, body, call to action and icon.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

        adView.setIconView(adView.findViewById(R.id.contentad_logo));

        // Each asset text is set in its own try, so a missing view or a view of another type skips
        // only that asset.
        try{
            ((TextView) adView.getHeadlineView()).setText(add.getHeadline());
        }catch (Exception e){}

        try{
            ((TextView) adView.getBodyView()).setText(add.getBody());
        }catch (Exception e){}


        try{
            ((TextView) adView.getCallToActionView()).setText(add.getCallToAction());
        }catch (Exception e){}

        // The advertiser label is filled with the headline text. This line has no try, so a
        // missing view throws to the catch in putUnifiedNativeAd, and the container keeps its old
        // content.
        TextView advertiser=adView.findViewById(R.id.contentad_advertiser);
        advertiser.setText(add.getHeadline());


        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        MediaView mediaView = adView.findViewById(R.id.contentad_image);
        adView.setMediaView(mediaView);


        // Populate the Native Ad View
        NativeAd.Image icon = add.getIcon();
        // A null icon makes getDrawable throw. The catch leaves the icon view as inflated, and the
        // next step still makes it visible.
        try {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
        }
        catch (Exception e){

        }
        try {
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        catch (Exception e){

        }


        // Set before setNativeAd so it sees the children the media view adds then. ImageView
        // children are centre-cropped with adjusted bounds; any other child, such as a video view,
        // is left unchanged.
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
            public void onChildViewRemoved(View parent, View child) {}
        });



        // Called last, after every asset view is registered and filled, and this call also fills
        // the media view.
        adView.setNativeAd(add);
    }


    private  void putBannerInList(final adsViewHolder viewHolder, final int position) {

        try {
            viewHolder.adViewinlistnews.removeAllViews();
        } catch (Exception e) {
        }


        final AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        mAdView.setAdUnitId(FirebaseValues.getValue(Tools.getbannerinlist(context),context));


        Tools.testDevices();

        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.

        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                putBanner(mAdView,viewHolder,position);
            }
        });
    }

    private void putBanner(AdView mAdView,adsViewHolder viewHolder, int position) {
        try {
            viewHolder.adViewinlistnews.removeAllViews();
        } catch (Exception ignored) {
        }
        try {
            viewHolder.adViewinlistnews.addView(mAdView);
        } catch (Exception ignored) {
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Returns 0 when mDataset is null, because the size call throws and the catch handles it.
        try{
            return mDataset.size();
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A positive viewType wins, which is how the placeholder from the constructor becomes type
        // 2. Otherwise the item's type is used: viewType 0 with type 4 gives 4, a post row. A
        // negative viewType also falls through to getType().
        News gridItem = mDataset.get(position);

        if (gridItem.getViewType()>0)
            return gridItem.getViewType();

        return gridItem.getType();
    }




    //class ViewHolder
    public static class myViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder looks up its views once, when the row is created, so each later bind only
         * reads these fields.
         */
        public TextView titlenews,sourcename,agonews,name_city;
        public ImageView imagenews;
        public View block_image;
        public ImageButton likeicon,shareicon;
        public ImageView logo,playbtn;
        public View cview;
        public TextView tcomment,tlike,tshare,breakingnews;
        public myViewHolder(View holder) {
            super(holder);
            titlenews=(TextView)holder.findViewById(R.id.titlenews);
            imagenews=(ImageView) holder.findViewById(R.id.imagenews);
            block_image=  holder.findViewById(R.id.block_image);
            agonews=(TextView)holder.findViewById(R.id.agonews);
            logo=(ImageView)holder.findViewById(R.id.logo);

            sourcename=(TextView)holder.findViewById(R.id.sourcename);
            cview=  holder.findViewById(R.id.cview);

            tcomment=(TextView)holder.findViewById(R.id.tcomment);
            tshare=(TextView)holder.findViewById(R.id.tshare);
            tlike=(TextView)holder.findViewById(R.id.tlike);

            likeicon=(ImageButton)holder.findViewById(R.id.likeicon);
            shareicon=(ImageButton)holder.findViewById(R.id.shareicon);
            playbtn=(ImageView)holder.findViewById(R.id.playbtn);
            breakingnews=(TextView) holder.findViewById(R.id.breakingnews);
            name_city=(TextView) holder.findViewById(R.id.name_city);
        }
    }

    //class ViewHolder
    public static class myVideoViewHolder extends RecyclerView.ViewHolder {

        public TextView titlenews,sourcename,agonews;
        public ImageButton likeicon,shareicon;
        public ImageView logo;
        public View cview;
        public TextView tcomment,tlike,tshare;
        public myVideoViewHolder(View holder) {
            super(holder);
            titlenews=(TextView)holder.findViewById(R.id.titlenews);
            agonews=(TextView)holder.findViewById(R.id.agonews);
            logo=(ImageView)holder.findViewById(R.id.logo);

            sourcename=(TextView)holder.findViewById(R.id.sourcename);
            cview=  holder.findViewById(R.id.cview);

            tcomment=(TextView)holder.findViewById(R.id.tcomment);
            tshare=(TextView)holder.findViewById(R.id.tshare);
            tlike=(TextView)holder.findViewById(R.id.tlike);

            likeicon=(ImageButton)holder.findViewById(R.id.likeicon);
            shareicon=(ImageButton)holder.findViewById(R.id.shareicon);
        }
    }

    //class ViewHolder
    public static class postViewHolder extends RecyclerView.ViewHolder {

        public TextView posttext,username,agopost,link_title,link_description;
        public ImageView userimage,ic_more;

        public ImageView link_image;

        public ImageButton likeicon,shareicon;
        public TextView tcomment,tlike,tshare;
        public View link_preview;

        public postViewHolder(View holder) {
            super(holder);
            posttext=(TextView)holder.findViewById(R.id.posttext);
            username=(TextView)holder.findViewById(R.id.username);
            userimage=(ImageView)holder.findViewById(R.id.userimage);

            tcomment=(TextView)holder.findViewById(R.id.tcomment);
            tshare=(TextView)holder.findViewById(R.id.tshare);
            tlike=(TextView)holder.findViewById(R.id.tlike);
            likeicon=(ImageButton)holder.findViewById(R.id.likeicon);
            shareicon=(ImageButton)holder.findViewById(R.id.shareicon);
            // The post's time label is looked up by the id agonews, so row_post must define a view
            // with that id.
            agopost=(TextView)holder.findViewById(R.id.agonews);
            ic_more=(ImageView)holder.findViewById(R.id.ic_more);
            link_preview= holder.findViewById(R.id.link_preview);
            link_image=(ImageView)holder.findViewById(R.id.link_image);
            link_title=(TextView)holder.findViewById(R.id.link_title);
            link_description=(TextView)holder.findViewById(R.id.link_description);
        }
    }

    //class ViewHolder
    public static class sourcesTofollowViewHolder extends RecyclerView.ViewHolder {
        /**
         * Although this field is private, onBindViewHolder reads it directly because the holder is
         * nested in this class.
         */
        private RecyclerView listsourcestofollow;

        public sourcesTofollowViewHolder(View holder) {
            super(holder);
            listsourcestofollow=(RecyclerView)holder.findViewById(R.id.listsourcestofollow);
        }
    }


    //class ViewHolder
    public static class adsViewHolder extends RecyclerView.ViewHolder {
        /**
         * The container that putUnifiedNativeAd empties and fills for native ad rows.
         */
        LinearLayout adViewinlistnews;

        public adsViewHolder(View holder) {
            super(holder);
            adViewinlistnews=(LinearLayout)holder.findViewById(R.id.adViewinlistnews);

        }
    }


    //class ViewHolder
    public static class adsViewHolder2 extends RecyclerView.ViewHolder {
        /**
         * The container that putBannerInListRelated and putBannerRelated clear and fill with the
         * related banner.
         */
        LinearLayout adViewNewsRelated;

        public adsViewHolder2(View holder) {
            super(holder);
            adViewNewsRelated=(LinearLayout)holder.findViewById(R.id.adViewNewsRelated);

        }
    }



    /**
     * Returns the first run of characters that follows one of the markers in the look-behind,
     * stopping before "#", "&", "?" or a newline, and returns "" when nothing matches. For
     * example, "watch?v=abc123&t=5" gives "abc123". A null url makes matcher throw
     * NullPointerException.
     */
    public static String getVideoIdFromYoutubeUrl(String videoUrl) {
        String regex = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200c\u200b2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        Pattern compiledPattern = Pattern.compile(regex);
        Matcher matcher = compiledPattern.matcher(videoUrl); //url is youtube url for which you want to extract the id.
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    /**
     * Lets anonymous listeners inside onBindViewHolder reach the adapter, since "this" there
     * refers to the listener object.
     */
    private NewsAdapter thisAdapter() {
        return this;
    }
}
