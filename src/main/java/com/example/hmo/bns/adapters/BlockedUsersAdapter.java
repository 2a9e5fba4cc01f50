/*
 * Lists users in a RecyclerView with a block and an unblock button per row, only one of which is
 * visible at a time. onBindViewHolder reads the current state from DBS.isUserBlocked to pick the
 * visible button, fills in the name and photo, and wires the buttons to blockuser and unblockuser.
 * Those two call the User's own block or unblock method and then swap the buttons' visibility
 * directly. Rows therefore show the last button pressed without waiting for a rebind. The dataset
 * list is held as passed in and read on each bind.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

public class BlockedUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<User> mDataset;
    private Context context;

    public BlockedUsersAdapter(ArrayList<User> myDataset, Context context) {
        User user=new User();

        mDataset = myDataset;
        this.context = context;
    }


    /**
     * Holds a row's views, found once per inflated row_user_blocked_user layout so that binding
     * does not repeat the lookups.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder{
        public  TextView username;
        public  ImageView userphoto;
        public Button btnblock,btnunblock;
        public myViewHolder(View v){
            super(v);
            username=(TextView) v.findViewById(R.id.username);
            userphoto=(ImageView) v.findViewById(R.id.userphoto);
            btnblock=(Button) v.findViewById(R.id.btnblock);
            btnunblock=(Button) v.findViewById(R.id.btnunblock);
        }
    }

    @Override
    public int getItemCount(){
        return mDataset.size();
    }
    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_blocked_user,parent,false);
        BlockedUsersAdapter.myViewHolder myh=new BlockedUsersAdapter.myViewHolder(v);
        return myh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The whole bind sits in a try, so any failure, such as a position outside the list or a
        // holder of another type, leaves the row as it is instead of ending the bind with an
        // exception.
        try {
            final User user = mDataset.get(position);
            if (holder != null) {
                final BlockedUsersAdapter.myViewHolder viewHolder = (BlockedUsersAdapter.myViewHolder) holder;
                // Visibility is set in both branches because holders are recycled; setting only
                // one button would keep the state left over from the previous user.
                if (DBS.isUserBlocked(user)) {
                    viewHolder.btnblock.setVisibility(View.GONE);
                    viewHolder.btnunblock.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.btnblock.setVisibility(View.VISIBLE);
                    viewHolder.btnunblock.setVisibility(View.GONE);
                }
                try {
                    // An empty name shows the Anon string resource instead. A null name throws,
                    // and the catch leaves the text unchanged.
                    if (user.getName().isEmpty()) {
                        viewHolder.username.setText(context.getResources().getString( R.string.Anon));
                    } else {
                        viewHolder.username.setText(user.getName());
                    }
                }catch (Exception e){

                }

                try {
                    // Photo loading is left to User.putPhoto, with false as its last argument.
                    // Failures are ignored so that the buttons below still get their listeners.
                    user.putPhoto(context, viewHolder.userphoto, false);
                }catch (Exception e){

                }

                // Each listener captures this bind's user and holder, so a rebind replaces it with
                // one for the new user.
                viewHolder.btnblock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        blockuser(user,viewHolder);
                    }
                });
                viewHolder.btnunblock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unblockuser(user,viewHolder);
                    }
                });
            }
        }catch (Exception e){

        }

    }
    /**
     * Calls User.blockUser and then hides the block button and shows the unblock button, without
     * checking any result of the call.
     */
    private void blockuser(User user, myViewHolder viewHolder) {
        user.blockUser(context);
        viewHolder.btnblock.setVisibility(View.GONE);
        viewHolder.btnunblock.setVisibility(View.VISIBLE);
    }
    /**
     * Mirror of blockuser: it unblocks through the User and brings back the block button.
     */
    private void unblockuser(User user, myViewHolder viewHolder) {

        user.unblockUser(context);
        viewHolder.btnblock.setVisibility(View.VISIBLE);
        viewHolder.btnunblock.setVisibility(View.GONE);
    }
    private void notifyadapter(){
        notifyDataSetChanged();
    }
}
