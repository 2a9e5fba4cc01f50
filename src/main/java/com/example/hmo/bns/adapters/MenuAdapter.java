/*
 * Builds a menu list from MenuItem.getList and shows each entry with a title, an icon and an
 * optional count badge. Tapping a row dispatches on the entry's numeric id to open an activity,
 * show a friends popup, or log out; ids other than 1 to 11 do nothing. Several branches cast the
 * context to Activity for transitions or the fragment manager, so the adapter expects an Activity
 * context. Those branches are wrapped in try blocks that swallow a failing step.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.MessagesACtivity;
import com.example.hmo.bns.MyCommentsActivity;
import com.example.hmo.bns.MyPostsActivity;
import com.example.hmo.bns.NewPostActivity;
import com.example.hmo.bns.NotificationActivity;
import com.example.hmo.bns.PolicyCenterActivity;
import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.Profile_Details_Activity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SettingsActivity;
import com.example.hmo.bns.models.MenuItem;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_list_friends;
import com.example.hmo.bns.tools.Tools;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<MenuItem> menuItems;

    /**
     * The four ints go straight to MenuItem.getList, which decides the entries and their badge
     * numbers. This constructor is the only place in the class that fills the list, so new badge
     * values need a new adapter.
     */
    public MenuAdapter(Context context, int status, int connection,int badge1,int badge2) {
        this.context = context;
        menuItems = MenuItem.getList(context,status,connection,badge1,badge2);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        menuViewHolder menuViewHolder = (menuViewHolder) holder;
        final MenuItem menuItem = menuItems.get(pos);
        menuViewHolder.menu_title.setText(menuItem.getName());
        menuViewHolder.menu_icon.setImageResource(menuItem.getIcon());
        try {
            // A badge of zero or less hides the view with GONE, so a recycled row never keeps an
            // old count.
            if (menuItem.getBadge() > 0) {
                menuViewHolder.menu_badge.setText(String.valueOf(menuItem.getBadge()));
                menuViewHolder.menu_badge.setVisibility(View.VISIBLE);
            } else {
                menuViewHolder.menu_badge.setVisibility(View.GONE);
            }
        } catch (Exception e) {}
        // The listener is set again on each bind and captures this row's MenuItem, so a recycled
        // row dispatches on its current entry.
        menuViewHolder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (menuItem.getId()) {
                    case 1:
                        context.startActivity(new Intent(context, MessagesACtivity.class));
                        break;
                    case  2:
                        context.startActivity(new Intent(context, NotificationActivity.class));
                        break;
                    case  3:
                        context.startActivity(new Intent(context, MyCommentsActivity.class));
                        break;
                    case  4:
                        context.startActivity(new Intent(context, SettingsActivity.class));
                        break;
                    case  5:
                        context.startActivity(new Intent(context, MyPostsActivity.class));
                        break;
                    case  6:
                        context.startActivity(new Intent(context, NewPostActivity.class));
                        break;
                    case  7:
                        try {
                            // The user is fetched only when the row is tapped and passed as the
                            // "user" extra. The slide transition runs after startActivity, so if
                            // the Activity cast fails the profile has still been opened.
                            User user =  User.getUser(context,true);
                            Intent i = new Intent(context, ProfileActivity.class);
                            i.putExtra("user",user);
                            context.startActivity(i);
                            ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                        } catch (Exception e) {}
                        break;
                    case  8:
                        try {
                            User user = User.getUser(context,true);
                            // Shows the friends popup for the current user, with type 2, through
                            // the Activity's framework fragment manager.
                            pop_list_friends palert = new pop_list_friends();
                            palert.user = user;
                            palert.type = 2;
                            palert.show(((Activity)context).getFragmentManager(), "");
                        } catch (Exception e) {}
                        break;
                    case  9:
                        // On failure this falls through to the next entry
                        try {
                            // Logout clears local state first (Tools.loggedout, then the stored
                            // user). It then signs out of Firebase and Facebook in separate try
                            // blocks, so one failing sign-out blocks neither the other nor the
                            // redirect to the dashboard.
                            Tools.loggedout(context);
                            User.removeUser(context);
                            try {FirebaseAuth.getInstance().signOut();} catch (Exception e){}
                            try {LoginManager.getInstance().logOut();} catch (Exception e){}
                            context.startActivity(new Intent(context, DashboardActivity.class));
                            // If any step before this break throws, control drops into the next
                            // case and opens the profile details screen.
                            break;
                        } catch (Exception e) {}
                    case  10:
                        // On failure this falls through to the next entry
                        try {
                            Intent i = new Intent(context, Profile_Details_Activity.class);
                            context.startActivity(i);
                            ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                            // The break sits inside the try, so it runs only after the transition
                            // succeeds. If that step throws, control continues into the
                            // policy-center entry after the details screen has already been
                            // started.
                            break;
                        } catch (Exception e) {}
                    case  11:
                        try {
                            Intent i = new Intent(context, PolicyCenterActivity.class);
                            context.startActivity(i);
                            ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                        } catch (Exception e) {}
                        break;
                }
            }
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu, parent,false);
        return new menuViewHolder(view);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter. It looks up the
     * row, icon, title and badge views once per inflated row.
     */
    private class menuViewHolder extends RecyclerView.ViewHolder{
        private View row;
        private TextView menu_title,menu_badge;
        private AppCompatImageView menu_icon;

        public menuViewHolder(@NonNull View itemView) {
            super(itemView);
            this.row = itemView.findViewById(R.id.row);
            this.menu_icon = (AppCompatImageView) itemView.findViewById(R.id.menu_icon);
            this.menu_title = (TextView) itemView.findViewById(R.id.menu_title);
            this.menu_badge = (TextView) itemView.findViewById(R.id.menu_badge);
        }
    }

}
