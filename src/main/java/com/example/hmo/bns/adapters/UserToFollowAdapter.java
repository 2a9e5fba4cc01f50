/*
 * Binds a list of User objects into a RecyclerView, using one of two row layouts chosen by each
 * user's type. Type 1 rows are suggestion cards: following or skipping removes the user from the
 * shared list, and once that list is empty the host row at itemposition is removed from the
 * NewsAdapter passed in. Every other type is a profile row whose follow and unfollow buttons swap
 * visibility and call follow or unfollow, which write through DBS and DAOG2 and then show a toast.
 * Tapping the photo or the user area opens ProfileActivity with the User as the "user" extra.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UserToFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<User> mDataset;
    private Context context;
    private Dialog dialog;
    /**
     * These two fields, the parent adapter and the position of the row that hosts this list, are
     * used together only to drop that row once every suggestion has been followed or skipped.
     */
    private NewsAdapter nAdapter;
    private int itemposition;

    public UserToFollowAdapter(ArrayList<User> myDataset, Context context,NewsAdapter nAdapter,int itemposition) {
        this.mDataset = myDataset;
        this.context = context;
        this.nAdapter = nAdapter;
        this.itemposition = itemposition;
    }


    /**
     * Inside the anonymous click listeners below, this refers to the listener, so they call this
     * method to reach the adapter for notifyDataSetChanged.
     */
    private UserToFollowAdapter getAdapter()
    {
        return this;
    }

    /**
     * Clears the follow in DBS first and then calls DAOG2.followuser with flag 0. Follow uses flag
     * 1 and the reverse order. The toast adds a localized message after the user's name.
     */
    private void unfollow(User user)
    {
        DBS.unfollowUser(user);
        DAOG2.followuser(user,0,context);
        Tools.toast(context,String.format("%s %s",user.getName(),context.getString(R.string.unfollowedsuccesfully)),Toast.LENGTH_SHORT);
    }

    private void follow(User user)
    {
        DAOG2.followuser(user,1,context);
        DBS.followuser(user);
        Tools.toast(context,String.format("%s %s",user.getName(),context.getResources().getString(R.string.followedsuccesfully)),Toast.LENGTH_SHORT);
    }

    /**
     * Shows follow and hides unfollow, the state for a user who is not followed; followUi is its
     * mirror. One of the two must be applied on every bind, because a recycled holder keeps the
     * previous row's visibility.
     */
    private void unfollowUi(final myViewHolder holder)
    {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.unfollowButton.setVisibility(View.GONE);
    }

    private void followUi(final  myViewHolder holder)
    {

            holder.followButton.setVisibility(View.GONE);
            holder.unfollowButton.setVisibility(View.VISIBLE);
        }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * This value arrives as viewType in onCreateViewHolder, where 1 selects the suggestion layout
     * and any other value the profile layout. The casts in onBindViewHolder rely on the same
     * getType check.
     */
    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position).getType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final User user = mDataset.get(position);
        if (holder != null) {
            if (user.getType()==1) {

                final usertofollowViewHolder h = (usertofollowViewHolder) holder;

                // A compact count is shown only when the total is positive. For example, 1500
                // followers becomes "1.5k" plus the localized label. Zero or a negative total
                // leaves a single space, so prettyCount only ever receives positive values here.
                h.totalFollowers.setText(user.getTotalfollowers()>0?String.format("%s %s", prettyCount(user.getTotalfollowers()),context.getResources().getString(R.string.Followers)):" ");

                // The live indicator mirrors user.isConnected(). It is set on every bind so a
                // recycled holder does not keep a stale state.
                if (user.isConnected()) {
                    h.liveButton.setVisibility(View.VISIBLE);
                } else {
                    h.liveButton.setVisibility(View.GONE);
                }

                try {
                    h.username.setText(user.getName());
                } catch (Exception ignored) {
                }

                try {
                    user.putPhoto(context, h.userPhoto,false);
                } catch (Exception ignored) {

                }

                // Follows the user, removes the first element of mDataset equal to it and redraws
                // the whole list. Any exception here is swallowed.
                h.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            follow(user);
                            mDataset.remove(user);
                            getAdapter().notifyDataSetChanged();
                        } catch (Exception ignored) {

                        }

                        // This check sits in its own try, so it still runs if following or removal
                        // threw. With one suggestion left, following it empties the list and
                        // removerow(itemposition) drops the host row.
                        try {
                            if (mDataset.size() == 0) {
                                nAdapter.removerow(itemposition);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });

                // Skip takes the same removal and empty-list path as follow, but leaves the follow
                // state unchanged.
                h.skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            mDataset.remove(user);
                            getAdapter().notifyDataSetChanged();
                        } catch (Exception ignored) {
                        }
                        try {
                            if (mDataset.size() == 0) {
                                nAdapter.removerow(itemposition);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });


                // Starting the activity and casting context to Activity both happen inside the
                // try, so a failure is silently ignored.
                h.userPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent i = new Intent(context, ProfileActivity.class);
                            i.putExtra("user", user);
                            context.startActivity(i);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                        } catch (Exception ignored) {
                        }
                    }
                });


            }
            else {

                final myViewHolder h = (myViewHolder) holder;
                // The follow state is read from DBS on each bind rather than kept in the holder,
                // so the buttons match the stored state after recycling.
                boolean isfollowed = DBS.isUserfollowed(user);

                if (isfollowed) {
                    followUi(h);
                } else {
                    unfollowUi(h);
                }

                try {
                    h.username.setText(user.getName());
                } catch (Exception ignored) {
                }

                try {
                    // A negative total is shown as " 0 " with the label. Otherwise the raw number
                    // is shown without prettyCount's abbreviation.
                    h.followersCount.setText(user.getTotalfollowers() < 0 ? " 0 " + context.getResources().getString(R.string.Followers) : user.getTotalfollowers() + " " + context.getResources().getString(R.string.Followers));
                } catch (Exception ignored) {

                }
                user.putPhoto(context, h.userPhoto,false);

                // The UI switches right after follow(user) returns. DBS is not read again until
                // the row is next bound.
                h.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        follow(user);
                        followUi(h);
                    }
                });

                h.unfollowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        unfollow(user);
                        unfollowUi(h);

                    }
                });

                // Same navigation as the suggestion photo, but here the whole user area responds
                // and the code is not wrapped in a try.
                h.userZone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, ProfileActivity.class);
                        i.putExtra("user", user);
                        context.startActivity(i);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType 1 inflates the suggestion card and every other value inflates the profile row.
        // This matches the holder casts in onBindViewHolder.
        if (viewType==1)
        {
            View row = inflater.inflate(R.layout.row_follow_user,parent,false);
            return new usertofollowViewHolder(row);
        }
        else
        {
            View row = inflater.inflate(R.layout.row_user_to_follow,parent,false);
            return new myViewHolder(row);
        }
    }

    /**
     * Abbreviates a count by thousands: value is the decimal exponent and base the number of
     * thousand groups. For 1234567, value is 6 and base is 2, so 1234567 / 10^6 formats as "1.2"
     * with suffix 'M'. Below 1000, value is at most 2, so the number is formatted with grouping,
     * for example "999".
     */
    public String prettyCount(Number number) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        // Exponents of 21 and up give base 7 or more. These fall back to full grouped formatting
        // instead of indexing past the end of suffix.
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    /**
     * Holder for profile rows. followButton and unfollowButton share a slot and only one of them
     * is shown at a time.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        LinearLayout followButton, unfollowButton;
        TextView username;
        TextView followersCount;
        ImageView userPhoto;
        View userZone;

        public myViewHolder(View itemView) {
            super(itemView);
            followButton = itemView.findViewById(R.id.follow);
            unfollowButton = itemView.findViewById(R.id.unfollow);
            userZone = itemView.findViewById(R.id.userzone);
            userPhoto = itemView.findViewById(R.id.userPhoto);
            username = itemView.findViewById(R.id.username);
            followersCount = itemView.findViewById(R.id.nbrfollowers);
        }


    }

    /**
     * Holder for suggestion cards. The views are looked up once here, so binding does not repeat
     * findViewById.
     */
    public static class usertofollowViewHolder extends RecyclerView.ViewHolder{

        ImageView userPhoto;
        TextView username;
        LinearLayout followButton;
        ImageButton skipButton;
        ImageButton liveButton;
        TextView totalFollowers;
        View userZone;

        public usertofollowViewHolder(View itemView)
        {
            super(itemView);
            userZone = itemView.findViewById(R.id.userzone);
            userPhoto = itemView.findViewById(R.id.userPhoto);
            username = itemView.findViewById(R.id.username);
            followButton = itemView.findViewById(R.id.follow);
            skipButton = itemView.findViewById(R.id.ic_skip);
            liveButton = itemView.findViewById(R.id.userLive);
            totalFollowers = itemView.findViewById(R.id.totalfollowers);

        }
    }
}
