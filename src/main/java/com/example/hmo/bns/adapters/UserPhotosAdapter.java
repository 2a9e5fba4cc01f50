/*
 * Each URL in the list is loaded by Glide into a circle-cropped image. A tap acts according to the
 * type fixed at construction. With type 1 the URL goes to poploginphoto, cast to
 * pop_login_profile; otherwise the signed-in user's photo is set and saved both locally and
 * through DAOG2. In both cases pop is dismissed last, so the picker closes even when nothing is
 * saved.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.changeUserPhoto;
import com.example.hmo.bns.pops.pop_login_profile;

import java.util.ArrayList;

/**
 * Photo grid of changeUserPhoto. With type 1 the chosen photo goes back to the sign-up form
 * (pop_login_profile); otherwise it becomes the signed-in user's photo. The picker then closes.
 */
public class UserPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> mDataset;
    private Activity context;
    /**
     * The picker dialog that is dismissed after every pick.
     */
    private changeUserPhoto pop;
    private int type;
    /**
     * Read only when type is 1, and then it must be a pop_login_profile or the cast throws.
     */
    private DialogFragment poploginphoto;

    public UserPhotosAdapter(ArrayList<String> myDataset, Activity context, changeUserPhoto pop, Activity activity, int type, DialogFragment poploginphoto) {
        mDataset = myDataset;
        this.context = context;
        this.pop = pop;
        this.type = type;
        this.poploginphoto = poploginphoto;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        public myViewHolder(View v) {
            super(v);
            photo = (ImageView) v.findViewById(R.id.userphoto);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_photo, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String url = mDataset.get(position);
        myViewHolder h = (myViewHolder) holder;
        // Glide.with(context) ties the request to the activity's lifecycle.
        Glide.with(context).load(url).apply(new RequestOptions().circleCrop()).into(h.photo);
        h.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    ((pop_login_profile) poploginphoto).loadUserPhoto(url);
                } else {
                    User user = User.getUser(context, true);
                    // With no signed-in user nothing is saved, but the picker still closes.
                    if (user != null) {
                        user.setPhoto(url);
                        // The account is updated locally first, then DAOG2 receives the same URL.
                        User.updateUserAccount(user, context);
                        DAOG2.updateUserPhoto(context, url);
                    }
                }
                // Runs after either branch, so every tap closes the picker.
                pop.dismiss();
            }
        });
    }
}
