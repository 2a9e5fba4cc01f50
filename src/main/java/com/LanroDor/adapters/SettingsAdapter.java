package com.LanroDor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.LoginActivity;
import com.LanroDor.R;
import com.LanroDor.models.Setting;
import com.LanroDor.models.User;
import com.LanroDor.pops.popSources;
import com.LanroDor.pops.pop_delete_my_account;
import com.LanroDor.pops.showRating;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Settings list adapter. View type 1 is the profile header (infoViewHolder); every other view type
 * uses the plain setting row with an optional switch.
 */
public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Setting> mDataset;
    private Context context;

    public static class myViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public SwitchCompat setting_switch;

        public myViewHolder(View v) {
            super(v);
            this.icon = (ImageView) v.findViewById(R.id.icon);
            this.title = (TextView) v.findViewById(R.id.title);
            this.setting_switch = (SwitchCompat) v.findViewById(R.id.setting_switch);
        }
    }

    public SettingsAdapter(ArrayList<Setting> myDataset, Context context) {
        this.mDataset = myDataset;
        this.context = context;
    }

    /**
     * viewType comes from Setting.getViewType through getItemViewType. It must match the holder
     * cast in onBindViewHolder, or that cast throws.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v;
        if (viewType == 1) {
            v = layoutInflater.inflate(R.layout.setting_profile, parent, false);
            return new infoViewHolder(v);
        } else {
            v = layoutInflater.inflate(R.layout.setting_row, parent, false);
            return new myViewHolder(v);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Setting gridItem = (Setting) this.mDataset.get(position);
        if (holder == null) {
            return;
        }

        // This branch uses the item's view type, which is the same value getItemViewType returned,
        // so the holder here is always an infoViewHolder.
        if (gridItem.getViewType() == 1) {
            infoViewHolder myholder = (infoViewHolder) holder;
            User user = null;
            // A failure while reading the user falls through with user still null, so the header
            // shows the logged-out state.
            try{
                user = User.getUser(context);
            }catch (Exception e){
            }
            if (user == null) {
                myholder.username.setVisibility(View.GONE);
                myholder.login.setVisibility(View.VISIBLE);
                myholder.logout.setVisibility(View.GONE);
            } else {
                myholder.username.setVisibility(View.VISIBLE);
                myholder.login.setVisibility(View.GONE);
                myholder.logout.setVisibility(View.VISIBLE);
                try {
                    // The photo load may fail because of a bad or empty URL. It is wrapped so the
                    // name below is still set.
                    Picasso.get().load(user.getPhoto()).into(myholder.userphoto);
                } catch (Exception e) {
                }
                try {
                    myholder.username.setText(user.getName());
                } catch (Exception e) {

                }
            }
            // The logout button gets no listener here; only login is wired.
            myholder.login.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            // The "target" extra tells LoginActivity where to go next, using the
                            // value "main".
                            intent.putExtra("target", "main");
                            context.startActivity(intent);
                        }
                    }
            );

        } else {
            final myViewHolder myholder = (myViewHolder) holder;
            myholder.icon.setImageResource(gridItem.getIcon());
            myholder.title.setText(gridItem.getTitle());
            // The switch state is reset on every bind, because recycled holders keep the state of
            // the previous row.
            if (gridItem.isCheck(context)) {
                myholder.setting_switch.setChecked(true);
            } else {
                myholder.setting_switch.setChecked(false);
            }
            // Type 1 rows are actions with no toggle, so their switch is hidden. Any other type
            // shows the switch.
            if (gridItem.getType() == 1) {
                myholder.setting_switch.setVisibility(View.GONE);
            } else {
                myholder.setting_switch.setVisibility(View.VISIBLE);
            }
            // The title and the switch share one handler, so tapping the text also toggles the
            // setting.
            myholder.title.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            clickAction(v, gridItem, myholder.setting_switch);
                        }
                    }
            );
            myholder.setting_switch.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            clickAction(v, gridItem, myholder.setting_switch);
                        }
                    }
            );
        }
    }

    /**
     * For type 1, ids 1, 2 and 9 open dialogs, and any other id starts the activity from
     * getClassGo. Type 2 flips the stored value and the switch. Other types do nothing.
     */
    private void clickAction(View v, Setting gridItem, SwitchCompat setting_switch) {
        if (gridItem.getType() == 1) {
            if (gridItem.getId() == 2) {
                try {
                    // Casting context to Activity fails for a non-Activity context. The catch then
                    // drops the tap silently.
                    new showRating().show(((Activity) context).getFragmentManager(), "");
                } catch (Exception e) {
                }
            } else if (gridItem.getId() == 1) {
                try {
                    new popSources().show(((Activity) context).getFragmentManager(), "");
                } catch (Exception e) {
                }
            } else if(gridItem.getId() == 9){
                try {
                    new pop_delete_my_account().show(((Activity) context).getFragmentManager(), "");
                } catch (Exception e) {
                }
            }
            else {
                try {
                    // If getClassGo returns null or an unregistered class, the start fails and is
                    // swallowed.
                    Intent intent = new Intent(context, gridItem.getClassGo());
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (gridItem.getType() == 2) {
            // The stored value is read fresh rather than taken from the switch. The switch is then
            // set to match the newly stored value.
            if (gridItem.isCheck(context)) {
                gridItem.updateCheck(false, context);
                setting_switch.setChecked(false);
            } else {
                gridItem.updateCheck(true, context);
                setting_switch.setChecked(true);
            }
        }
    }


    public int getItemViewType(int position) {
        return ((Setting) this.mDataset.get(position)).getViewType();
    }

    /**
     * Null-safe here, but getItemViewType and onBindViewHolder still dereference mDataset
     * directly.
     */
    public int getItemCount() {

        if (this.mDataset == null) {
            return 0;
        }
        return this.mDataset.size();
    }

    public static class infoViewHolder extends RecyclerView.ViewHolder {
        public Button login;
        public Button logout;
        public TextView username;
        public ImageView userphoto;

        public infoViewHolder(View v) {
            super(v);
            this.login = (Button) v.findViewById(R.id.login);
            this.logout = (Button) v.findViewById(R.id.logout);
            this.username = (TextView) v.findViewById(R.id.username);
            this.userphoto = (ImageView) v.findViewById(R.id.userphoto);
        }
    }
}
