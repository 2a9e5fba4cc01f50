/*
 * Binds a friendship event row: the creator's name with a localized phrase, the new friend's name,
 * both photos and a relative time. It also wires the friend-request button and the profile link.
 * The button's visibility depends on the signed-in user read from User.getUser, and its click goes
 * back to NewsAdapter.sendrequestfriends.
 */
package com.example.hmo.bns.adapters_helpers;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.TimeUtils;

/**
 * Row for a "became friends" event: news.getAttached() is the new friend, its getUser() the user
 * who made the friendship. The button sends the current user's own friend request.
 */
public class userFriendsViewHolder extends RecyclerView.ViewHolder {
    /**
     * username holds the creator's name and phrase; usernamefriend holds the new friend's name.
     */
    public TextView username, usernamefriend, timecontent;
    public ImageView userPhoto, userPhoto2;
    public TextView btn_send_friend;

    public userFriendsViewHolder(View v) {
        super(v);
        username = (TextView) v.findViewById(R.id.username);
        usernamefriend = (TextView) v.findViewById(R.id.usernamefriend);
        timecontent = (TextView) v.findViewById(R.id.timecontent);
        userPhoto = (ImageView) v.findViewById(R.id.userPhoto);
        userPhoto2 = (ImageView) v.findViewById(R.id.userPhoto2);
        btn_send_friend = (TextView) v.findViewById(R.id.btn_send_friend);
    }

    public static void bind(final NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, News news, int position, int type) {
        final userFriendsViewHolder h = (userFriendsViewHolder) holder;
        try {
            // If the attached object is not a User, the cast throws and the outer catch skips the
            // whole bind, listeners included.
            final User friend = (User) news.getAttached();
            h.username.setText(Html.fromHtml("<b>" + friend.getUser().getName() + "</b> " + newsAdapter.context.getString(R.string.became_friends_with)));
            h.usernamefriend.setText(friend.getName());
            // The inner try keeps a failed photo load or a bad timestamp from stopping the button
            // and the listeners below.
            try {
                friend.putPhoto(newsAdapter.context, h.userPhoto, false);
                friend.getUser().putPhoto(newsAdapter.context, h.userPhoto2, false);
                // getTempContent must hold a number for Long.parseLong. Other text throws
                // NumberFormatException, and the time view keeps its old text.
                h.timecontent.setText(TimeUtils.ago(Long.parseLong(news.getTempContent()), newsAdapter.context, false));
            } catch (Exception e) {
            }
            // No button when signed out, for myself, or when we are already friends.
            User me = User.getUser(newsAdapter.context, true);
            // If me is null, canSend is false. If the emails match, it is false. If friendship is
            // 1, it is false. Any other friendship value, for example 0, gives true. A null email
            // on me throws here and skips the listeners.
            boolean canSend = me != null && !me.getEmail().equals(friend.getEmail()) && friend.getFriendship() != 1;
            h.btn_send_friend.setVisibility(canSend ? View.VISIBLE : View.GONE);
            // The listener is set even when the button is hidden; it passes this holder along with
            // the friend.
            h.btn_send_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsAdapter.sendrequestfriends(newsAdapter.context, friend, h);
                }
            });
            // Only the friend's photo opens a profile; the friend goes into the intent under the
            // "user" extra.
            h.userPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(newsAdapter.context, ProfileActivity.class);
                    intent.putExtra("user", friend);
                    newsAdapter.context.startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
    }
}
