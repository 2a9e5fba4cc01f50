/*
 * Displays a list of PostComment items as comment rows and turns taps on those rows into actions
 * on the comment, its author and its replies. onCreateViewHolder inflates one layout for every
 * row, and onBindViewHolder fills it and attaches all click listeners. Like and dislike taps go
 * through likeCommentAction and dislikeCommentAction, which update the local DBS store and the
 * DAOG2 calls and then recolor the row through setLikeCommentVisibility. Follow taps run
 * followusertask in the background, and report, history, reaction and reply taps open pops or hand
 * off to ReadPostActivity. Several values are shared across rows and are not per comment: the
 * isLiked and isDisliked flags, the anon counter and the static followResult. The context must be
 * an Activity, a FragmentActivity for the reactions pop, and a ReadPostActivity for replies.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadPostActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.PostcommentSubComsPop;
import com.example.hmo.bns.pops.alertPostComment;
import com.example.hmo.bns.pops.popLikeDislikePostComment;
import com.example.hmo.bns.pops.pop_history_post_comment;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * All rows use the same view holder type, even though getItemViewType reports each comment's own
 * type.
 */
public class PostCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference and handed as the same object to alertPostComment, so changes
     * made by that pop are seen by this adapter.
     */
    private ArrayList<PostComment> mDataset;
    private Context context;
    /**
     * The reply field; when it is null, onBindViewHolder hides the reply buttons and the
     * separator.
     */
    private EditText addCommentField;
    /**
     * A dialog that is dismissed before a reply or before focusing the comment field; it may be
     * null.
     */
    private Dialog dialog;
    private PostCommentAdapter parentAdapter;

    /**
     * When true, the sub-comment block is hidden on every row, whatever the other flags say. It is
     * unboxed during binding, so it must not be null.
     */
    private Boolean frompoppostcomment;
    private DialogFragment parentdialog;

    /**
     * These flags are shared by the whole adapter rather than kept per row. Each bind and each
     * like or dislike tap reloads them from DBS for the comment involved.
     */
    private Boolean isLiked = false;
    private boolean isDisliked = false;

    /**
     * Static, so one value is shared by every followusertask of every adapter, and onPostExecute
     * reads whatever value was stored last.
     */
    private static int followResult;

    /**
     * When true, a row that has replies shows a one-line summary of them in place of the reply
     * block.
     */
    private boolean hideSubcomments = false;

    /**
     * Lets anonymous listener classes pass this adapter to the pops, because inside those classes
     * `this` refers to the listener.
     */
    private PostCommentAdapter getAdapter() {
        return this;
    }

    /**
     * Looks up every child view once per inflated row, so later binds of a recycled row reuse
     * these references instead of searching again.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout stars;
        public ImageView icclosetooltip;
        public TextView tooltiptxtalert;
        public LinearLayout blockreactions;
        public View commentFullZone;
        public TextView karma;
        public RelativeLayout blocksubcomment;
        public ImageView ic_likes, ic_dislikes;
        public RelativeLayout userCommentZone;
        public TextView commentUserName;
        public ImageView userPhoto;
        public TextView commentText;
        public TextView commentTimeAgo;
        public TextView commentLikes;
        public LinearLayout commentLikesZone;
        public ImageButton commentLikesBtn;
        public TextView likeCommentBtn;
        public ImageButton likeCommentImgBtn;
        public TextView commentDislikes;
        public LinearLayout commentDislikesZone;
        public ImageButton commentDislikesBtn;
        public TextView dislikeCommentBtn;
        public ImageButton dislikeCommentImgBtn;
        public TextView replyCommentBtn;
        public ImageButton replyCommentImgBtn;
        public ImageButton signaler;
        public ImageButton userLive;
        public TextView tiri;
        public LinearLayout blockcountreaction;
        public TextView countcomments,countdislikes,countlikes;
        public ImageView ic_comments;
        public LinearLayout followblock;
        public LinearLayout blockReply;

        public  View link_preview;
        public TextView link_preview_text;
        public ImageView link_preview_image;

        public TextView subComments;
        public ImageView ic_image_load;
        public TextView edited;

        public myViewHolder(View v) {
            super(v);
            stars=v.findViewById(R.id.stars);
            icclosetooltip=v.findViewById(R.id.icclosetooltip);
            tooltiptxtalert=v.findViewById(R.id.tooltiptxtalert);

            blockreactions=v.findViewById(R.id.blockreactions);

            commentFullZone = (View) v.findViewById(R.id.commentFullZone);
            karma = (TextView) v.findViewById(R.id.karma);
            blocksubcomment = (RelativeLayout)v.findViewById(R.id.blocksubcomment);
            userCommentZone = (RelativeLayout) v.findViewById(R.id.userCommentZone);
            commentUserName = (TextView) v.findViewById(R.id.commentUserName);
            userPhoto = (ImageView) v.findViewById(R.id.userPhoto);
            commentText = (TextView) v.findViewById(R.id.commentText);
            commentTimeAgo = (TextView) v.findViewById(R.id.commentTimeAgo);
            commentLikes = (TextView) v.findViewById(R.id.commentLikes);
            commentLikesZone = (LinearLayout) v.findViewById(R.id.commentLikesZone);
            commentLikesBtn = (ImageButton) v.findViewById(R.id.commentLikesBtn);
            likeCommentBtn = (TextView) v.findViewById(R.id.likeCommentBtn);
            likeCommentImgBtn = (ImageButton) v.findViewById(R.id.likeCommentImgBtn);
            commentDislikes = (TextView) v.findViewById(R.id.commentDislikes);
            commentDislikesZone = (LinearLayout) v.findViewById(R.id.commentDislikesZone);
            commentDislikesBtn = (ImageButton) v.findViewById(R.id.commentDislikesBtn);
            dislikeCommentBtn = (TextView) v.findViewById(R.id.dislikeCommentBtn);
            dislikeCommentImgBtn = (ImageButton) v.findViewById(R.id.dislikeCommentImgBtn);
            replyCommentBtn = (TextView) v.findViewById(R.id.replayCommentBtn);
            replyCommentImgBtn = (ImageButton) v.findViewById(R.id.replayCommentImgBtn);
            signaler = (ImageButton) v.findViewById(R.id.signaler);
            userLive = (ImageButton) v.findViewById(R.id.userLive);
            tiri = (TextView) v.findViewById(R.id.tiri);

            blockcountreaction= (LinearLayout) v.findViewById(R.id.blockcountreaction);
            countcomments=(TextView)v.findViewById(R.id.countcomments);
            countdislikes=(TextView)v.findViewById(R.id.countdislikes);
            countlikes=(TextView)v.findViewById(R.id.countlikes);
            ic_comments=(ImageView)v.findViewById(R.id.ic_comments);
            ic_likes=(ImageView)v.findViewById(R.id.ic_likes);
            ic_dislikes=(ImageView) v.findViewById(R.id.ic_dislikes);
            followblock=v.findViewById(R.id.followblock);
            blockReply=(LinearLayout) v.findViewById(R.id.blockReply);



            link_preview= v.findViewById(R.id.link_preview);
            link_preview_text=(TextView)v.findViewById(R.id.link_preview_text);
            link_preview_image=(ImageView) v.findViewById(R.id.link_preview_image);

            subComments = (TextView) v.findViewById(R.id.subComments);
            ic_image_load = (ImageView)v.findViewById(R.id.ic_image_load);
            edited=v.findViewById(R.id.edited);
        }
    }

    /**
     * Stores the collaborators used during binding. Any of addCommentField, dialog, parent and
     * parentdialog may be null, and only addCommentField and dialog change what a row shows or
     * does.
     */
    public PostCommentAdapter(ArrayList<PostComment> myDataset, Context context, EditText addCommentField, Boolean hideSubcomments,Dialog dialog,PostCommentAdapter parent,DialogFragment parentdialog,Boolean frompoppostcomment) {
        mDataset = myDataset;
        this.context = context;
        anon = 0;
        this.addCommentField = addCommentField;
        this.hideSubcomments=hideSubcomments;
        this.dialog=dialog;
        this.parentAdapter=parent;
        this.parentdialog=parentdialog;
        this.frompoppostcomment=frompoppostcomment;
    }

    /**
     * Counter used to number anonymous authors. It grows on every bind of an anonymous row,
     * including rebinds while scrolling, so the number follows binding order rather than the
     * comment.
     */
    public int anon = 0;
    public int dz = 0;

    /**
     * Pre-increments the counter, so the first anonymous row bound after construction gets "1".
     */
    public String getAnonNumber() {
        return String.valueOf(++anon);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }



    /**
     * Returns the User object of the first reply whose email matches the signed-in user's email.
     * It returns null when there is no signed-in user, the email is empty, the reply list is
     * empty, nothing matches, or any lookup throws.
     */
    private User didICommentThisArticle(final PostComment comment) {

        User user = null;

        try {
            user = User.getUser(context,true);
        } catch (Exception ex){
            user = null;
        }

        try {
            // get sub comments of parent comment
            for (PostComment subComment : comment.getSubComments()) {
                // Checked inside the loop, so an empty reply list skips this check and ends with
                // the null return below.
                if(user == null || user.getEmail().isEmpty()) return null;
                if(user.getEmail().equals(subComment.getUser().getEmail())) {
                    return subComment.getUser();
                }
            }
        } catch (Exception ex){
            return null;
        }

        return null;
    }

    /**
     * Builds the HTML summary line for a comment's replies and loads the chosen author's photo
     * into imageView. The line names the signed-in user if they replied, and otherwise the author
     * of the reply with the highest id.
     */
    private String getSubcommentsStringText(final PostComment comment, ImageView imageView) {
        //sort comments
        try {
            // Sorts the shared reply list in place by ascending id, so the last element is the
            // newest reply when ids increase over time. This changes the order callers see
            // afterwards.
            Collections.sort(comment.getSubComments(), new Comparator<PostComment>() {
                public int compare(PostComment o1, PostComment o2) {
                    return (int) o1.getId() - o2.getId();
                }
            });

            User user = null;

            // did I comment this article
            user = didICommentThisArticle(comment);
            Boolean isMe = false;

            // With no reply from the signed-in user, the author comes from the last reply after
            // sorting. For example, with replies of ids 5, 9 and 12, the author of 12 is used.
            if(user == null) {
                // didn't comment, get other comment
                user = comment.getSubComments().get(comment.getSubComments().size() - 1).getUser();
            } else {
                isMe = true;
            }

            // A photo failure is ignored so that the text is still built.
            try {
                user.putPhoto(context, imageView, false);
            } catch (Exception ex) {

            }

            String username = user.getName();

            // An author with an empty name is shown with the R.string.Anon text. Unlike the rows,
            // the summary does not add a number.
            if(username.isEmpty()) {
                username = context.getResources().getString(R.string.Anon);
            }

            try {
                // if it is your comment, say "you" instead of the name of the user
                if (isMe) {
                    username = context.getResources().getString(R.string.you);
                }
            } catch (Exception ex){

            }

            // The count excludes the named author. With three replies, otherComments is 2, and the
            // line joins the bold name, R.string.and, "2" and R.string.autresontrepondu. With
            // exactly two replies, R.string.unautreontrepondu is used instead.
            if (comment.getSubComments().size() > 1) {
                // has sub comments
                int otherComments = comment.getSubComments().size() - 1;

                // one other reply, or several
                if (otherComments == 1) {
                    return "<b>" + username + "</b> " + context.getResources().getString(R.string.unautreontrepondu);
                } else {
                    return "<b>" + username + "</b> " + context.getResources().getString(R.string.and) +" " + otherComments + " " + context.getResources().getString(R.string.autresontrepondu);
                }
            }
            else{
                // a single reply, mine or another user's
                if(isMe)
                {
                    return "<b>" + context.getResources().getString(R.string.you) + "</b> " + context.getResources().getString(R.string.avezrepondu);
                }
                else{
                    return "<b>" + username + "</b> " + context.getResources().getString(R.string.arepondu);
                }


            }
        } catch (Exception ex) {
            // Any failure, such as an empty reply list reaching get(size - 1), yields "..."
            // instead of throwing into the bind.
            return "...";
        }

    }

    /**
     * Blinks the row view last stored on item idx by onBindViewHolder. Recycling reuses views, so
     * that view may by now show a different comment. A bad index, a missing row or a non-Activity
     * context is silently ignored.
     */
    public void blinkRow(int idx) {
        try {
            Tools.blinkView(mDataset.get(idx).getRow(), (Activity) context);
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the comment's own type, or 0 if the position is out of range. onCreateViewHolder
     * ignores this value.
     */
    @Override
    public int getItemViewType(int position) {
        try{
            PostComment comment = mDataset.get(position);
            return comment.getType();
        } catch (Exception ex){
            return 0;
        }
    }

    /**
     * Toggles the dislike on this comment. Any existing like is removed first, so the two states
     * never end up both set. isLiked and isDisliked are adapter-wide fields that onBindViewHolder
     * and the like and dislike taps reload from DBS, so they hold the values of the most recently
     * bound or tapped row.
     */
    private void dislikeCommentAction(final PostComment comment, final myViewHolder holder) {
        // if liked, unlike
        int isdis;
        int dislike;

        // In the usual case where only the like is set, likeCommentAction runs with isDisliked
        // still false, so it does not call back here. It removes the like and sets isLiked to
        // false before the dislike is applied below.
        if(isLiked) {
            // unlike
            likeCommentAction(comment, holder);
        }

        // DAOG2 gets 0 as its first argument on this dislike path. The second argument is 1 to set
        // the dislike and 0 to remove it.
        if(!isDisliked) {
            // disliked
            comment.dislikeComment(context);
            isdis=0;
            dislike=1;
            DAOG2.likePostComment(isdis,dislike,comment,context);
            // Engagement is lowered by one only when a dislike is added. Removing a dislike leaves
            // engagement unchanged.
            DBS.trackengagement(comment.getUser(), -1);
            Comment.trackengagement(context, comment.getUser(), -1);
        } else {
            comment.cleanLikes(context);
            //Enlever le dislike de la base de donnée
            dislike=0;
            isdis=0;
            DAOG2.likePostComment(isdis,dislike,comment,context);
        }

        // The flag is flipped only after the server and local calls, so setLikeCommentVisibility
        // colors the row for the new state.
        isDisliked = !isDisliked;

        setLikeCommentVisibility(comment, holder);
    }

    /**
     * Starts the follow request off the main thread. The holder is passed so that a success can
     * hide this row's follow block.
     */
    private void followuser(Context context, User user,myViewHolder holder) {
        new followusertask(context,user,holder).execute();
    }

    /**
     * Static nested task, so it holds no reference to the adapter. It keeps only the context, the
     * user and the row's holder for onPostExecute.
     */
    private static class followusertask extends AsyncTask<String, Integer, String>{

        private Context context;
        private User user;
        private myViewHolder viewHolder;
        /**
         * Set when DAOG2.followuser throws, so onPostExecute does nothing.
         */
        private boolean failed;

        followusertask(Context context,User user,myViewHolder holder){
            this.context=context;
            this.user=user;
            this.viewHolder=holder;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A result of 1 means the follow limit was reached; -1 means the call failed.
                followResult=DAOG2.followuser(this.user,1,this.context);
            }catch (Exception e){
                failed = true;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only a result of 1 shows the limit toast. Any other non-negative result counts as
            // success: it records the follow locally, adds 10 to engagement, hides the follow
            // block and shows a confirmation toast.
            if(failed || followResult < 0) return;
            if(followResult==1){
                Tools.toast(this.context, context.getResources().getString(R.string.you_have_reached_the_limit_following), 0);
            }else {
                // Recording the follow in DBS is what makes onBindViewHolder hide the follow block
                // for this author on later binds.
                DBS.followuser(this.user);
                Comment.trackengagement(context, this.user, 10);
                viewHolder.followblock.setVisibility(View.GONE);
                Tools.toast(this.context, String.format("%s %s",this.user.getName(),context.getResources().getString(R.string.followedsuccesfully)), 0);
            }
        }
    }

    /**
     * Mirrors dislikeCommentAction. It toggles the like and first removes any existing dislike, so
     * a like and a dislike are never both set after a tap.
     */
    private void likeCommentAction(final PostComment comment, final myViewHolder holder) {
        // if disliked, undislike
        int isdis;
        int like;
        // In the usual case where only the dislike is set, dislikeCommentAction runs with isLiked
        // still false, so it removes the dislike without calling back here.
        if(isDisliked) {
            // undislike
            dislikeCommentAction(comment, holder);
        }

        // if liked, unlike
        if(!isLiked) {
            // liked
            comment.likeComment(context);
            // DAOG2 gets 1 as its first argument on this like path. The second argument is 1 to
            // set the like and 0 to remove it. Engagement goes up by one only when the like is
            // added.
            isdis=1;
            like=1;
            DAOG2.likePostComment(isdis,like,comment,context);

            DBS.trackengagement(comment.getUser(), 1);
            Comment.trackengagement(context, comment.getUser(), 1);
        } else {
            comment.cleanLikes(context);
            like=0;
            isdis=1;
            DAOG2.likePostComment(isdis,like,comment,context);
        }

        // Flipped after the calls, so the recoloring below reflects the new like state.
        isLiked = !isLiked;
        setLikeCommentVisibility(comment, holder);
    }

    /**
     * Colors the like and dislike buttons from the adapter-wide flags, which must already hold
     * this comment's state. Each count area is hidden when its count is below 1, so a count of 0
     * shows nothing rather than "0".
     */
    private void setLikeCommentVisibility(final PostComment comment, myViewHolder holder) {
        // update UI
        if(isLiked) {
            holder.likeCommentBtn.setTextColor(context.getResources().getColor(R.color.tlikered));
            holder.likeCommentImgBtn.setColorFilter(context.getResources().getColor(R.color.tlikered));
        } else {
            holder.likeCommentBtn.setTextColor(context.getResources().getColor(R.color.btn_action_reactions));
            holder.likeCommentImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_action_reactions));
        }
        // For example, a comment with 3 likes shows "3" and makes the likes area visible. With 0
        // likes, the area is hidden and its text is left as it was.
        if(comment.getLikecomment() < 1) {
            holder.commentLikesZone.setVisibility(View.GONE);
        } else {
            holder.commentLikes.setText(String.valueOf(comment.getLikecomment()));
            holder.commentLikesZone.setVisibility(View.VISIBLE);
        }

        // update UI
        if(isDisliked) {
            holder.dislikeCommentBtn.setTextColor(context.getResources().getColor(R.color.tlikered));
            holder.dislikeCommentImgBtn.setColorFilter(context.getResources().getColor(R.color.tlikered));
        } else {
            holder.dislikeCommentBtn.setTextColor(context.getResources().getColor(R.color.btn_action_reactions));
            holder.dislikeCommentImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_action_reactions));
        }
        if(comment.getDislikecomment() < 1) {
            holder.commentDislikesZone.setVisibility(View.GONE);
        } else {
            holder.commentDislikes.setText(String.valueOf(comment.getDislikecomment()));
            holder.commentDislikesZone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills a recycled row from scratch. Each step sets visibility or text explicitly because the
     * holder may still show values from a previous comment, and steps inside their own try blocks
     * fail alone without ending the bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder item, int position) {

        PostComment comment;

        // The whole bind runs in one try block. An exception at any step stops the remaining
        // steps, so the recycled holder keeps the visibilities set by its previous binding, and
        // its click listeners are cleared.
        try {
            // An out-of-range position throws here and goes straight to the outer catch, which
            // clears the holder's listeners.
            comment = this.mDataset.get(position);

            // These reads replace the adapter-wide reaction flags; the like and dislike taps read
            // them again for their own comment.
            this.isLiked = DBS.getInstance(context).isPostCommentLiked(comment.getId());
            this.isDisliked = DBS.getInstance(context).isPostCommentDisliked(comment.getId());

            // The reaction flags have already been reloaded by this point, even when there is no
            // holder to fill.
            if (item == null) {
                return;
            }

            final myViewHolder holder = (myViewHolder) item;

            //linkpreview

            if(comment.getLinkUrl().isEmpty()==false){
                // The preview is shown only when a link URL is present. Glide then loads the link
                // photo into the preview image.
                holder.link_preview.setVisibility(View.VISIBLE);
                holder.link_preview_text.setText(comment.getLinkTitle());
                Glide.with(context).load(comment.getLinkPhoto()).into(holder.link_preview_image);
            }else {
                holder.link_preview.setVisibility(View.GONE);
            }

            // Stores this row's view on the model so that blinkRow can find it by index later.
            this.mDataset.get(position).setRow(holder.commentFullZone);

            try {
                // Text size is three sp below the value Tools.getTextsSize returns for 21. If it
                // fails, the layout's size is kept.
                holder.commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP,  Tools.getTextsSize(21,context)- 3);
            } catch (Exception ex) {

            }

            // Comments with id 0 have no report button.
            if(comment.getId() == 0) {
                holder.signaler.setVisibility(View.GONE);
            } else {
                holder.signaler.setVisibility(View.VISIBLE);
            }

            // The follow block is shown only when the author is not followed in DBS and is not the
            // signed-in user. If there is no signed-in user, the block keeps its previous
            // visibility.
            try {
                User user = User.getUser(context, true);
                if(user!= null) {
                    if (comment.getUser().getName().isEmpty()) {
                        holder.userLive.setVisibility(View.GONE);
                    } else {
                        if (user.getEmail().equals(comment.getUser().getEmail())) {
                            holder.userLive.setVisibility(View.VISIBLE);
                        }
                    }

                    if (!DBS.isUserfollowed(comment.getUser()) && !user.getEmail().equals(comment.getUser().getEmail())) {
                        holder.followblock.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.followblock.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex) {}

            // Anonymous authors, and authors whose name cannot be read, are shown as R.string.Anon
            // followed by the next anon counter value. For example, the third anonymous row bound
            // since construction reads that text plus " 3".
            try {
                if(comment.getUser().getName().isEmpty()) {
                    holder.commentUserName.setText(context.getResources().getString(R.string.Anon) + " " + getAnonNumber()
                    );

                } else {
                    holder.commentUserName.setText(comment.getUser().getName());
                }
            } catch (Exception ex){
                holder.commentUserName.setText(context.getResources().getString(R.string.Anon) + " " + getAnonNumber()
                );

            }

            // This decides userLive's final visibility for the row: visible only for a connected
            // author who has a name.
            if(comment.getUser().isConnected() && !comment.getUser().getName().isEmpty()) {
                holder.userLive.setVisibility(View.VISIBLE);
            } else {
                holder.userLive.setVisibility(View.GONE);
            }


            // If karma is above 0
            int karma=0;
            // A failed karma read keeps 0. Zero or negative karma is shown as "0", and the stars
            // block is visible in both cases.
            try {
                karma = comment.getUser().getKarma();
            }catch (Exception ex){

            }


            if (karma > 0) {
                holder.stars.setVisibility(View.VISIBLE);
                holder.karma.setText(""+comment.getUser().getKarma());
            }
            else {
                holder.stars.setVisibility(View.VISIBLE);
                holder.karma.setText(""+ 0);
            }

            // Each author total is formatted by prettyCount, for example 1500 shows as "1.5k". A
            // failure leaves the earlier text, which on a recycled row belongs to a previous
            // comment.
            try {
                holder.countcomments.setText(""+prettyCount(Integer.valueOf(comment.getUser().getTotalcomment())));
            }catch (Exception ex){}

            try {
                holder.countlikes.setText(""+ prettyCount(Integer.valueOf(comment.getUser().getTotallike())));
            }catch (Exception ex){}

            try {
                holder.countdislikes.setText(""+ prettyCount(Integer.valueOf(comment.getUser().getTotaldislike())));
            }catch (Exception ex){}



            // A minimized comment shows the deleted-comment text. Its real text is never set
            // below, because the later setText is skipped for minimized comments.
            if(comment.doMinimizeAlpha())
            {
                holder.commentText.setText(context.getResources().getString(R.string.this_comment_has_ben_deleted));
            } else {
                holder.commentFullZone.setAlpha(1);
                // Clears only the strike-through bit and keeps the other paint flags, which undoes
                // a strike-through a recycled row may carry.
                holder.commentText.setPaintFlags(holder.commentText.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            }


            dz++;
            String commentText ="";
            // Text is chosen in order: a hidden comment shows the hidden notice, then a blocked
            // author shows the blocked notice, and otherwise the comment text is used unless it is
            // minimized.
            if(!comment.getHideComment()) {
                if(comment.getUser().isUserBlocked(context))
                {
                    holder.commentText.setText(Html.fromHtml("<i>"+ context.getResources().getString(R.string.you_have_blocked)+"</i>"));
                } else {

                    if (comment.isHasHistory()) {
                        holder.edited.setVisibility(View.VISIBLE);
                    } else {
                        holder.edited.setVisibility(View.GONE);
                    }

                    if (!comment.doMinimizeAlpha()) holder.commentText.setText(comment.getComment());
                }

            } else {
                // The "by" part is added only when the original comment's author name can be read.
                // Otherwise the notice ends with an empty string after the space.
                try {
                    commentText = context.getResources().getString(R.string.by) + " " + comment.getOriginalComment().getUser().getName();
                } catch (Exception ex) {
                }
                holder.commentText.setText(Html.fromHtml("<i>" + context.getResources().getString(R.string.comment_is_hidden) +" "+ commentText + "</i>"));
            }


            comment.getUser().putPhoto(context, holder.userPhoto,false);

            // getAgo must be a numeric string. A parse failure throws out of the bind here, so
            // none of the listeners below are attached and the catch clears the old ones.
            holder.commentTimeAgo.setText(TimeUtils.ago(Long.parseLong(comment.getAgo()), context,true));


            // A long press opens the same alertPostComment as the report button, passing this
            // adapter, the parent adapter, the parent dialog and the shared list.
            holder.commentFullZone.setOnLongClickListener(view ->{
                    alertPostComment newFragment = new alertPostComment();
                    newFragment.comment = comment;
                    newFragment.adaper=getAdapter();
                    newFragment.parentAdapter = parentAdapter;
                    newFragment.parentdialog=parentdialog;
                    newFragment.mDataset=mDataset;

                    // Showing a dialog on a finishing activity is skipped, so a press during
                    // teardown does nothing.
                    if(!((Activity)context).isFinishing())
                    {
                        newFragment.show(((Activity)context).getFragmentManager(), "");
                    }
                return true;
            });



            holder.edited.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    try {
                        pop_history_post_comment postComment= new pop_history_post_comment();
                        postComment.comment=comment;
                        postComment.show((((Activity)context).getFragmentManager()),"");
                    }catch (Exception ex){}
                }
            });


            // Anonymous authors have no profile to open, so taps on their photo or name are
            // ignored.
            View.OnClickListener moveToProfile = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!comment.getUser().getName().isEmpty()) {
                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("user", comment.getUser());
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    }
                }
            };


            try{

                holder.link_preview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            openLink(comment.getLinkUrl());
                        } catch (Exception ex) {

                        }
                    }
                });
            }catch (Exception ex){}

            // Without a comment field there is nowhere to write a reply, so the reply controls are
            // hidden.
            if(addCommentField == null) {
                holder.replyCommentBtn.setVisibility(View.GONE);
                holder.replyCommentImgBtn.setVisibility(View.GONE);
                holder.tiri.setVisibility(View.GONE);
            } else {
                holder.replyCommentBtn.setVisibility(View.VISIBLE);
                holder.replyCommentImgBtn.setVisibility(View.VISIBLE);
                holder.tiri.setVisibility(View.VISIBLE);
            }

            // Uses the flags read at the start of this bind, so the colors match this comment.
            setLikeCommentVisibility(comment,holder);

            // The flags are reloaded inside the tap because other rows may have been bound since
            // this one and overwritten the shared fields.
            View.OnClickListener likeAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLiked = DBS.getInstance(context).isPostCommentLiked(comment.getId());
                    isDisliked = DBS.getInstance(context).isPostCommentDisliked(comment.getId());
                    likeCommentAction(comment,holder);
                }
            };

            View.OnClickListener dislikeAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLiked = DBS.getInstance(context).isPostCommentLiked(comment.getId());
                    isDisliked = DBS.getInstance(context).isPostCommentDisliked(comment.getId());
                    dislikeCommentAction(comment, holder);
                }
            };

            // Dismisses the dialog, puts an "@name: " prefix in the comment field and focuses it,
            // then asks ReadPostActivity to open the add-comment pop. Each failure is swallowed,
            // including a context that is not a ReadPostActivity.
            View.OnClickListener replyAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        dialog.dismiss();
                    } catch (Exception ex){}

                    try {
                        // The name comes from the displayed text, so anonymous rows produce a
                        // prefix that includes their anon number.
                        String ReplayName = "@" + holder.commentUserName.getText().toString() + ": ";
                        addCommentField.setText(ReplayName);
                        addCommentField.setSelection(addCommentField.getText().length());
                        commenterBtn(null);
                        //**************** si c'est c un sub comment, on ajoute le parent dans la notification
                        int parent = comment.getSubcomment();

                        // A top-level comment has getSubcomment 0 and is its own parent. For
                        // example, a reply to comment 42 sends parent 42 and target 42, while a
                        // reply to sub-comment 57 under 42 sends parent 42 and target 57.
                        if(parent == 0) {
                            parent = comment.getId();
                        }

                        ((ReadPostActivity) context).gotopopaddcomment(parent, comment.getId(),ReplayName);
                    } catch (Exception ex){

                    }
                }
            };

            // Logs a report event to Firebase, then opens the same alertPostComment as the long
            // press.
            View.OnClickListener reportAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.trackFirebase(context,"Comments","report");


                    alertPostComment newFragment = new alertPostComment();
                    newFragment.comment = comment;
                    newFragment.adaper=getAdapter();
                    newFragment.parentAdapter = parentAdapter;
                    newFragment.parentdialog=parentdialog;
                    newFragment.mDataset=mDataset;

                    if(!((Activity)context).isFinishing())
                    {
                        newFragment.show(((Activity)context).getFragmentManager(), "");
                    }

                }
            };

            holder.likeCommentBtn.setOnClickListener(likeAction);
            holder.likeCommentImgBtn.setOnClickListener(likeAction);

            holder.dislikeCommentBtn.setOnClickListener(dislikeAction);
            holder.dislikeCommentImgBtn.setOnClickListener(dislikeAction);

            holder.replyCommentBtn.setOnClickListener(replyAction);
            holder.replyCommentImgBtn.setOnClickListener(replyAction);

            holder.signaler.setOnClickListener(reportAction);

            holder.userPhoto.setOnClickListener(moveToProfile);
            holder.commentUserName.setOnClickListener(moveToProfile);

            // Visibility is settled in three passes, and a later pass overrides an earlier one.
            // For example, with hideSubcomments true, two replies, replies enabled and
            // frompoppostcomment false, the summary, the sub-comment block and the reply block all
            // end up visible.
            if(hideSubcomments && comment.getSubComments().size() > 0) {
                holder.blocksubcomment.setVisibility(View.VISIBLE);
                holder.subComments.setVisibility(View.VISIBLE);
                holder.subComments.setText(Html.fromHtml(getSubcommentsStringText(comment,holder.ic_image_load)));

            }
            else {
                holder.blocksubcomment.setVisibility(View.GONE);
                holder.subComments.setVisibility(View.GONE);
                // Only top-level comments set the reply block here. For sub-comments it keeps
                // whatever visibility the recycled holder had.
                if(comment.getSubcomment()==0){
                    if(comment.getDisablesubcomments()==false){
                        holder.blockReply.setVisibility(View.VISIBLE);
                    }else{
                        holder.blockReply.setVisibility(View.GONE);
                    }
                }
            }

            /***********traitement d'affichge block reactions vs discussion*****/
            if(comment.getSubComments().size()>0){
                // Disabled replies hide both blocks even when replies exist. Inside the reply pop,
                // only the sub-comment block is hidden.
                if(comment.getDisablesubcomments()==true){
                    holder.blocksubcomment.setVisibility(View.GONE);
                    holder.blockReply.setVisibility(View.GONE);
                }else{

                    if(frompoppostcomment==true){
                        holder.blocksubcomment.setVisibility(View.GONE);

                    }else{
                        holder.blocksubcomment.setVisibility(View.VISIBLE);
                        holder.blockReply.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Applies even to rows without replies, so inside the reply pop the sub-comment block
            // is always gone.
            if(frompoppostcomment==true){
                holder.blocksubcomment.setVisibility(View.GONE);
            }

            View.OnClickListener showSubComments = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openSubcommentPop(comment, 0);
                }
            };
            // The reaction counts and both count buttons open the same likes and dislikes pop.
            holder.blockcountreaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showpoplikeanddislike(comment);
                }
            });

            holder.commentLikesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showpoplikeanddislike(comment);
                }
            });

            holder.commentDislikesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showpoplikeanddislike(comment);
                }
            });

            holder.subComments.setOnClickListener(showSubComments);
            holder.blocksubcomment.setOnClickListener(showSubComments);

            holder.followblock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    followuser(context,comment.getUser(),holder);
                }
            });



        }catch (Exception ex)
        {
            // Removing the listeners stops taps on a half-bound recycled row from acting on the
            // comment that was shown there before.
            if (item instanceof myViewHolder) clearRowListeners((myViewHolder) item);
        }

    }

    /**
     * Detaches the long-press listener and every click listener that onBindViewHolder attaches,
     * skipping any view the layout does not have.
     */
    private void clearRowListeners(myViewHolder holder) {
        if (holder.commentFullZone != null) holder.commentFullZone.setOnLongClickListener(null);
        View[] views = {holder.edited, holder.link_preview, holder.likeCommentBtn, holder.likeCommentImgBtn,
                holder.dislikeCommentBtn, holder.dislikeCommentImgBtn, holder.replyCommentBtn, holder.replyCommentImgBtn,
                holder.signaler, holder.userPhoto, holder.commentUserName, holder.blockcountreaction,
                holder.commentLikesBtn, holder.commentDislikesBtn, holder.subComments, holder.blocksubcomment, holder.followblock};
        for (View view : views) {
            if (view != null) view.setOnClickListener(null);
        }
    }
    /**
     * Any failure to open the link is ignored, so a bad URL does nothing.
     */
    public void openLink(String url) {

        try {
            Tools.openLink(context, url, 0);
        } catch (Exception ex) {

        }
    }

    /**
     * Opens the reply pop for this comment and passes the comment field so replies can be written.
     * scrollto becomes the pop's pingComment, and taps on a row pass 0.
     */
    public void openSubcommentPop(PostComment comment, int scrollto) {
        PostcommentSubComsPop newFragment = new PostcommentSubComsPop();
        newFragment.init(comment, addCommentField);
        // Passing this adapter as the parent lets the pop reach the list that opened it.
        newFragment.pingComment = scrollto;
        newFragment.parentAdapter=this.getAdapter();


        if(!((Activity)context).isFinishing())
        {

            newFragment.show(((Activity)context).getFragmentManager(), "");
        }

    }

    //acceder a la pop
    public void commenterBtn(View view) {
        // With a dialog, it is dismissed and the keyboard is toggled with SHOW_FORCED. Without
        // one, the keyboard is requested for the field with SHOW_IMPLICIT. Both paths need a
        // non-null addCommentField.
        if(dialog != null) {
            this.addCommentField.requestFocus();
            this.dialog.dismiss();
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        } else {

            this.addCommentField.requestFocus();

            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this.addCommentField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Tints the first `icon` children of vg with the parsed color. A child that is not an
     * ImageView, an index past the last child, or a color string that cannot be parsed fails only
     * for that child.
     */
    public void deepChangetintColor(ViewGroup vg, int icon,String strokeColor) {
        for (int i = 0; i < icon; i++) {
            View child = vg.getChildAt(i);
            try {
                ImageView cv = (ImageView)child;
                ImageViewCompat.setImageTintMode(cv, PorterDuff.Mode.SRC_ATOP);
                ImageViewCompat.setImageTintList(cv, ColorStateList.valueOf(Color.parseColor(strokeColor)));

            } catch (Exception ex){

            }
        }
    }
    /**
     * Opens the likes and dislikes pop through the support fragment manager, so the context must
     * be a FragmentActivity.
     */
    private void showpoplikeanddislike(final PostComment comment) {
        FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Any pop still tagged "dialog" is removed in the same transaction, so only one such pop
        // is shown at a time.
        Fragment prev = ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        // Putting the transaction on the back stack means Back undoes the show, including the
        // removal above.
        ft.addToBackStack(null);


        popLikeDislikePostComment newFragment = new popLikeDislikePostComment();
        newFragment.comment=comment;

        // Create and show the dialog.
        if(!((Activity)context).isFinishing())
        {
            newFragment.show(ft, "dialog");

        }
    }

    /**
     * Shortens a count to one decimal with a suffix per factor of 1000, using the base-10 digit
     * count. For example, 1500 gives log10 3.17, so value is 3 and base is 1, and 1500 / 1000
     * formats as "1.5k".
     */
    public String prettyCount(Number number) {
        char[] suffix = { ' ', 'k', 'M', 'B', 'T', 'P', 'E' };
        long numValue = number.longValue();
        // For 0, log10 is negative infinity, and for negatives it is NaN. Both casts fall below 3,
        // so those numbers take the grouped branch, and 0 prints "0".
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        // Because value is at least 3, base is at least 1 on this branch, so the blank suffix at
        // index 0 is never appended. Numbers from 10^21 upward have no suffix and fall through to
        // the grouped format.
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            // Numbers below 1000 print in full, for example 999 stays "999".
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    /**
     * Every view type gets the same row_post_comment layout, created without attaching it to the
     * parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_post_comment, parent, false);

        myViewHolder vh = new myViewHolder(v);
        return vh;
    }

}
