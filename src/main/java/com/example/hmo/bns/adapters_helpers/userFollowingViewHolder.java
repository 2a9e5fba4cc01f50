/*
 * Shows a feed row announcing a follow. The holder caches the row's views. The static bind reads
 * the User attached to the News item, writes the message, both photos and the elapsed time, then
 * picks which of the follow or unfollow buttons to show for the current user. Button and photo
 * clicks go back to NewsAdapter or open the profile screen.
 */
package com.example.hmo.bns.adapters_helpers;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.TimeUtils;

public class userFollowingViewHolder extends RecyclerView.ViewHolder
{
    public TextView username;
    public TextView timecontent;
    public TextView usernametofollow;
    public Button btn_follow;
    public ImageView userPhoto2;
    public ImageView userPhoto;
    public Button btn_unfollow;

    public userFollowingViewHolder(View v) {
        super(v);

        username = (TextView) v.findViewById(R.id.username);
        timecontent = (TextView) v.findViewById(R.id.timecontent);
        usernametofollow = (TextView) v.findViewById(R.id.usernametofollow);
        btn_follow = (Button) v.findViewById(R.id.btn_follow);
        userPhoto2 = (ImageView) v.findViewById(R.id.userPhoto2);
        userPhoto = (ImageView) v.findViewById(R.id.userPhoto);
        btn_unfollow = (Button) v.findViewById(R.id.btn_unfollow);
    }

    public static void bind (final NewsAdapter newsAdapter,  final RecyclerView.ViewHolder holder, final News news, final int position, final int rowLayout)
    {
        final userFollowingViewHolder userFollowingViewHolder = (userFollowingViewHolder)holder;
        // user stays null if User.getUser throws, and the check below then hides both buttons.
        User user = null;
        try {
            user  = (User) User.getUser(newsAdapter.context,true);
        }catch (Exception e){}

        try
        {
            // getAttached must hold a User. Anything else throws ClassCastException, and the outer
            // catch prints it and skips the rest, leaving the recycled row's old texts and
            // listeners.
            final User attachedUser = (User) news.getAttached();

            // The name from attachedUser.getUser() is shown in red bold before a localized string,
            // while usernametofollow shows attachedUser's own name. Likewise, userPhoto shows
            // attachedUser and userPhoto2 its inner user.
            String message = "<b style='color:#ff0000'>"+attachedUser.getUser().getName()+"</b> "+newsAdapter.context.getResources().getString(R.string.started_following);

            userFollowingViewHolder.username.setText( Html.fromHtml(message) );

            userFollowingViewHolder.usernametofollow.setText( attachedUser.getName() );

            //load user main
            try{
                attachedUser.putPhoto(newsAdapter.context, userFollowingViewHolder.userPhoto, false);
            }catch (Exception e){}

            //load user secondary
            try{
                attachedUser.getUser().putPhoto(newsAdapter.context, userFollowingViewHolder.userPhoto2, false);
            }catch (Exception e){}

            // getTempContent must parse as a long. Otherwise the outer catch ends binding here,
            // before button visibility and listeners are set.
            String time = TimeUtils.ago(Long.parseLong(news.getTempContent()), newsAdapter.context,false);
            userFollowingViewHolder.timecontent.setText(time);

            // Neither button appears when no current user is known or when the attached user has
            // the current user's email. Otherwise exactly one appears, chosen by
            // DBS.isUserfollowed.
            if(user == null || user.getEmail().equals(attachedUser.getEmail()))
            {
                userFollowingViewHolder.btn_follow.setVisibility(View.GONE);
                userFollowingViewHolder.btn_unfollow.setVisibility(View.GONE);
            }
            else
            {
                if(DBS.isUserfollowed( attachedUser ))
                {
                    userFollowingViewHolder.btn_follow.setVisibility(View.GONE);
                    userFollowingViewHolder.btn_unfollow.setVisibility(View.VISIBLE);
                }
                else
                {
                    userFollowingViewHolder.btn_follow.setVisibility(View.VISIBLE);
                    userFollowingViewHolder.btn_unfollow.setVisibility(View.GONE);
                }
            }

            userFollowingViewHolder.btn_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Both follow and unfollow receive the attached user and this row's holder.
                    newsAdapter.followtoo(newsAdapter.context,attachedUser,userFollowingViewHolder);
                }
            });

            userFollowingViewHolder.btn_unfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    newsAdapter.unfollow(attachedUser,userFollowingViewHolder);
                }
            });

            userFollowingViewHolder.userPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only userPhoto opens the profile, passing attachedUser as the "user" extra.
                    // The context is cast to Activity for the slide transition after startActivity
                    // runs, so it must be an Activity context.
                    Intent intent = new Intent(newsAdapter.context, ProfileActivity.class);
                    intent.putExtra("user", attachedUser);
                    newsAdapter.context.startActivity(intent);
                    ((Activity) newsAdapter.context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
