/*
 * Binds a user profile card inside a news list: the static binder fills the held views from the
 * User attached to a News item, then wires each control to a helper that calls DAOG2, updates the
 * local follow store in DBS and toggles button visibility. Follow and friend-request calls run in
 * AsyncTask subclasses that pass their results back through the static fields res and res2, which
 * onPostExecute reads on the UI thread. The notification bell reads and flips the adapter's
 * activenotive flag, so the bell state set during binding decides what the first click does. Each
 * action comes as a LinearLayout and an ImageButton that lead to the same helper, so both controls
 * behave alike.
 */
package com.example.hmo.bns.adapters_helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MessagingActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.alertUserProfile;
import com.example.hmo.bns.pops.pop_list_followers_following;
import com.example.hmo.bns.pops.pop_list_friends;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Holds references to every view of the profile card; all behavior lives in static methods that
 * take the holder and the adapter, so the holder keeps no per-user state of its own.
 */
public class ProfileInfosViewHolder extends RecyclerView.ViewHolder {

    ///Controls
    public
    TextView username;
    public ImageView userPhoto;
    public TextView bio;

    /**
     * Counters for following, followers and karma; binder fills them through prettyCount, so 1500
     * shows as 1.5k.
     */
    public TextView countfollowing, countfollowers, countkarma;
    /**
     * Optional detail rows; binder only ever makes a row visible, and only when its text is
     * present, so otherwise a row keeps the visibility it already has.
     */
    public LinearLayout row_birthday, row_education, row_gender, row_country, row_city, row_relations, row_hobbies, row_work;
    public TextView birthday_text, education_text, gender_text, country_text, city_text, relations_text, hobbies_text, work_text;

    /**
     * friends_send and friends_done swap visibility to show whether a request can be sent, or has
     * been sent or accepted; each container has an icon button that runs the same handler.
     */
    public LinearLayout blockbtnsActions, btnmessage, btnfollow, btnunfollow, btnmore, friends_send, friends_done;
    public ImageButton btn_more, btn_unfollow, btn_follow, btn_message;
    public ImageButton btn_friend_done, btn_friend, ic_more_friends;
    public TextView textfriend_send, textfriend_done;

    public LinearLayout blockfolowwing, blockfoloowers;
    public RecyclerView friendslist;
    /**
     * Shown only when the viewed user is in the local followed set; its click flips the adapter's
     * activenotive flag.
     */
    private ImageButton icnotif;
    /**
     * Result of the last sendrequestfriendship call made by sendrequestfriendshiptask; being
     * static, every task instance writes and reads this one value, set in doInBackground and read
     * in onPostExecute.
     */
    private static int res;
    /**
     * Result of the last DAOG2.followuser call made by followusertask, shared across all instances
     * in the same way as res.
     */
    private static int res2;

    /**
     * Looks up each child view once by id so binder can set them without repeated searches; an id
     * missing from the inflated layout leaves its field null.
     */
    public ProfileInfosViewHolder(View v) {
        super(v);
        username = v.findViewById(R.id.username);
        userPhoto = v.findViewById(R.id.userPhoto);
        bio = v.findViewById(R.id.bio);

        countfollowing = v.findViewById(R.id.countfollowing);
        countfollowers = v.findViewById(R.id.countfollowers);
        countkarma = v.findViewById(R.id.countkarma);

        row_gender = v.findViewById(R.id.row_gender);
        row_birthday = v.findViewById(R.id.row_birthday);
        row_relations = v.findViewById(R.id.row_relations);
        row_hobbies = v.findViewById(R.id.row_hobbies);
        row_city = v.findViewById(R.id.row_city);
        row_country = v.findViewById(R.id.row_country);
        row_education = v.findViewById(R.id.row_education);
        row_work = v.findViewById(R.id.row_work);

        gender_text = v.findViewById(R.id.gender_text);
        birthday_text = v.findViewById(R.id.birthday_text);
        relations_text = v.findViewById(R.id.relations_text);
        hobbies_text = v.findViewById(R.id.hobbies_text);
        city_text = v.findViewById(R.id.city_text);
        country_text = v.findViewById(R.id.country_text);
        education_text = v.findViewById(R.id.education_text);
        work_text = v.findViewById(R.id.work_text);
        /// action buttons
        blockbtnsActions = v.findViewById(R.id.blockbtnsActions);
        friends_send = v.findViewById(R.id.friends_send);
        friends_done = v.findViewById(R.id.friends_done);
        btnmessage = v.findViewById(R.id.btnmessage);
        btnfollow = v.findViewById(R.id.btnfollow);
        btnunfollow = v.findViewById(R.id.btnunfollow);
        btnmore = v.findViewById(R.id.btnmore);
        btn_more = v.findViewById(R.id.btn_more);
        btn_unfollow = v.findViewById(R.id.btn_unfollow);
        btn_follow = v.findViewById(R.id.btn_follow);
        btn_message = v.findViewById(R.id.btn_message);
        btn_friend_done = v.findViewById(R.id.btn_friend_done);
        btn_friend = v.findViewById(R.id.btn_friend);
        ic_more_friends = v.findViewById(R.id.ic_more_friends);
        textfriend_send = v.findViewById(R.id.textfriend_send);
        textfriend_done = v.findViewById(R.id.textfriend_done);

        /// followers
        blockfolowwing = v.findViewById(R.id.blockfolowwing);
        blockfoloowers = v.findViewById(R.id.blockfoloowers);
        friendslist = v.findViewById(R.id.friendslist);
        icnotif = v.findViewById(R.id.icnotif);
    }

    /**
     * Opens the alertUserProfile dialog for the given user; the cast requires adapter.context to
     * be an Activity, otherwise a ClassCastException reaches the click handler.
     */
    private static void Lunchpopmore(User user, NewsAdapter adapter) {
        alertUserProfile alertUserProfile = new alertUserProfile();
        alertUserProfile.user = user;
        alertUserProfile.show(((Activity)adapter.context).getFragmentManager(), "");
    }


    /**
     * Expects vh to be a ProfileInfosViewHolder and news.getAttached() to return a User; both
     * casts sit outside any try, so a wrong type throws here. Each later field is bound in its own
     * try, so one null or failing getter skips only that field. type and pos are not read.
     */
    public static void binder(final NewsAdapter adapter,
                              final RecyclerView.ViewHolder vh,
                              News news, int type, int pos) {

        final ProfileInfosViewHolder profileInfosViewHolder = (ProfileInfosViewHolder) vh;
        final User user = (User) news.getAttached();

        // showbuttons runs only when Tools.canreact allows it; if canreact throws, the bell setup
        // below is skipped too, since both share this try.
        try {
            if (Tools.canreact(adapter.context)) {
                showbuttons(profileInfosViewHolder, user, adapter);
            }

            // getActivenotif() == 1 picks the active bell and seeds adapter.activenotive, which
            // the bell click later reads to choose between disabling and enabling.
            if(DBS.isUserfollowed(user)) {
                profileInfosViewHolder.icnotif.setVisibility(View.VISIBLE);
                if (user.getActivenotif() == 1) {
                    profileInfosViewHolder.icnotif.setImageResource(R.drawable.ic_bell_follow);
                    adapter.activenotive = true;
                } else {
                    profileInfosViewHolder.icnotif.setImageResource(R.drawable.ic_bell_no_notif);
                    adapter.activenotive = false;
                }
            }else {
                profileInfosViewHolder.icnotif.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }


        try {
            // A null list throws on size() and is swallowed, leaving the strip unbound. The strip
            // becomes visible with at least one friend and the more icon with five or more, so 3
            // friends show the strip without the more icon.
            ArrayList<User> userlist = user.getUserlist();
            if (userlist.size() > 0) profileInfosViewHolder.friendslist.setVisibility(View.VISIBLE);
            if (userlist.size() >= 5) profileInfosViewHolder.ic_more_friends.setVisibility(View.VISIBLE);
            // Horizontal and not reversed, so friends scroll sideways in one row.
            LinearLayoutManager manager = new LinearLayoutManager(adapter.context, LinearLayoutManager.HORIZONTAL, false);
            profileInfosViewHolder.friendslist.setLayoutManager(manager);
            UserListAdapter userListAdapter = new UserListAdapter(userlist, adapter.context, user, 0,null,null,null);
            profileInfosViewHolder.friendslist.setAdapter(userListAdapter);
        } catch (Exception e) {
        }



        /////////////////////////// binding
        try {
            profileInfosViewHolder.username.setText(user.getName());
        } catch (Exception e) {
        }
        try {

            user.putPhoto(adapter.context, profileInfosViewHolder.userPhoto, false);
        } catch (Exception e) {
        }


        // The literal string "null" counts as no bio, as for every text field below; a null bio
        // throws, is caught, and leaves the view's current text.
        try {
            if (!user.getBio().isEmpty() && !user.getBio().equals("null"))
                profileInfosViewHolder.bio.setText(user.getBio());
        } catch (Exception e) {
        }

        try {
            profileInfosViewHolder.countfollowing.setText(prettyCount(user.getTotalfollowing()));
        } catch (Exception e) {
        }
        try {
            profileInfosViewHolder.countfollowers.setText(prettyCount(user.getTotalfollowers()));
        } catch (Exception e) {
        }
        try {
            profileInfosViewHolder.countkarma.setText(prettyCount(user.getKarma()));
        } catch (Exception e) {
        }
        // Each detail row follows one rule: it is shown and filled only when the getter returns
        // text that is neither empty nor "null"; a null return throws inside the try and leaves
        // the row unchanged.
        try {
            if (!user.getEduvation().isEmpty() && !user.getEduvation().equals("null")) {
                profileInfosViewHolder.row_education.setVisibility(View.VISIBLE);
                profileInfosViewHolder.education_text.setText(user.getEduvation());
            }
        } catch (Exception e) {
        }
        try {
            if (!user.getBithday().isEmpty() && !user.getBithday().equals("null")) {
                profileInfosViewHolder.row_birthday.setVisibility(View.VISIBLE);
                profileInfosViewHolder.birthday_text.setText(user.getBithday());
            }
        } catch (Exception e) {
        }
        try {
            if (!user.getHobbies().isEmpty() && !user.getHobbies().equals("null")) {
                profileInfosViewHolder.row_hobbies.setVisibility(View.VISIBLE);
                profileInfosViewHolder.hobbies_text.setText(user.getHobbies());
            }
        } catch (Exception e) {
        }
        try {
            if (!user.getWork().isEmpty() && !user.getWork().equals("null")) {
                profileInfosViewHolder.row_work.setVisibility(View.VISIBLE);
                profileInfosViewHolder.work_text.setText(user.getWork());
            }
        } catch (Exception e) {
        }
        try {
            if (!user.getRelationship().isEmpty() && !user.getRelationship().equals("null")) {
                profileInfosViewHolder.row_relations.setVisibility(View.VISIBLE);
                profileInfosViewHolder.relations_text.setText(user.getRelationship());
            }
        } catch (Exception e) {
        }
        try {
            if (!user.getCountry().isEmpty() && !user.getCountry().equals("null")) {
                profileInfosViewHolder.row_country.setVisibility(View.VISIBLE);
                profileInfosViewHolder.country_text.setText(user.getCountry());
            }
        } catch (Exception e) {
        }
        try {
            if (!user.getCity().isEmpty() && !user.getCity().equals("null")) {
                profileInfosViewHolder.row_city.setVisibility(View.VISIBLE);
                profileInfosViewHolder.city_text.setText(user.getCity());
            }
        } catch (Exception e) {
        }
        try {
            // Gender code "1" shows the femme string; any other non-empty value, such as "0" or
            // "2", shows homme.
            if (!user.getGenderProfile().isEmpty() && !user.getGenderProfile().equals("null")) {
                profileInfosViewHolder.row_gender.setVisibility(View.VISIBLE);
                profileInfosViewHolder.gender_text.setText(user.getGenderProfile().equals("1") ?
                        adapter.context.getResources().getString(R.string.femme) :
                        adapter.context.getResources().getString(R.string.homme));
            }
        } catch (Exception e) {
        }
        // Branches on the flag, not on the icon. When activenotive is true it passes 0 to
        // enabledisablenotiffollow, unsubscribes from the user_<id> messaging topic and fades the
        // icon out; otherwise it passes 1, subscribes and fades in. The flag flips only after the
        // branch, so a true flag disables and leaves false for the next click.
        profileInfosViewHolder.icnotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(adapter.activenotive){
                    DAOG2.enabledisablenotiffollow(adapter.context,user,0);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("user_"+user.getId());
                    profileInfosViewHolder.icnotif.setImageResource(R.drawable.ic_bell_no_notif);
                    Tools.showToast(adapter.context.getResources().getString(R.string.notif_disabled), adapter.context);
                   Tools.animation_fadout(adapter.context,profileInfosViewHolder.icnotif);
                }else {
                    DAOG2.enabledisablenotiffollow(adapter.context,user,1);
                    FirebaseMessaging.getInstance().subscribeToTopic("user_" + user.getId());
                    profileInfosViewHolder.icnotif.setImageResource(R.drawable.ic_bell_follow);
                    Tools.showToast(adapter.context.getResources().getString(R.string.notif_enabled), adapter.context);
                    Tools.animation_fadein(adapter.context,profileInfosViewHolder.icnotif);
                }
                adapter.activenotive = !adapter.activenotive;

            }
        });
        profileInfosViewHolder.btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Lunchpopmore(user, adapter);
            }
        });
        profileInfosViewHolder.btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Lunchpopmore(user, adapter);
            }
        });

        // Follow goes through followusertask, so the buttons change only after its result arrives
        // on the UI thread.
        profileInfosViewHolder.btnfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followuser(profileInfosViewHolder, user, adapter);
            }
        });
        profileInfosViewHolder.btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followuser(profileInfosViewHolder, user, adapter);
            }
        });
        // Unfollow calls DAOG2 straight from the click and updates the buttons at once, whatever
        // the call returns.
        profileInfosViewHolder.btnunfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unfollowuser(profileInfosViewHolder, user, adapter);
            }
        });
        profileInfosViewHolder.btn_unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unfollowuser(profileInfosViewHolder, user, adapter);
            }
        });

        // Passes the whole User as the "user" extra, which needs User to be Parcelable or
        // Serializable; any failure to start the activity is swallowed, so the click then does
        // nothing.
        profileInfosViewHolder.btnmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(adapter.context, MessagingActivity.class);
                    intent.putExtra("user", user);
                    adapter.context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        profileInfosViewHolder.btn_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(adapter.context, MessagingActivity.class);
                    intent.putExtra("user", user);
                    adapter.context.startActivity(intent);
                } catch (Exception e ) {
                }
            }
        });
        // Both friend controls route to sendrequestfriends, which either accepts or sends a
        // request depending on getFriendship().
        profileInfosViewHolder.friends_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendrequestfriends(profileInfosViewHolder, user, adapter);
            }
        });
        profileInfosViewHolder.btn_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendrequestfriends(profileInfosViewHolder, user, adapter);
            }
        });
        // Both controls in the done state cancel through removefriendship.
        profileInfosViewHolder.friends_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removefriendship(profileInfosViewHolder, user, adapter);
            }
        });
        profileInfosViewHolder.btn_friend_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removefriendship(profileInfosViewHolder, user, adapter);
            }
        });


        // The following block opens the shared list dialog with type 1, and the followers block
        // opens it with type 2.
        profileInfosViewHolder.blockfolowwing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_list_followers_following pop = new pop_list_followers_following();
                pop.user = user;
                pop.type = 1;
                pop.show(((Activity) adapter.context).getFragmentManager(), "");

            }
        });

        profileInfosViewHolder.blockfoloowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_list_followers_following pop = new pop_list_followers_following();
                pop.user = user;
                pop.type = 2;
                pop.show(((Activity) adapter.context).getFragmentManager(), "");

            }
        });

        // Visible only when the friend list holds five or more users; opens the full list in
        // pop_list_friends.
        profileInfosViewHolder.ic_more_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_list_friends pop = new pop_list_friends();
                pop.user = user;
                pop.show(((Activity) adapter.context).getFragmentManager(), "");
            }
        });
    }

    /**
     * Each click starts a separate followusertask, and every one of them reports through the
     * shared res2.
     */
    private static void followuser(final ProfileInfosViewHolder viewHolder, final User user, NewsAdapter adapter) {
        new followusertask(adapter, user, viewHolder).execute();
    }

    /**
     * Synchronous follow used after accepting a friendship: it sends the follow without reading
     * the result, records it in DBS, passes +10 to trackengagement and swaps the follow buttons.
     * Unlike followusertask, it shows no toast.
     */
    private static void followuserFriend(ProfileInfosViewHolder viewHolder, final User user, NewsAdapter adapter) {
        DAOG2.followuser(user, 1, adapter.context);
        DBS.followuser(user);
        Comment.trackengagement(adapter.context, user, 10);
        viewHolder.btnfollow.setVisibility(View.GONE);
        viewHolder.btnunfollow.setVisibility(View.VISIBLE);

    }

    /**
     * Calls DAOG2.followuser off the UI thread, then applies the outcome on the UI thread. A failed
     * call (-1) changes nothing.
     */
    private static class followusertask extends AsyncTask<String, Integer, String> {
        /**
         * These references stay reachable until the task completes, even if the card scrolls away
         * while the call runs.
         */
        private NewsAdapter adapter;
        private User user;
        private ProfileInfosViewHolder viewHolder;

        followusertask(NewsAdapter adapter, User user, ProfileInfosViewHolder viewHolder) {
            this.adapter = adapter;
            this.user = user;
            this.viewHolder = viewHolder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread; the result goes to the static res2, and the returned
            // string is always null.
            try {
                res2 = DAOG2.followuser(user, 1, adapter.context);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Result 1 only shows the following-limit message. Any other non-negative result, such
            // as 0, records the follow in DBS, tracks +10 engagement, swaps the buttons and shows
            // the name followed by the followedsuccesfully text.
            if (res2 < 0) return;
            String text;

            if (res2 == 1) {
                text = adapter.context.getResources().getString(R.string.you_have_reached_the_limit_following);
            } else {
                DBS.followuser(user);

                Comment.trackengagement(adapter.context, user, 10);
                viewHolder.btnfollow.setVisibility(View.GONE);
                viewHolder.btnunfollow.setVisibility(View.VISIBLE);
                text = String.format("%s %s", user.getName(), adapter.context.getResources().getString(R.string.followedsuccesfully));

            }
            Tools.toast(adapter.context, text, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Abbreviates a count by its number of digits: floor(log10) gives the digit count minus one,
     * and dividing that by 3 picks the suffix. For 2,345,678, value is 6 and base is 2, so the
     * result is 2.3M.
     */
    public static String prettyCount(Number number) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // log10 of 0 is negative infinity, which casts to Integer.MIN_VALUE, and log10 of a
        // negative number is NaN, which casts to 0; both fail value >= 3 and take the plain path,
        // so 0 prints as "0" and -42 as "-42".
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        // Any long fits the table: Long.MAX_VALUE has 19 digits, so value is 18 and base is 6,
        // which is the E entry.
        if (value >= 3 && base < suffix.length) {
            // Divides by 1000 to the power base and keeps one decimal, using DecimalFormat's
            // default half-even rounding: 1500 gives 1.5k and 1250 gives 1.2k.
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            // Values below 1000 are printed whole, so 999 stays 999.
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    /**
     * Friendship 0 is handled on the UI thread: the acceptance is sent with 1, then
     * followuserFriend follows back and updateuiFriends shows the friend and message controls.
     * Every other value starts sendrequestfriendshiptask.
     */
    private static void sendrequestfriends(final ProfileInfosViewHolder viewHolder, final User user, NewsAdapter adapter) {

        if (user.getFriendship() == 0) {/// accept the pending request
            DAOG2.updaterequestfriendship(adapter.context, user, 1);
            Tools.toast(adapter.context, adapter.context.getResources().getString(R.string.friendship_accepted), Toast.LENGTH_SHORT);
            followuserFriend(viewHolder, user, adapter);
            updateuiFriends(viewHolder);
        } else {

            new sendrequestfriendshiptask(adapter, user, viewHolder).execute();
        }

    }

    /**
     * Sends sendrequestfriendship with 1 on the UI thread and resets the card to the send state
     * without reading the result: friends_done is hidden, friends_send is shown with the friends
     * label, and messaging is hidden. The follow buttons are left as they are.
     */
    private static void removefriendship(final ProfileInfosViewHolder viewHolder, final User user, NewsAdapter adapter) {/// cancel
        DAOG2.sendrequestfriendship(adapter.context, user, 1);
        viewHolder.friends_send.setVisibility(View.VISIBLE);
        viewHolder.friends_done.setVisibility(View.GONE);
        viewHolder.btnmessage.setVisibility(View.GONE);
        viewHolder.textfriend_send.setText(R.string.friends);
        Tools.toast(adapter.context, adapter.context.getResources().getString(R.string.request_cancled), Toast.LENGTH_SHORT);
    }

    /**
     * Sends a friend request off the UI thread. Unless the limit is hit, it then notifies the
     * other user, starts a follow as well, and switches the card to the request-sent state.
     */
    private static class sendrequestfriendshiptask extends AsyncTask<String, Integer, String> {

        private NewsAdapter adapter;
        private User user;
        private ProfileInfosViewHolder viewHolder;

        sendrequestfriendshiptask(NewsAdapter adapter, User user, final ProfileInfosViewHolder viewHolder) {
            this.adapter = adapter;
            this.user = user;
            this.viewHolder = viewHolder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Passes 0, where removefriendship passes 1 to the same call; the result lands in
                // the static res.
                res = DAOG2.sendrequestfriendship(adapter.context, user, 0);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            String text;
            // Only 1 is treated as the limit; every other value, negative ones included, counts as
            // sent. The else path chains a followusertask, so a sent request also follows the
            // user, and that task shows its own toast when it completes.
            if (res == 1) {
                text = adapter.context.getResources().getString(R.string.you_have_reached_the_limit);

            } else {
                DAOG2.sendnotification(adapter.context, user);
                new followusertask(adapter, user, viewHolder).execute();

                viewHolder.friends_send.setVisibility(View.GONE);
                viewHolder.friends_done.setVisibility(View.VISIBLE);
                viewHolder.textfriend_done.setText(R.string.request_sent);
                text = adapter.context.getResources().getString(R.string.request_has_been_sent);

            }
            Tools.toast(adapter.context, text, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Compares the signed-in user's email with the profile's. An empty email, which is also the
     * result when User.getUser throws, or a matching email hides the whole action block, so one's
     * own profile shows no actions.
     */
    private static void showbuttons(final ProfileInfosViewHolder viewHolder, User user, NewsAdapter adapter) {
        String useremail = "";
        try {

            useremail = User.getUser(adapter.context, false).getEmail();
        } catch (Exception e) {
        }
        try {

            if (!useremail.isEmpty() && !useremail.equals(user.getEmail())) {
                if (DBS.isUserfollowed(user)) {
                    viewHolder.btnfollow.setVisibility(View.GONE);
                    viewHolder.btnunfollow.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.btnfollow.setVisibility(View.VISIBLE);
                    viewHolder.btnunfollow.setVisibility(View.GONE);
                }
                viewHolder.blockbtnsActions.setVisibility(View.VISIBLE);

                // With usersender 1: friendship 0 shows friends_done labeled request_sent;
                // friendship 1 shows friends_done labeled become_friendss plus the message button;
                // any other value shows friends_send labeled friends and hides messaging.
                if (user.getUsersender() == 1) {
                    if (user.getFriendship() == 0) {/// request pending
                        viewHolder.friends_done.setVisibility(View.VISIBLE);
                        viewHolder.friends_send.setVisibility(View.GONE);
                        viewHolder.textfriend_done.setText(adapter.context.getResources().getString(R.string.request_sent));

                    } else {
                        if(user.getFriendship() == 1) {
                            viewHolder.friends_done.setVisibility(View.VISIBLE);
                            viewHolder.friends_send.setVisibility(View.GONE);
                            viewHolder.textfriend_done.setText(adapter.context.getResources().getString(R.string.become_friendss));
                            viewHolder.btnmessage.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.friends_done.setVisibility(View.GONE);
                            viewHolder.friends_send.setVisibility(View.VISIBLE);
                            viewHolder.textfriend_send.setText(adapter.context.getResources().getString(R.string.friends));
                            viewHolder.btnmessage.setVisibility(View.GONE);
                        }
                    }
                }else if(user.getUsersender() == 0)
                {

                    // With usersender 0: friendship 1 shows friends_done labeled friends plus
                    // messaging. Friendship 0 only relabels friends_send as accept_invitation and
                    // leaves its visibility as it is, and a click on it reaches the accept path in
                    // sendrequestfriends. Any other usersender or friendship value leaves the
                    // friend controls untouched.
                    if(user.getFriendship() == 1) {
                        viewHolder.friends_done.setVisibility(View.VISIBLE);
                        viewHolder.friends_send.setVisibility(View.GONE);
                        viewHolder.textfriend_done.setText(adapter.context.getResources().getString(R.string.friends));

                        viewHolder.btnmessage.setVisibility(View.VISIBLE);

                    }
                    else if(user.getFriendship() == 0) {
                        viewHolder.textfriend_send.setText(adapter.context.getResources().getString(R.string.accept_invitation));

                        viewHolder.btnmessage.setVisibility(View.GONE);
                    }
                }
            } else {
                viewHolder.blockbtnsActions.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Runs on the UI thread without reading DAOG2's result: it sends 0 to followuser, removes the
     * user from the local followed set, passes -10 to trackengagement to balance the +10 of a
     * follow, and swaps the buttons before the toast.
     */
    private static void unfollowuser(final ProfileInfosViewHolder viewHolder, final User user, NewsAdapter adapter) {
        DAOG2.followuser(user, 0, adapter.context);
        DBS.unfollowUser(user);
        Comment.trackengagement(adapter.context, user, -10);
        viewHolder.btnfollow.setVisibility(View.VISIBLE);
        viewHolder.btnunfollow.setVisibility(View.GONE);
        Tools.toast(adapter.context, String.format("%s %s", user.getName(), adapter.context.getResources().getString(R.string.unfollowedsuccesfully)), Toast.LENGTH_SHORT);
    }

    /**
     * Shows friends_done, the message button and the unfollow button, which is the state after an
     * accepted friendship that also follows the user.
     */
    public static void updateuiFriends(ProfileInfosViewHolder viewHolder) {
        viewHolder.friends_done.setVisibility(View.VISIBLE);
        viewHolder.friends_send.setVisibility(View.GONE);
        viewHolder.btnmessage.setVisibility(View.VISIBLE);
        viewHolder.btnfollow.setVisibility(View.GONE);
        viewHolder.btnunfollow.setVisibility(View.VISIBLE);
    }
}
