/*
 * Binds a list of User objects to RecyclerView rows, and each user's getType() value picks both
 * the row layout and what the row does. The values are: 1 a compact photo strip, 3 a search
 * result, 4 a tag suggestion, 5 a friend to message, 6 a "more" entry, 2 a user row whose follow
 * button opens messaging, and any other value a user row with follow and unfollow buttons.
 * getItemViewType returns that same value, so each cast in onBindViewHolder matches the holder
 * onCreateViewHolder built for it. Clicks start ProfileActivity or MessagingActivity with the user
 * as the "user" extra, open dialog fragments (which needs context to be an Activity), or push a
 * tag into the comment dialogs. Following runs in the followusertask AsyncTask and touches the
 * buttons and DBS only in onPostExecute, while unfollowing calls DBS and DAOG2 directly and flips
 * the buttons at once.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MessagingActivity;
import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.pops.pop_addComment;
import com.example.hmo.bns.pops.pop_edit_comment;
import com.example.hmo.bns.pops.pop_list_friends;
import com.example.hmo.bns.pops.pop_serach_friends;
import com.example.hmo.bns.pops.pop_users_likedPost;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed to the constructor is kept by reference, so the owner's later changes to it
     * show up here once the adapter is notified.
     */
    private ArrayList<User> mDataset;
    private Context context;
    /**
     * Reassigned from User.getUser on every bind of a type-2 or default row, so it holds whatever
     * the last bind fetched.
     */
    User currentUser = new User();
    User viewedUser = new User();
    /**
     * Written by followusertask.doInBackground and read in its onPostExecute; it is a single field
     * shared by all follow tasks.
     */
    private int res2;
    /**
     * The post whose likers are listed when a type-1 photo is clicked and type is not 0.
     */
    UserContent userContent = new UserContent();
    /**
     * Both comment dialogs are used only by type-4 rows, which push the chosen user's name and
     * public key into them.
     */
    private pop_addComment dialogfragmentcomment;
    private pop_edit_comment dialogfragmenteditcomment;
    /**
     * Read only by the type-1 photo click: 0 opens the friend list of viewedUser, and any other
     * value opens the likers of userContent.
     */
    private int type = 0; // 0: abonnés, 1: like



    /**
     * Holder for the type-6 "more" row; both more_sections and ic_more_sections open the friend
     * search dialog.
     */
    public static class moreFriendsViewHolder extends RecyclerView.ViewHolder{
        public View more_sections;
        public ImageButton ic_more_sections;
        public TextView topicname;
        public moreFriendsViewHolder(View v) {
            super(v);
            more_sections = v.findViewById(R.id.more_sections);
            topicname = (TextView) v.findViewById(R.id.topicname);
            ic_more_sections = (ImageButton) v.findViewById(R.id.ic_more_sections);
        }
    }


    /**
     * Holder for the type-1 row; blockImage wraps the photo so its margin can make photos overlap.
     */
    public static class friendsViewHolder extends RecyclerView.ViewHolder{
        ImageView photo;
        LinearLayout blockImage ;
        public friendsViewHolder(View v) {
            super(v);
            photo = (ImageView) v.findViewById(R.id.userPhoto);
            blockImage = (LinearLayout) v.findViewById(R.id.blockimg);

        }
    }
    /**
     * Holder shared by type-2 rows and by every type not matched elsewhere; only one of
     * followButton and unfollowButton is shown at a time.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder{

        LinearLayout followButton ;
        LinearLayout unfollowButton ;
        View zone;
        ImageView photo;
        TextView name;
        TextView followersText;
        TextView followText;
        RelativeLayout container;
        public myViewHolder(View v) {
            super(v);

            followButton = (LinearLayout) v.findViewById(R.id.follow);
            unfollowButton = (LinearLayout) v.findViewById(R.id.unfollow);
            zone = v.findViewById(R.id.userzone);
            photo = (ImageView) v.findViewById(R.id.userPhoto);
            name = (TextView) v.findViewById(R.id.username);
            followersText = (TextView) v.findViewById(R.id.nbrfollowers);
            followText = (TextView) v.findViewById(R.id.followtxt);
            container = (RelativeLayout) v.findViewById(R.id.cview);

        }
    }

    /**
     * Holder for the type-4 tag suggestion row, with name, last-connection text and online marker.
     */
    public static class usertagViewHolder extends RecyclerView.ViewHolder{
        ImageView photo;
        TextView name;
        TextView lastConnect;
        RelativeLayout container;
        ImageButton liveButton;
        public usertagViewHolder(View v) {
            super(v);
            photo = (ImageView) v.findViewById(R.id.userPhoto);
            name = (TextView) v.findViewById(R.id.username);
            lastConnect =  (TextView) v.findViewById(R.id.lastconnect);
            container = (RelativeLayout) v.findViewById(R.id.cview);
            liveButton =  (ImageButton) v.findViewById(R.id.userLive);
        }
    }

    /**
     * Holder for the type-3 search row; it adds messageText, a second click target that also opens
     * messaging.
     */
    public static class searchfriendViewHolder extends RecyclerView.ViewHolder{
        ImageView photo;
        TextView name;
        TextView lastConnect;
        TextView messageText;
        RelativeLayout container;
        ImageButton liveButton;
        public searchfriendViewHolder(View v) {
            super(v);
            photo = (ImageView) v.findViewById(R.id.userPhoto);
            name = (TextView) v.findViewById(R.id.username);
            lastConnect =  (TextView) v.findViewById(R.id.lastconnect);
            container = (RelativeLayout) v.findViewById(R.id.cview);
            messageText =  (TextView) v.findViewById(R.id.messagetext);
            liveButton =  (ImageButton) v.findViewById(R.id.userLive);
        }
    }

    /**
     * Holder for the type-5 row; container is kept as a plain View because only its click is used.
     */
    public static class userfriendMessageViewHolder extends RecyclerView.ViewHolder{
        ImageView photo;
        TextView name;
        View container;
        ImageButton liveButton;
        public userfriendMessageViewHolder(View v) {
            super(v);
            photo = (ImageView) v.findViewById(R.id.userPhoto);
            name = (TextView) v.findViewById(R.id.username);
            container = v.findViewById(R.id.cview);
            liveButton =  (ImageButton) v.findViewById(R.id.userLive);
        }
    }

    /**
     * viewedUser, type and userContent serve only type-1 rows, and the two dialog fragments serve
     * only type-4 rows.
     */
    public UserListAdapter(ArrayList<User> myDataset, Context context, User viewedUser ,int type , UserContent userContent , pop_addComment dialogfragmentcomment , pop_edit_comment dialogfragmenteditcomment) {
        mDataset = myDataset;
        this.context = context;
        this.viewedUser = viewedUser;
        this.type = type;
        this.userContent = userContent;
        this.dialogfragmentcomment = dialogfragmentcomment;
        this.dialogfragmenteditcomment = dialogfragmenteditcomment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                          int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view ;

        // viewType is the user's getType() value from getItemViewType; 2 has no branch of its own
        // and falls into the final else with the default row.
        if(viewType == 1) {
            view = inflater.inflate(R.layout.row_user_friend, parent, false);
            friendsViewHolder viewHolder = new friendsViewHolder(view);
            return viewHolder;
        }
        else  if(viewType == 3) {
            view = inflater.inflate(R.layout.row_user_friend_search, parent, false);
            searchfriendViewHolder viewHolder = new searchfriendViewHolder(view);
            return viewHolder;
        }
        else  if(viewType == 4) {
            view = inflater.inflate(R.layout.row_user_tag, parent, false);
            usertagViewHolder viewHolder = new usertagViewHolder(view);
            return viewHolder;
        }
        else  if(viewType == 5) {
            view = inflater.inflate(R.layout.row_user_friend_message, parent, false);
            userfriendMessageViewHolder viewHolder = new userfriendMessageViewHolder(view);
            return viewHolder;
        }
        else  if(viewType == 6) {
            view = inflater.inflate(R.layout.row_user_friend_more, parent, false);
            moreFriendsViewHolder viewHolder = new moreFriendsViewHolder(view);
            return viewHolder;
        }
        else{
            // Any type not listed above, 2 and 0 included, gets the full user row.
            view = inflater.inflate(R.layout.row_user, parent, false);
            myViewHolder viewHolder = new myViewHolder(view);
            return viewHolder;
        }
    }
    @Override
    public int getItemViewType(int position) {
            // Returns the raw type, so adding a new row kind needs matching branches here, in
            // onCreateViewHolder and in onBindViewHolder.
            return mDataset.get(position).getType();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The outer catch swallows any failure, such as a ClassCastException or an Activity
            // cast, leaving the row as far as it got bound.
            try {
                final User user = mDataset.get(position);
                if(user.getType()==1) {
                    if (holder == null)return;
                    friendsViewHolder holder2 = ((friendsViewHolder) holder);
                    // All but the last photo get a right margin of -18 pixels so the next photo
                    // overlaps it; with four type-1 users, positions 0 to 2 overlap and position 3
                    // keeps wrap-content params with no margin.
                    if(position != mDataset.size()-1) { 
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
                        params.setMargins(0, 0, -18, 0); 
                        holder2.blockImage.setLayoutParams(params); 
                    }
                    try {
                        user.putPhoto(context,holder2.photo,false);
                    } catch (Exception e){ } 

                    holder2.photo.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            try {


                                DialogFragment dialogfragment;
                                // Same type field for every row, so all photo strips in one
                                // adapter open the same kind of dialog.
                                if (type == 0) {
                                    dialogfragment = new pop_list_friends();
                                    ((pop_list_friends) dialogfragment).user = viewedUser;
                                } else {
                                    dialogfragment = new pop_users_likedPost();
                                    ((pop_users_likedPost) dialogfragment).post =userContent;

                                }

                               // Fails with a ClassCastException, caught just below, when the
                               // adapter was built with a non-Activity context; no dialog then
                               // appears.
                               Activity a = (Activity) context;
                                dialogfragment.show(a.getFragmentManager(), "");


                            } catch (Exception e) {
                            }


                        }
                    });


                } else
                if(user.getType()==2) {

                    if (holder == null)return;
                    myViewHolder holder2 = ((myViewHolder) holder);

                    String email = "";
                    try {
                         // The fetched email is not used in this branch; only the user row in the
                         // final else compares it.
                         currentUser =  User.getUser(context,true);
                        email = currentUser.getEmail();
                    } catch (Exception e){ }
                    try {
                        // In type-2 rows the follow button is relabeled as a message button and
                        // opens MessagingActivity below.
                        holder2.followText.setText(context.getResources().getString(R.string.message));
                    } catch (Exception e){ }

                    try {
                        holder2.name.setText(user.getName());
                    } catch (Exception e){ }

                    try {

                        // A negative count is shown as zero: -3 shows " 0 Followers", while 12
                        // shows "12 Followers".
                        if (user.getTotalfollowers()<0){

                            holder2.followersText.setText(" 0 "+context.getResources().getString(R.string.Followers));
                        } else {
                            holder2.followersText.setText(user.getTotalfollowers() +" "+context.getResources().getString(R.string.Followers));
                        }

                    } catch (Exception e){ }



                    // Not wrapped in its own try, so if it throws, the outer catch skips the three
                    // click listeners set below.
                    user.putPhoto(context,holder2.photo,false);


                    holder2.followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                          try {

                              Intent intent = new Intent(context, MessagingActivity.class);

                              intent.putExtra("user", user);
                              context.startActivity(intent);


                          } catch (Exception e){}

                        }
                    });



                    holder2.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                Intent intent = new Intent(context, ProfileActivity.class);

                                intent.putExtra("user", user);
                                context.startActivity(intent);
                                Activity act = (Activity) context;
                                // The slide animation applies to the activity just started; the
                                // cast throws when context is not an Activity, and the catch then
                                // ignores it after the profile has already opened.
                                act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);


                            } catch (Exception e){}

                        }
                    });



                    holder2.photo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                Intent intent = new Intent(context, ProfileActivity.class);

                                intent.putExtra("user", user);
                                context.startActivity(intent);
                                Activity act = (Activity) context;
                                act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);


                            } catch (Exception e){}

                        }
                    });

                } else
                if(user.getType()==3) {
                    // friend search row, opens messaging

                    if (holder == null)return;
                    searchfriendViewHolder holder2 = ((searchfriendViewHolder) holder);

                    try {
                        holder2.name.setText(user.getName());
                    } catch (Exception e){ }

                    try {
                        user.putPhoto(context,holder2.photo,false);
                    } catch (Exception e){ }


                    try {
                        // TimeUtils.ago turns the last-connection value into relative text; a
                        // failure leaves the recycled view's previous text.
                        holder2.lastConnect.setText(TimeUtils.ago(user.getLastconnect(),context,false));
                    } catch (Exception e){ }

                    // Both branches set visibility, which matters because holders are reused
                    // across users.
                    if(user.isConnected())holder2.liveButton.setVisibility(View.VISIBLE);
                    else holder2.liveButton.setVisibility(View.GONE);


                    // The whole row and the message text both open the same conversation with this
                    // user.
                    holder2.container.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            try {

                                Intent Intent = new Intent(context, MessagingActivity.class);
                                Intent.putExtra("user", user);
                                context.startActivity(Intent);
                                Activity act = (Activity) context;
                                act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);

                            } catch (Exception e){

                            }
                        }
                    });

                    holder2.messageText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            try {

                                Intent Intent = new Intent(context, MessagingActivity.class);
                                Intent.putExtra("user", user);
                                context.startActivity(Intent);
                                Activity act = (Activity) context;
                                act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);

                            } catch (Exception e){

                            }
                        }
                    });


                } else
                if(user.getType()==5) {
                    // friend row, opens messaging

                    if (holder == null)return;
                    userfriendMessageViewHolder holder2 = ((userfriendMessageViewHolder) holder);

                    try {
                        holder2.name.setText(user.getName());
                    } catch (Exception e){ }



                    try {
                        user.putPhoto(context,holder2.photo,false);
                    } catch (Exception e){ }



                    if(user.isConnected())holder2.liveButton.setVisibility(View.VISIBLE);
                    else holder2.liveButton.setVisibility(View.GONE);





                    holder2.container.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            try {

                                // Unlike the search row, this opens messaging without the slide
                                // animation.
                                Intent Intent = new Intent(context, MessagingActivity.class);
                                Intent.putExtra("user", user);
                                context.startActivity(Intent);


                            } catch (Exception e){

                            }
                        }
                    });


                } else
                if(user.getType()==6) {
                    // "more" row, opens friend search

                    if (holder == null)return;
                    moreFriendsViewHolder holder2 = ((moreFriendsViewHolder) holder);

                    holder2.more_sections.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {

                                DialogFragment dialogfragment = new pop_serach_friends( );
                                Activity a = (Activity) context;
                                // The isFinishing check keeps the dialog from being shown on an
                                // Activity that is closing.
                                if(!a.isFinishing()) dialogfragment.show(a.getFragmentManager(), "");


                            } catch (Exception e){  }
                        }
                    });
                    holder2.ic_more_sections.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            try {

                                DialogFragment dialogfragment = new pop_serach_friends( );
                                Activity a = (Activity) context;
                                if(!a.isFinishing()) dialogfragment.show(a.getFragmentManager(), "");

                            } catch (Exception e) {  }
                        }
                    });

                } else
                if(user.getType()==4) {
                    // user tag row for comments

                    if (holder == null)return;
                    usertagViewHolder holder2 = ((usertagViewHolder) holder);

                    try {
                        holder2.name.setText(user.getName());
                    } catch (Exception e){ }



                    try {
                        user.putPhoto(context,holder2.photo,false);
                    } catch (Exception e){ }


                    try {
                        holder2.lastConnect.setText(TimeUtils.ago(user.getLastconnect(),context,false));
                    } catch (Exception e){ }

                    if(user.isConnected())holder2.liveButton.setVisibility(View.VISIBLE);
                    else holder2.liveButton.setVisibility(View.GONE);



                    holder2.container.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            try {

                                // Each dialog gets its own try, so a failure with the comment
                                // dialog, such as a null reference, still lets the edit dialog
                                // receive the tag.
                                dialogfragmentcomment.hideblocklistusers();
                                dialogfragmentcomment.puttagusername(user.getName(),user.getPublickey());

                            } catch (Exception e){  }


                            try {

                                dialogfragmenteditcomment.hideblocklistusers();
                                dialogfragmenteditcomment.puttagusername(user.getName(),user.getPublickey());

                            } catch (Exception e){ }




                        }
                    });


                }
                else {

                    if (holder == null)return;
                    myViewHolder holder2 = ((myViewHolder) holder);

                    String email = "";
                    try {
                         currentUser =  User.getUser(context,true);
                        email = currentUser.getEmail();
                    } catch (Exception e){ }


                    // When the row is the signed-in user, both buttons are hidden; if getUser
                    // failed, email stays "" and the comparison runs against that.
                    if(email.equals(user.getEmail())){
                        holder2.followButton.setVisibility(View.GONE);
                        holder2.unfollowButton.setVisibility(View.GONE);
                    } else {
                        // Button state comes from the local DBS follow record, which follow and
                        // unfollow keep updated.
                        if(DBS.isUserfollowed(user)){
                            holder2.followButton.setVisibility(View.GONE);
                            holder2.unfollowButton.setVisibility(View.VISIBLE);
                        } else {
                            holder2.followButton.setVisibility(View.VISIBLE);
                            holder2.unfollowButton.setVisibility(View.GONE);
                        }
                    }

                    try {
                        holder2.name.setText(user.getName());
                    } catch (Exception e){ }

                    try {

                        if (user.getTotalfollowers()<0){

                            holder2.followersText.setText(" 0 "+context.getResources().getString(R.string.Followers));
                        } else {
                            holder2.followersText.setText(user.getTotalfollowers() +" "+context.getResources().getString(R.string.Followers));
                        }

                    } catch (Exception e){ }



                    user.putPhoto(context,holder2.photo,false);


                    holder2.followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Buttons change only after the background call returns, not on click.
                            follow(user, holder2);
                        }
                    });
                    holder2.unfollowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // unfollow runs its DAOG2 call on the click thread, and the buttons
                            // switch back to follow right away whatever that call returns.
                            unfollow(user);
                            unfollowUi(holder2);
                        }
                    });

                    holder2.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Unlike type-2 rows, this listener has no try, so a non-Activity
                            // context throws from the click after startActivity.
                            Intent intent = new Intent(context, ProfileActivity.class);

                            intent.putExtra("user", user);

                            context.startActivity(intent);
                            Activity act = (Activity) context;
                            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);



                        }
                    });

                }

            }catch (Exception e){
            }
    }
    @Override
    public int getItemCount() {
    
        // Counts every user whatever its type, so type-6 "more" entries are part of the dataset.
        return mDataset.size();
    }


    private void follow(User user, myViewHolder holder2) {
      // Each click starts a new task; nothing stops two tasks for the same user from running
      // together.
      new followusertask(user,holder2).execute();
    }
    private void unfollow(User user) {
        // The local record is cleared before the DAOG2 call, and the call's return value is
        // ignored.
        DBS.unfollowUser(user);
        DAOG2.followuser(user,0,context);
        Tools.toast(context,String.format("%s %s",user.getName(),context.getString(R.string.unfollowedsuccesfully)),Toast.LENGTH_SHORT);
    }

    private void followUi(myViewHolder holder2){
        // Shows the unfollow button once a follow succeeds; unfollowUi is its mirror.
        holder2.followButton.setVisibility(View.GONE);
        holder2.unfollowButton.setVisibility(View.VISIBLE);
    }
    private void unfollowUi(myViewHolder holder2){
        holder2.followButton.setVisibility(View.VISIBLE);
        holder2.unfollowButton.setVisibility(View.GONE);
    }

    private void notifyadapter(){
            // Private helper that rebinds every visible row.
            notifyDataSetChanged();
    }
    private class followusertask extends AsyncTask<String,Integer,String> {
        /**
         * The holder is captured at click time and updated in onPostExecute on the main thread.
         */
        private myViewHolder holder2;
        private User user;
        followusertask(User user,myViewHolder holder2){
            this.user = user;
            this.holder2 = holder2;
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Stores the result in a field shared by every task this adapter starts. Two
                // follows in flight can overwrite each other's value before either onPostExecute
                // reads it. A failed call gives -1.
                res2 = DAOG2.followuser(user,1,context);
               
            } catch (Exception e ){}
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any negative result stops here, before any toast, so the user gets no message for
            // it.
            if (res2 < 0) return;
            String msg;
            // A result of 1 means the follow limit was reached. The buttons and the local follow
            // state are left unchanged. -1 (failed call) changes nothing either; every other value
            // is treated as success.
            if(res2 == 1) msg = context.getResources().getString ( R.string.you_have_reached_the_limit_following );
            else {
                followUi(holder2);
                DBS.followuser(user);
                msg = String.format("%s %s",user.getName(),context.getResources().getString ( R.string.followedsuccesfully ));
            }
            Tools.toast(context, msg, Toast.LENGTH_SHORT);
        }
    }
}
