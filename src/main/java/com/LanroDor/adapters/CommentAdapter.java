/*
 * Shows comments in comment_row rows with the text, the author's name and photo, an age label, and
 * like and dislike counters with tinted buttons. Before a row is drawn or clicked, its state is
 * read from DBS by comment id into two adapter-wide flags. likeCommentAction and
 * dislikeCommentAction update the Comment model, report to the server through DAO.likeComment and
 * flip a flag. LikeCommentVisibility then repaints both counters from the flags and the model.
 * Tapping like while the comment is disliked removes the dislike before adding the like, and the
 * reverse holds for dislike.
 */
package com.LanroDor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.data.DAO;
import com.LanroDor.data.DBS;
import com.LanroDor.models.Comment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * These flags are shared by the whole adapter, not kept per row. Each bind and each click
     * reloads them from DBS for its own comment before they are used.
     */
    private Boolean isLiked=false;

    private boolean isDisliked=false;

    private ArrayList<Comment> mDataset;
    private Context context;

    public CommentAdapter(ArrayList<Comment> myDataset, Context context) {
        mDataset = myDataset;
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.comment_row, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Comment gridItem = mDataset.get(position);


        // Loaded here so that LikeCommentVisibility below colors this row from its own comment's
        // state, not from the last row bound.
        isLiked= DBS.getInstance(context).isCommentLiked(gridItem.getId());
        isDisliked= DBS.getInstance(context).isCommentDisliked(gridItem.getId());

        if (holder != null) {


            final myViewHolder viewHolder=(myViewHolder)holder;
            viewHolder.CommentText.setText(gridItem.getComment());
            viewHolder.CommentName.setText(gridItem.getUser().getName());
            viewHolder.ago.setText(gridItem.getAgo());

            // A failed image load is printed and ignored; the rest of the row still binds.
            try {
                Picasso.get()
                        .load(gridItem.getUser().getPhoto())
                        .into(viewHolder.userphoto);

            } catch (Exception e) {
                e.printStackTrace();
            }


            /* Like Functionnality *------------------------------------------------------------- */

            /* show The Color in load adapter */
                LikeCommentVisibility(gridItem, viewHolder);


                viewHolder.like_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloaded because the shared flags may hold another row's state from a
                        // later bind.
                        isLiked= DBS.getInstance(context).isCommentLiked(gridItem.getId());
                        isDisliked= DBS.getInstance(context).isCommentDisliked(gridItem.getId());
                        likeCommentAction(gridItem, viewHolder);
                    }
                });


            viewHolder.dislike_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    isLiked= DBS.getInstance(context).isCommentLiked(gridItem.getId());
                    isDisliked= DBS.getInstance(context).isCommentDisliked(gridItem.getId());
                    dislikeCommentAction(gridItem, viewHolder);
                }
            });



            /* Like Functionnality */




        }
    }




    /**
     * Toggles the like. Trace for a comment that is disliked but not liked: dislikeCommentAction
     * runs first, takes its removal branch with (2, 1) and sets isDisliked to false. The add
     * branch here then sends (1, 0) and isLiked becomes true, so only the like shows. A second tap
     * on like takes the removal branch and sends (1, 1).
     */
    private void likeCommentAction(Comment gridItem, myViewHolder viewHolder) {



        if(isDisliked){
            dislikeCommentAction(gridItem , viewHolder);
        }
        if(!isLiked){
            gridItem.likeComment(context);
            try {
                // The second argument picks the reaction, 1 here and 2 on the dislike path; the
                // third is 0 when adding it and 1 when removing it. Errors are ignored, so the
                // model and flags change even if the server call fails.
                DAO.likeComment(gridItem.getId(), 1 , 0 , context );
            } catch (Exception e) {
            }
        }
        else{
            gridItem.cleanLikes(context);
            try {
                DAO.likeComment(gridItem.getId(), 1 , 1 , context );

            } catch (Exception e) {
            }

        }

        // Flipped after the model update, so the repaint below sees the new state.
        isLiked =!isLiked;


        LikeCommentVisibility(gridItem , viewHolder);
    }




    /**
     * Tints each button and counter colorPrimary when its flag is set and grey_20 otherwise, then
     * writes the counts from the model. It reads the shared flags, so they must already be loaded
     * for this comment.
     */
    private void LikeCommentVisibility(final Comment gridItem,final myViewHolder viewHolder) {
        if(isLiked){
            viewHolder.count_like.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            viewHolder.like_btn.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

        }else{
            viewHolder.count_like.setTextColor(context.getResources().getColor(R.color.grey_20));
            viewHolder.like_btn.setColorFilter(context.getResources().getColor(R.color.grey_20));
        }

        viewHolder.count_like.setText(String.valueOf(gridItem.getLikecomment()));


        if(isDisliked){
            viewHolder.count_dislike.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            viewHolder.dislike_btn.setColorFilter(context.getResources().getColor(R.color.colorPrimary));

        }else{
            viewHolder.count_dislike.setTextColor(context.getResources().getColor(R.color.grey_20));
            viewHolder.dislike_btn.setColorFilter(context.getResources().getColor(R.color.grey_20));
        }

        viewHolder.count_dislike.setText(String.valueOf(gridItem.getDislikecomment()));
    }

    /**
     * Mirror of likeCommentAction: a like that is set is first removed through likeCommentAction,
     * then the dislike is added with (2, 0) or removed with (2, 1).
     */
    private void dislikeCommentAction(Comment gridItem, myViewHolder viewHolder) {

        if(isLiked){
            likeCommentAction(gridItem , viewHolder);
        }
        if(!isDisliked) {
            gridItem.dislikeComment(context);
            try {
                DAO.likeComment(gridItem.getId(), 2 , 0 , context );
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else{
            gridItem.cleanLikes(context);
            try {
                DAO.likeComment(gridItem.getId(), 2 , 1, context);
            } catch (Exception e) {
            }

        }

        isDisliked =!isDisliked;
        LikeCommentVisibility(gridItem , viewHolder);


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if(mDataset!=null)
            return mDataset.size();
        else
            return 0;

    }


    public static class myViewHolder extends RecyclerView.ViewHolder  {
        public TextView CommentText;
        public TextView CommentName;
        public TextView ago;
        public ImageView userphoto;
        public ImageView more;
        public ImageView like_btn;
        public ImageView dislike_btn;
        public TextView count_dislike;
        public TextView count_like;

        public myViewHolder(View v){
            super(v);

            CommentText=(TextView)v.findViewById(R.id.CommentText);
            CommentName=(TextView)v.findViewById(R.id.CommentName);
            ago=(TextView)v.findViewById(R.id.ago);
            userphoto=(ImageView)v.findViewById(R.id.userphoto);
            more=(ImageView)v.findViewById(R.id.more);


            like_btn=(ImageView)v.findViewById(R.id.like_btn);
            dislike_btn=(ImageView)v.findViewById(R.id.dislike_btn);
            count_dislike=(TextView)v.findViewById(R.id.count_dislike);
            count_like=(TextView)v.findViewById(R.id.count_like);
        }

    }


}
