package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * Settings list adapter. View type 1 is a section header (Setting id -1); every other view type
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
     * viewType comes from getItemViewType. A section header has no switch, so its row is the
     * header layout.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v;
        if (viewType == 1) {
            v = layoutInflater.inflate(R.layout.setting_section, parent, false);
        } else {
            v = layoutInflater.inflate(R.layout.setting_row, parent, false);
        }
        return new myViewHolder(v);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Setting gridItem = this.mDataset.get(position);
        if (holder == null) {
            return;
        }

        // A section header (id -1) shows its icon and title, with no switch and no action.
        if (gridItem.getId() == -1) {
            myViewHolder myholder = (myViewHolder) holder;
            myholder.icon.setImageResource(gridItem.getIcon());
            myholder.title.setText(gridItem.getTitle());
        } else {
            final myViewHolder myholder = (myViewHolder) holder;
            myholder.icon.setImageResource(gridItem.getIcon());
            myholder.title.setText(gridItem.getTitle());
            // The switch state is reset on every bind, because recycled holders keep the state of
            // the previous row.
            if (gridItem.isActive(context)) {
                myholder.setting_switch.setChecked(true);
            } else {
                myholder.setting_switch.setChecked(false);
            }
            // Type 1 and 2 rows are actions with no toggle, so their switch is hidden. Type 0
            // shows the switch.
            if (gridItem.getType() != 0) {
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
     * Type 1 shows the entry's dialog and type 2 starts the activity from getClassGo. Type 0 flips
     * the stored value and the switch.
     */
    private void clickAction(View v, Setting gridItem, SwitchCompat setting_switch) {
        if (gridItem.getType() == 1 && gridItem.getClassIntent() == null) {
            // Delete my account (id 20) has no dialog of its own: it asks first.
            new AlertDialog.Builder(context).setTitle(gridItem.getTitle()).setMessage(gridItem.getDescription())
                    .setNegativeButton(R.string.no, null)
                    .setPositiveButton(R.string.yes_sure, (d, w) -> new deleteAccountTask().execute())
                    .show();
        } else if (gridItem.getType() == 1) {
            try {
                // Casting context to Activity fails for a non-Activity context, and an entry
                // without a dialog has none to show. The catch then drops the tap silently.
                gridItem.getClassIntent().show(((Activity) context).getFragmentManager(), "");
            } catch (Exception e) {
            }
        } else if (gridItem.getType() == 2) {
            try {
                // If getClassGo returns null or an unregistered class, the start fails and is
                // swallowed.
                Intent intent = new Intent(context, gridItem.getClassGo());
                context.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            // The stored value is read fresh rather than taken from the switch. The switch is then
            // set to match the newly stored value.
            if (gridItem.isActive(context)) {
                gridItem.updateActive(false, context);
                setting_switch.setChecked(false);
                Tools.toast(context, gridItem.getToastDesactive(), Toast.LENGTH_SHORT);
            } else {
                gridItem.updateActive(true, context);
                setting_switch.setChecked(true);
                Tools.toast(context, gridItem.getToastActive(), Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * deletemyaccount reads the signed-in user on its own thread, so the sign-out waits for it.
     */
    private class deleteAccountTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            DAOG2.deletemyaccount(context);
            SystemClock.sleep(1000);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Tools.logoutUser(context, false);
        }
    }

    public int getItemViewType(int position) {
        return this.mDataset.get(position).getId() == -1 ? 1 : 0;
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
}
