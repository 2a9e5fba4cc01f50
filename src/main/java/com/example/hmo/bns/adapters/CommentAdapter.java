/*
 * Binds a list of Comment objects into row_comment rows showing the author, karma, reaction
 * totals, comment text with clickable links, an attached photo, a link preview, and reply, like,
 * dislike, report and follow controls. onBindViewHolder runs in two stages. The first stage sets
 * photo, link, report and presence visibility, and it returns early on any failure. The second
 * stage fills the text and attaches every listener. Like and dislike state is read from DBS by
 * comment id into two adapter-wide flags, which the click listeners reload before toggling.
 * Dialogs opened from a row are given this adapter, the parent adapter and the same dataset
 * reference.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.MultiSearchACtivity;
import com.example.hmo.bns.NewsVideoActivity;
import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.alertComment;
import com.example.hmo.bns.pops.commentSubComsPop;
import com.example.hmo.bns.pops.pop_history_comment;
import com.example.hmo.bns.pops.pop_imagezoom_comment;
import com.example.hmo.bns.pops.poplikedislike;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Handed unchanged to the alertComment dialogs opened from a row. openSubcommentPop passes
     * this adapter instead as the sub-comment pop's parent.
     */
    private CommentAdapter parentAdapter;
    /**
     * Focused by commenterBtn and handed to commentSubComsPop, so it must be non-null wherever
     * those paths run.
     */
    private EditText addCommentField;
    /**
     * When true and a comment has sub-comments, the row shows the one-line summary from
     * getSubcommentsStringText.
     */
    private boolean hideSubcomments = false;
    /**
     * May be null. commenterBtn branches on it, and the reply listener dismisses it inside a try
     * so that a null is ignored.
     */
    private Dialog dialog;
    private ArrayList<Comment> mDataset;
    private Context context;
    private User me;
    private News news;
    /**
     * When true, the reply button, its icon and the tiri separator are hidden on every row.
     */
    private Boolean frommycomment = false;
    /**
     * When true, blocksubcomment is hidden on every row, whatever the sub-comment checks before it
     * decided.
     */
    private Boolean fromPopSubcomment = false;
    private DialogFragment parentdialog;

    /**
     * hideSubcomments is stored in a primitive field, so passing null for it throws
     * NullPointerException during unboxing. The anonymous-name counter starts at 0 for each new
     * adapter.
     */
    public CommentAdapter(ArrayList<Comment> mDataset, Context context, EditText addCommentField, Boolean hideSubcomments, Dialog dialog, CommentAdapter parentAdapter, DialogFragment parentdialog, Boolean frommycomment, Boolean fromPopSubcomment, News news) {
        this.mDataset = mDataset;
        this.context = context;
        this.anon = 0;
        this.addCommentField = addCommentField;
        this.hideSubcomments = hideSubcomments;
        this.dialog = dialog;
        this.parentAdapter = parentAdapter;
        this.parentdialog = parentdialog;
        this.frommycomment = frommycomment;
        this.fromPopSubcomment = fromPopSubcomment;
        this.news = news;
        me = User.getUser(context,true);
    }
    /**
     * Returns the User of the first sub-comment whose author email matches the signed-in user. It
     * returns null when nobody is signed in, the email is empty, nothing matches, or any exception
     * occurs, such as a null sub-comment list. With an empty list the loop never runs, so the
     * sign-in check inside it is never reached.
     */
    private User didICommentThisArticle(Comment comment){
        try {
            User me = User.getUser(context, true);
            for (Comment s : comment.getSubComments()) {
                if (me == null || me.getEmail().isEmpty())return null;
                if (me.getEmail().equals(s.getUser().getEmail())) return s.getUser();
            }
        }catch (Exception er){}
        return null;
    }
    /**
     * Starts the network follow in the background. The result comes back through the static res2
     * and is shown as a toast from the task.
     */
    private void followuser(Context c, User u, myViewHolder viewHolder){
        new followusertask(c,u,viewHolder).execute();
    }
    /**
     * Follows a user off the UI thread. onPostExecute reads res2 as follows: a negative value ends
     * silently, 1 shows the follow-limit message, and any other value records the follow in DBS,
     * tracks engagement with weight 10, hides the row's follow block and toasts a success message.
     */
    private static class followusertask extends AsyncTask<String, Integer, String> {
        private Context context;
        private User user;
        private myViewHolder viewHolder;
        followusertask(Context c,User u, myViewHolder viewHolder){this.context = c;this.user = u;this.viewHolder = viewHolder;}
        protected String doInBackground(String... f_url) {
            try {
                // The value 1 is passed as the action argument, the same one every follow from
                // this adapter uses.
                res2 = DAOG2.followuser(user, 1, context);
            }catch (Exception ee){}
            return null;
        }
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (res2 < 0) return;
            String msg = "";
            // Only exactly 1 is treated as the limit. Zero and values above 1 both fall into the
            // success branch.
            if(res2==1){
                msg = context.getResources().getString(R.string.you_have_reached_the_limit_following);

            }else {
                DBS.followuser(user);
                Comment.trackengagement(context, user, 10);
                // Hides the follow block of the holder captured at tap time. If RecyclerView has
                // since reused that holder for another comment, that row loses its follow block
                // instead.
                viewHolder.followblock.setVisibility(View.GONE);
                msg = String.format("%s %s", user.getName(), context.getResources().getString(R.string.followedsuccesfully));

            }
            Tools.toast(context,msg,0);
        }
        protected void onPreExecute() {
            super.onPreExecute();}
    }

    /**
     * This field is static, so every followusertask shares it. doInBackground writes it on a
     * worker thread and onPostExecute reads it on the UI thread. A failed call leaves -1 in it,
     * and the task then returns early.
     */
    private static int res2 = 0;
    /**
     * Anonymous listeners inside onBindViewHolder call this because, inside them, this refers to
     * the listener rather than the adapter.
     */
    private CommentAdapter getAdapter(){
        return this;
    }
    /**
     * Builds the HTML summary shown under a comment with hidden sub-comments. It picks the
     * signed-in user's sub-comment author if there is one, labelled with R.string.you, and
     * otherwise the author of the last sub-comment after sorting. It also loads that user's photo
     * into ic_image_load. For example, four sub-comments by others give "<b>Name</b> and 3 …". Any
     * exception yields "...".
     */
    private String getSubcommentsStringText(Comment comment, ImageView ic_image_load) {
        try {
            // Sorts the comment's own sub-comment list in place, in ascending id order, so the
            // caller's list order changes too.
            Collections.sort(comment.getSubComments(), new Comparator<Comment>() {
                @Override
                public int compare(Comment one, Comment other) {
                    return one.getId() - other.getId();
                }
            });
            String your_following_reaction_text = "";
            User user = didICommentThisArticle(comment);
            Boolean isAuthor = false;
            if(user==null){
                // After the sort, the last element is the sub-comment with the highest id.
                user = comment.getSubComments().get(comment.getSubComments().size() - 1).getUser();
            }else{
                isAuthor = true;
            }
            try {
                user.putPhoto(context,ic_image_load,false);

            }catch (Exception er){}
            String reacter = user.getName();
            // An empty name falls back to the plain Anon string, without the counter used on
            // comment rows.
            if(reacter.isEmpty()){
                reacter = context.getResources().getString(R.string.Anon);
            }
            try {
                if (isAuthor) reacter = context.getResources().getString(R.string.you);

            } catch (Exception er) {
            }
            // With three sub-comments, autresontrepondu is 2 and the text becomes reacter plus
            // R.string.and, then "2", then R.string.autresontrepondu. With exactly two
            // sub-comments, R.string.unautreontrepondu is used instead.
            if (comment.getSubComments().size() >1) {

                Integer autresontrepondu = comment.getSubComments().size() - 1;
                if (autresontrepondu == 1) {
                    your_following_reaction_text = "<b>" + reacter + "</b> " + context.getResources().getString(R.string.unautreontrepondu);
                } else {
                    your_following_reaction_text = "<b>" + reacter + "</b> " + context.getResources().getString(R.string.and) + " " + autresontrepondu + " " + context.getResources().getString(R.string.autresontrepondu);
                }
            } else {
                // A single sub-comment gets either the "you replied" wording or the "X replied"
                // wording, depending on whether the signed-in user wrote it.
                if (isAuthor) {
                    your_following_reaction_text = "<b>" + context.getResources().getString(R.string.you) + "</b> " + context.getResources().getString(R.string.avezrepondu);
                } else {
                    your_following_reaction_text = "<b>" + reacter + "</b> " + context.getResources().getString(R.string.arepondu);
                }
            }
            return your_following_reaction_text;
        } catch (Exception er) {
            return "...";
        }
    }


    /**
     * Looks up every row view once when the holder is created, so binding does no lookups.
     * replyCommentBtn and replyCommentImgBtn are bound to the ids spelled replayCommentBtn and
     * replayCommentImgBtn.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout stars, blockreactions;
        public ImageView icclosetooltip;
        public TextView tooltiptxtalert,commentText, commentTimeAgo, likeCommentBtn, dislikeCommentBtn, replyCommentBtn, commentUserName, karma, commentLikes, commentDislikes, tiri, countcomments, countlikes, countdislikes;
        public RelativeLayout blocksubcomment;
        public View commentFullZone;
        public ImageButton signaler, userLive, commentLikesBtn, commentDislikesBtn, likeCommentImgBtn, dislikeCommentImgBtn, replyCommentImgBtn;
        public ImageView userPhoto;
        public ImageView img_comment;
        public LinearLayout userCommentZone, commentLikesZone, commentDislikesZone, blockcountreaction;
        public ImageView ic_comments, ic_likes, ic_dislikes, link_preview_image,ic_image_load;
        public LinearLayout followblock, blockReply;
        public View link_preview ;
        public TextView link_preview_text,edited,subComments,domainlink;

        public myViewHolder(View view) {
            super(view);

            stars = view.findViewById(R.id.stars);
            icclosetooltip = view.findViewById(R.id.icclosetooltip);
            tooltiptxtalert = view.findViewById(R.id.tooltiptxtalert);
            blockreactions = view.findViewById(R.id.blockreactions);
            commentFullZone = view.findViewById(R.id.commentFullZone);
            commentLikesBtn = view.findViewById(R.id.commentLikesBtn);
            commentDislikesBtn = view.findViewById(R.id.commentDislikesBtn);
            followblock = view.findViewById(R.id.followblock);
            karma = view.findViewById(R.id.karma);
            userLive = view.findViewById(R.id.userLive);
            blocksubcomment = view.findViewById(R.id.blocksubcomment);
            blockcountreaction = view.findViewById(R.id.blockcountreaction);
            userCommentZone = view.findViewById(R.id.userCommentZone);
            edited = view.findViewById(R.id.edited);
            subComments = view.findViewById(R.id.subComments);
            blockReply = view.findViewById(R.id.blockReply);
            commentUserName = view.findViewById(R.id.commentUserName);
            tiri = view.findViewById(R.id.tiri);
            userPhoto = view.findViewById(R.id.userPhoto);
            commentText = view.findViewById(R.id.commentText);
            img_comment = view.findViewById(R.id.img_comment);
            commentTimeAgo = view.findViewById(R.id.commentTimeAgo);
            commentLikes = view.findViewById(R.id.commentLikes);
            commentDislikes = view.findViewById(R.id.commentDislikes);
            commentLikesZone = view.findViewById(R.id.commentLikesZone);
            commentDislikesZone = view.findViewById(R.id.commentDislikesZone);
            likeCommentBtn = view.findViewById(R.id.likeCommentBtn);
            likeCommentImgBtn = view.findViewById(R.id.likeCommentImgBtn);
            dislikeCommentBtn = view.findViewById(R.id.dislikeCommentBtn);
            dislikeCommentImgBtn = view.findViewById(R.id.dislikeCommentImgBtn);
            replyCommentBtn = view.findViewById(R.id.replayCommentBtn);
            replyCommentImgBtn = view.findViewById(R.id.replayCommentImgBtn);
            signaler = view.findViewById(R.id.signaler);
            countcomments = view.findViewById(R.id.countcomments);
            countlikes = view.findViewById(R.id.countlikes);
            countdislikes = view.findViewById(R.id.countdislikes);
            ic_comments = view.findViewById(R.id.ic_comments);
            ic_likes = view.findViewById(R.id.ic_likes);
            ic_dislikes = view.findViewById(R.id.ic_dislikes);
            link_preview = view.findViewById(R.id.link_preview);
            link_preview_text = view.findViewById(R.id.link_preview_text);
            domainlink = view.findViewById(R.id.domainlink);
            link_preview_image = view.findViewById(R.id.link_preview_image);
            ic_image_load = view.findViewById(R.id.ic_image_load);


        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_comment, parent, false);

        // Every view type inflates the same row_comment layout, so the type only separates
        // RecyclerView's recycling pools.
        myViewHolder vh = new myViewHolder(v);
        return vh;
    }
    /**
     * Returns the comment's own type as the view type. It falls back to 0 when the position is out
     * of range or the comment cannot be read.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            Comment c = mDataset.get(position);
            return c.getType();
        }catch (Exception ex){}
        return 0;
    }
    /**
     * Tints the first deepness children of layout with the colour parsed by Color.parseColor. A
     * child that is not an ImageView, or a colour string that fails to parse, throws inside the
     * try, and that child is skipped silently.
     */
    public void deepChangetintColor(ViewGroup layout, int deepness, String color) {
        for (int i = 0; i < deepness; i++) {
            View v = (View) layout.getChildAt(i);
            try {
                ImageViewCompat.setImageTintMode((ImageView) v, PorterDuff.Mode.SRC_ATOP);
                ImageViewCompat
                        .setImageTintList((ImageView) v, ColorStateList.valueOf(Color.parseColor(color)));
            } catch (Exception ex) {
            }

        }

    }

    /**
     * Moves focus to the add-comment field and raises the keyboard. With a dialog open, it
     * dismisses the dialog and forces the keyboard with toggleSoftInput. Otherwise it asks with
     * showSoftInput.
     */
    public void commenterBtn(View v) {
        if (dialog != null) {
            addCommentField.requestFocus();

            dialog.dismiss();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            addCommentField.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(addCommentField, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        try {
            final Comment c = mDataset.get(i);

            // Loads this comment's like and dislike state into the adapter-wide flags.
            // setLikeCommentVisibility reads them later in this same bind.
            isLiked = (DBS.getInstance(context).isCommentLiked(c.getId()));
            isDisliked = (DBS.getInstance(context).isCommentDisliked(c.getId()));
            if (holder==null)return;

            // Safe only because onCreateViewHolder creates myViewHolder for every view type.
            final myViewHolder rowHolderImg = ((myViewHolder) holder);

            // A null photo string throws here, which skips the rest of the bind through the return
            // in the outer catch.
            if (!c.getPhotoComment().isEmpty()) {
                rowHolderImg.img_comment.setVisibility(View.VISIBLE);
                // DiskCacheStrategy.NONE reloads the comment photo from its source each time
                // instead of caching it on disk.
                Glide.with(context).load(c.getPhotoComment()).
                        apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(rowHolderImg.img_comment);

            } else {
                rowHolderImg.img_comment.setVisibility(View.GONE);

            }

            if (!c.getLinkUrl().isEmpty()) {
                rowHolderImg.link_preview.setVisibility(View.VISIBLE);
                rowHolderImg.link_preview_text.setText(c.getLinkTitle());
                try {
                    // If the domain cannot be extracted, the domain label keeps whatever text the
                    // recycled row last had.
                    rowHolderImg.domainlink.setText(Tools.getDomainName(c.getLinkUrl()));

                }catch (Exception er){}


                Glide.with(context).load(c.getLinkPhoto()).into(rowHolderImg.link_preview_image);



            } else {
                rowHolderImg.link_preview.setVisibility(View.GONE);
            }

            try{

                // Takes the app's text size for base 21 and shrinks it by 3 sp for comment bodies.
                float textSize = Tools.getTextsSize(21,context)-3;
                rowHolderImg.commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }catch (Exception e){}

            // A comment with id 0 gets no report button.
            if(c.getId()==0){
                rowHolderImg.signaler.setVisibility(View.GONE);
            }else{
                rowHolderImg.signaler.setVisibility(View.VISIBLE);
            }
            try {

                // Visibility set in this block is only touched when a user is signed in. Otherwise
                // the recycled row keeps its previous followblock state.
                User user = User.getUser(context, true);
                if (user != null) {
                    if (!c.getUser().getName().isEmpty()) {
                        if (user.getEmail().equals(c.getUser().getEmail())) {
                            rowHolderImg.userLive.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rowHolderImg.userLive.setVisibility(View.GONE);
                    }

                    rowHolderImg.followblock.setVisibility(View.GONE);
                    // The follow block appears only when the author is not already followed in DBS
                    // and is not the signed-in user, compared by email.
                    if (!DBS.isUserfollowed(c.getUser()) && !user.getEmail().equals(c.getUser().getEmail())) {
                        rowHolderImg.followblock.setVisibility(View.VISIBLE);
                    } else {
                        rowHolderImg.followblock.setVisibility(View.GONE);
                    }


                }
            } catch (Exception ex) {

            }
            try {
                // Anonymous authors get "Anon N", where N comes from the adapter-wide counter that
                // rises on every call. N therefore depends on bind order, not on the comment.
                if (c.getUser().getName().isEmpty()) {
                    rowHolderImg.commentUserName.setText(context.getResources().getString(R.string.Anon) + " " + getAnonNumber());
                } else {
                    rowHolderImg.commentUserName.setText(c.getUser().getName());
                }
            } catch (Exception err) {
                rowHolderImg.commentUserName.setText(context.getResources().getString(R.string.Anon) + " " + getAnonNumber());
            }
            // Decides the final userLive visibility for the row, replacing whatever the signed-in
            // checks above set.
            if (c.getUser().isConnected() && !c.getUser().getName().isEmpty()) {

                rowHolderImg.userLive.setVisibility(View.VISIBLE);

            } else {
                rowHolderImg.userLive.setVisibility(View.GONE);

            }


        } catch (Exception e) {
            // Any failure in the first stage skips text, listeners and sub-comment layout, so the
            // row keeps the content of its previous binding.
            return;
        }
        final Comment    c = mDataset.get(i);
        final myViewHolder    rowHolder = ((myViewHolder) holder);
        try {
            // karma stays 0 if the user or the karma value cannot be read.
            int karma = 0;
            try {
                karma = c.getUser().getKarma();

            } catch (Exception err) {
            }

                // The stars block is shown either way. Only the number differs, falling back to
                // "0" for zero or negative karma.
                if (karma > 0) {
                    rowHolder.stars.setVisibility(View.VISIBLE);
                    rowHolder.karma.setText(String.valueOf(c.getUser().getKarma()));
                } else {
                    rowHolder.stars.setVisibility(View.VISIBLE);
                    rowHolder.karma.setText("0");
                }


                try {
                    // Each total is formatted by prettyCount. If reading, parsing or formatting
                    // fails, the previous text stays.
                    rowHolder.countcomments.setText(String.valueOf(prettyCount(Integer.valueOf(c.getUser().getTotalcomment()))));
                } catch (Exception err) {
                }

                try {
                    rowHolder.countlikes.setText(String.valueOf(prettyCount(Integer.valueOf(c.getUser().getTotallike()))));
                } catch (Exception err) {
                }
                try {
                    rowHolder.countdislikes.setText(String.valueOf(prettyCount(Integer.valueOf(c.getUser().getTotaldislike()))));
                } catch (Exception err) {
                }

                // The text is written up to three times, and the last write wins. A deleted
                // comment's message is applied again at the end, so it overrides the hidden,
                // blocked and normal texts set in between.
                if(c.doMinimizeAlpha()){
                    rowHolder.commentText.setText(context.getResources().getString(R.string.this_comment_has_ben_deleted));
                }else{
                    setCommentHtml(c, rowHolder.commentText, c.getComment());
                }

                // Counts binds that reach this step. It is never reset, because rows bind many
                // times while scrolling.
                dz++;

                // A hidden comment names its author from getOriginalComment. If that lookup fails,
                // only the hidden notice is shown.
                if (c.getHideComment()) {
                    String comenterralert = "";
                    try {
                        comenterralert = context.getResources().getString(R.string.by) + " " + c.getOriginalComment().getUser().getName();

                    } catch (Exception es) {
                    }
                    rowHolder.commentText.setText(Html.fromHtml("<i>" + context.getResources().getString(R.string.comment_is_hidden) + " " + comenterralert + "</i>"));
                } else {
                    if (c.getUser().isUserBlocked(context)) {
                        rowHolder.commentText.setText(Html.fromHtml("<i>" + context.getResources().getString(R.string.you_have_blocked) + "</i>"));
                    } else {


                        setCommentHtml(c, rowHolder.commentText, c.getComment());
                        // The edited label is updated only in this branch. Hidden and blocked rows
                        // keep the label state of their previous binding.
                        if (c.isHasHistory()) {
                            rowHolder.edited.setVisibility(View.VISIBLE);
                        } else {
                            rowHolder.edited.setVisibility(View.GONE);
                        }

                    }
                }

                if(c.doMinimizeAlpha()){
                    rowHolder.commentText.setText(context.getResources().getString(R.string.this_comment_has_ben_deleted));
                }


            c.getUser().putPhoto(context, rowHolder.userPhoto,false);
            // getAgo must be a numeric string. A parse failure only leaves the time empty, so the
            // listeners below are still attached and a recycled row never keeps the old ones.
            try {
                rowHolder.commentTimeAgo.setText(TimeUtils.ago(Long.parseLong(c.getAgo()), context, true));
            } catch (Exception e) {
                rowHolder.commentTimeAgo.setText("");
            }

            // A long press opens alertComment on this comment, passing it this adapter, the parent
            // adapter and dialog, and the shared dataset. context must be an Activity, and nothing
            // is shown while that activity is finishing.
            rowHolder.commentFullZone.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    alertComment newFragment = new alertComment();
                    newFragment.comment = c;
                    newFragment.news = news;
                    newFragment.adaper = getAdapter();
                    newFragment.parentAdapter = parentAdapter;
                    newFragment.parentdialog = parentdialog;
                    newFragment.isdisablesubcomment = c.getDisablesubcomments();
                    newFragment.mDataset = mDataset;


                    if(!((Activity) context).isFinishing()){

                        newFragment.show(((Activity) context).getFragmentManager(), "");
                    }

                    return true;
                }
            });
            try {
                rowHolder.link_preview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {

                            openLink(c);

                        } catch (Exception ex) {
                        }
                    }
                });
            } catch (Exception erese) {
            }
            // Opens the author's profile. Taps on anonymous authors, whose names are empty, do
            // nothing.
            View.OnClickListener goUser = new View.OnClickListener() {
                public void onClick(View v) {
                    if (!c.getUser().getName().isEmpty()) {
                        Intent localIntent = new Intent(context, ProfileActivity.class);
                        localIntent.putExtra("user", c.getUser());
                        context.startActivity(localIntent);
                        ((Activity) context).overridePendingTransition(
                                R.anim.slide_in_right,  // enter
                                R.anim.slide_in_left  // exit
                        );
                    }
                }
            };

            // Replies are offered only outside the "my comments" listing and only when
            // Tools.canreact allows it.
            if (!frommycomment && Tools.canreact(context)) {
                rowHolder.replyCommentBtn.setVisibility(View.VISIBLE);
                rowHolder.replyCommentImgBtn.setVisibility(View.VISIBLE);
                rowHolder.tiri.setVisibility(View.VISIBLE);
            } else {
                rowHolder.replyCommentBtn.setVisibility(View.GONE);
                rowHolder.replyCommentImgBtn.setVisibility(View.GONE);
                rowHolder.tiri.setVisibility(View.GONE);
            }

            // Colours the buttons from the flags loaded at the start of this bind for this
            // comment.
            setLikeCommentVisibility(c, rowHolder);
                rowHolder.edited.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            pop_history_comment newFragment = new pop_history_comment();
                            newFragment.comment = c;
                            newFragment.show(((Activity) context).getFragmentManager(), "");
                        }catch (Exception ex){

                        }
                    }
                });

                // The flags are shared by all rows and hold whichever comment was bound last, so
                // each tap reloads them for its own comment before toggling.
                final View.OnClickListener likeAction = new View.OnClickListener() {
                    public void onClick(View v) {
                        isLiked = (DBS.getInstance(context).isCommentLiked(c.getId()));
                        isDisliked = (DBS.getInstance(context).isCommentDisliked(c.getId()));
                        likeCommentAction(c, rowHolder);
                    }
                };
                final View.OnClickListener dislikeAction = new View.OnClickListener() {
                    public void onClick(View v) {
                        isLiked = (DBS.getInstance(context).isCommentLiked(c.getId()));
                        isDisliked = (DBS.getInstance(context).isCommentDisliked(c.getId()));
                        dislikeCommentAction(c, rowHolder);
                    }
                };

                // Sends the reply target to NewsVideoActivity. rre is getSubcomment(), or the
                // comment's own id when that is 0, and Main is always the comment's own id. For
                // example, getSubcomment() 7 and id 42 give rre 7 and Main 42. Any other activity
                // type throws ClassCastException, which is printed and ignored.
                final View.OnClickListener replyCommentAction = new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                        } catch (Exception es) {
                        }

                        try {
                            // The mention uses the name as displayed, so an anonymous author
                            // becomes something like "@Anon 3: ".
                            String commentUserName = "@" + rowHolder.commentUserName.getText().toString() + ": ";
                            int rre = c.getSubcomment();
                            if (rre == 0) rre = c.getId();
                            int Main = c.getId();
                            ((NewsVideoActivity) context).gotopopaddcomment(rre, Main, commentUserName);
                            ((NewsVideoActivity) context).subComment = rre;
                            ((NewsVideoActivity) context).realSubComment = Main;
                        } catch (Exception error) {
                            error.printStackTrace();
                        }


                    }
                };

                // Opens the same alertComment as a long press, but without the news item or the
                // disable-sub-comments flag, and tracks a "report" event first.
                final View.OnClickListener report = new View.OnClickListener() {
                    public void onClick(View v) {
                        Tools.trackFirebase(context, "Comments", "report");

                        alertComment newFragment = new alertComment();
                        newFragment.comment = c;
                        newFragment.adaper = getAdapter();
                        newFragment.parentAdapter = parentAdapter;
                        newFragment.parentdialog = parentdialog;
                        newFragment.mDataset = mDataset;
                        if(!((Activity) context).isFinishing()){

                            newFragment.show(((Activity) context).getFragmentManager(), "");
                        }

                    }
                };

                rowHolder.likeCommentBtn.setOnClickListener(likeAction);
                rowHolder.likeCommentImgBtn.setOnClickListener(likeAction);

                rowHolder.dislikeCommentBtn.setOnClickListener(dislikeAction);
                rowHolder.dislikeCommentImgBtn.setOnClickListener(dislikeAction);

                rowHolder.replyCommentBtn.setOnClickListener(replyCommentAction);
                rowHolder.replyCommentImgBtn.setOnClickListener(replyCommentAction);

                rowHolder.signaler.setOnClickListener(report);
                rowHolder.userPhoto.setOnClickListener(goUser);
                rowHolder.commentUserName.setOnClickListener(goUser);

            // Sub-comment visibility is decided in three passes, and later passes override earlier
            // ones. This pass picks between the summary and the reply block. The next pass hides
            // both when sub-comments are disabled. The last pass hides blocksubcomment inside the
            // sub-comment pop.
            if (hideSubcomments && c.getSubComments().size() > 0) {

                    rowHolder.blocksubcomment.setVisibility(View.VISIBLE);
                    rowHolder.subComments.setVisibility(View.VISIBLE);
                    rowHolder.subComments.setText(Html.fromHtml(getSubcommentsStringText(c,rowHolder.ic_image_load)));

            } else {
                rowHolder.blocksubcomment.setVisibility(View.GONE);
                rowHolder.subComments.setVisibility(View.GONE);
                // blockReply is only changed here for top-level comments, where getSubcomment() is
                // 0. Other rows keep their recycled state unless the next pass changes it.
                if (c.getSubcomment() == 0) {
                    if (!c.getDisablesubcomments()) {
                        rowHolder.blockReply.setVisibility(View.VISIBLE);

                    } else {
                        rowHolder.blockReply.setVisibility(View.GONE);
                    }
                }
            }
                if (c.getSubComments().size() > 0) {
                    if(c.getDisablesubcomments()){
                        rowHolder.blocksubcomment.setVisibility(View.GONE);
                        rowHolder.blockReply.setVisibility(View.GONE);
                    }else{
                        if(fromPopSubcomment){
                            rowHolder.blocksubcomment.setVisibility(View.GONE);
                        }else {
                            rowHolder.blocksubcomment.setVisibility(View.VISIBLE);
                            rowHolder.blockReply.setVisibility(View.VISIBLE);
                        }
                    }

                }


                if(fromPopSubcomment){
                    rowHolder.blocksubcomment.setVisibility(View.GONE);

                }


                // Opens the sub-comment pop with pingComment 0.
                final View.OnClickListener openSubComments = new View.OnClickListener() {
                    public void onClick(View v) {
                        openSubcommentPop(c, 0);
                    }
                };

                // The reaction-count block and both count buttons open the same likes and dislikes
                // pop.
                rowHolder.blockcountreaction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showpoplikeanddislike(c);
                    }
                });
                rowHolder.commentLikesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showpoplikeanddislike(c);
                    }
                });
                rowHolder.commentDislikesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showpoplikeanddislike(c);
                    }
                });

                rowHolder.subComments.setOnClickListener(openSubComments);
                rowHolder.blocksubcomment.setOnClickListener(openSubComments);
                rowHolder.followblock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        followuser(context, c.getUser(), rowHolder);

                    }
                });

                rowHolder.img_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only media type 0 opens the zoom view. Taps on other media types are
                        // ignored.
                        if(c.getTypeMedia()==0){
                            pop_imagezoom_comment newFragment = new pop_imagezoom_comment();
                            newFragment.urlimage = c.getPhotoComment();
                            if(!((Activity) context).isFinishing()){

                                newFragment.show(((Activity) context).getFragmentManager(), "");
                            }
                        }

                    }
                });


                if(c.getTypeMedia()==0){
                    rowHolder.commentText.setVisibility(View.VISIBLE);
                }else{
                    rowHolder.commentText.setVisibility(View.GONE);
                }

                // This emptiness check runs last, so it sets the final text visibility. Any
                // non-empty comment is shown whatever its media type.
                if(c.getComment().isEmpty()){
                    rowHolder.commentText.setVisibility(View.GONE);
                }else{
                    rowHolder.commentText.setVisibility(View.VISIBLE);

                }


        }catch (Exception ex){}


    }

    /**
     * Increments the adapter-wide counter and returns its new value, so the first anonymous name
     * bound after construction gets 1.
     */
    public String getAnonNumber(){
        anon = anon +1;
        return String.valueOf(anon);
    }
    public int anon = 0;
    public int dz = 0;
    /**
     * Shortens counts of 1000 and above by powers of 1000. For 1500, floor(log10) is 3 and base is
     * 1, giving "1.5k". For 2,500,000 it gives "2.5M". Below 1000 the number is grouped, for
     * example "999". For 0, log10 is -Infinity, which casts to Integer.MIN_VALUE, so the grouped
     * branch gives "0".
     */
    public String prettyCount(Number number) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        // A value of 3 or more means base is at least 1, so index 0 of suffix is never used. base
        // < 7 allows results up to 'E'.
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Removes any fragment already tagged "dialog" in the same transaction, then shows a new one,
     * so only one likes pop is open at a time. This needs a FragmentActivity context and the
     * support fragment manager, unlike the other pops, which use the platform manager.
     */
    private void showpoplikeanddislike(Comment c) {
        FragmentTransaction ft = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        Fragment prev = ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        poplikedislike dialogFragment = new poplikedislike();
        dialogFragment.comment = c;
        if(!((Activity) context).isFinishing()){
            dialogFragment.show(ft, "dialog");
        }
    }
    public void openLink(Comment c) {
        try {
            Tools.openLink(context, c.getLinkUrl(), 0);

        } catch (Exception ex) {
        }
    }
    /**
     * Opens the sub-comment pop for c with this adapter as its parent. pingComment is handed to
     * the pop unchanged.
     */
    public void openSubcommentPop(Comment c, int pingComment) {

        commentSubComsPop addFragment = new commentSubComsPop();
        addFragment.init(c,addCommentField);
        addFragment.pingComment = pingComment;
        addFragment.news = news;
        addFragment.parentAdapter = getAdapter();
        if(!((Activity) context).isFinishing()){
            addFragment.show(((Activity) context).getFragmentManager(), "");
        }
    }
    /**
     * These flags are on the adapter, not on each row. onBindViewHolder overwrites them on every
     * bind. The like and dislike click listeners reload them for their own comment before acting.
     */
    private Boolean isLiked = false;
    private boolean isDisliked = false;

    /**
     * Colours the like and dislike controls red from the adapter flags, and otherwise in the
     * neutral reaction colour. Each count zone is hidden when its count is below 1. For example, a
     * like count of 0 hides commentLikesZone.
     */
    private void setLikeCommentVisibility(Comment c, myViewHolder rowHolder) {



        if (isLiked) {
            rowHolder.likeCommentBtn.setTextColor(context.getResources().getColor(R.color.tlikered));

            rowHolder.likeCommentImgBtn.setColorFilter(context.getResources().getColor(R.color.tlikered));
        } else {
            rowHolder.likeCommentBtn.setTextColor(context.getResources().getColor(R.color.btn_action_reactions));

            rowHolder.likeCommentImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_action_reactions));

        }
        if (c.getLikecomment() < 1) {
            rowHolder.commentLikesZone.setVisibility(View.GONE);
        } else {
            rowHolder.commentLikes.setText(String.valueOf(c.getLikecomment()));
            rowHolder.commentLikesZone.setVisibility(View.VISIBLE);

        }
        if (isDisliked) {
            rowHolder.dislikeCommentBtn.setTextColor(context.getResources().getColor(R.color.tlikered));
            rowHolder.dislikeCommentImgBtn.setColorFilter(context.getResources().getColor(R.color.tlikered));
        } else {
            rowHolder.dislikeCommentBtn.setTextColor(context.getResources().getColor(R.color.btn_action_reactions));

            rowHolder.dislikeCommentImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_action_reactions));

        }
        if (c.getDislikecomment() < 1) {
            rowHolder.commentDislikesZone.setVisibility(View.GONE);
        } else {
            rowHolder.commentDislikes.setText(String.valueOf(c.getDislikecomment()));
            rowHolder.commentDislikesZone.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Toggles a like. If the comment is disliked, the dislike is undone first. For example,
     * starting disliked: the call clears likes, sends (0,0) and clears isDisliked, then likes,
     * sends (1,1), tracks +1 and sets isLiked. isLiked and isDisliked must never both be true,
     * because each action would then call the other again before either flag flips.
     */
    private void likeCommentAction(Comment c, myViewHolder rowHolder) {

        if (isDisliked) {
            dislikeCommentAction(c, rowHolder);
        }


        if (!isLiked) {
            c.likeComment(context);
            // The first argument selects like (1) or dislike (0), and the second selects set (1)
            // or clear (0), matching the calls in both actions.
            DAOG2.likeComment(1, 1, c, context);
            Comment.trackengagement(context, c.getUser(), 1);
        } else {
            c.cleanLikes(context);
            DAOG2.likeComment(1, 0, c, context);
        }

        isLiked = !isLiked;

        setLikeCommentVisibility(c, rowHolder);
    }

    /**
     * Mirror of likeCommentAction. An existing like is undone first, and a new dislike tracks
     * engagement with weight -1.
     */
    private void dislikeCommentAction(Comment c, myViewHolder rowHolder) {

        if (isLiked) {
            likeCommentAction(c, rowHolder);
        }

        if (!isDisliked) {
            c.dislikeComment(context);
            DAOG2.likeComment(0, 1, c, context);
            Comment.trackengagement(context, c.getUser(), -1);
        } else {
            c.cleanLikes(context);
            DAOG2.likeComment(0, 0, c, context);
        }

        isDisliked = !isDisliked;

        setLikeCommentVisibility(c, rowHolder);
    }

    public void blinkRow( int position) {
    }



    /**
     * Replaces a URLSpan with a ClickableSpan over the same range and flags. A link starting with
     * "#" opens MultiSearchACtivity with that text. Any other link is treated as a public key and
     * opens ProfileActivity for a User carrying only that key.
     */
    protected void replaceUrlSpan(SpannableStringBuilder stringBuilder,final URLSpan urlSpan) {
        int start = stringBuilder.getSpanStart(urlSpan);
        int end = stringBuilder.getSpanEnd(urlSpan);
        int flags = stringBuilder.getSpanFlags(urlSpan);
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                boolean hashTag = urlSpan.getURL().startsWith("#");
                try {

                if(hashTag){
                        // Removes every '#' and turns '_' and '-' into spaces, so "#breaking_news"
                        // searches for "breaking news".
                        String hashtag =  urlSpan.getURL().replace("#", "").replace("_", " ").replace("-", " ");

                        Intent localIntent = new Intent(context, MultiSearchACtivity.class);
                        localIntent.putExtra("search", hashtag);

                        context.startActivity(localIntent);
                        ((Activity) context).overridePendingTransition(
                                R.anim.slide_in_right,  // enter
                                R.anim.slide_in_left  // exit
                        );

                    }else{
                    User u = new User();
                    u.setPublickey(urlSpan.getURL());
                    Intent localIntent = new Intent(context, ProfileActivity.class);
                    localIntent.putExtra("user", u);
                    context.startActivity(localIntent);
                    ((Activity) context).overridePendingTransition(
                            R.anim.slide_in_right,  // enter
                            R.anim.slide_in_left  // exit
                    );

                    }
                }catch (Exception ewe){}

            }
        }, start, end, flags);
        // Draws the link without an underline. Hashtag links are given a fixed colour, and other
        // links keep the paint's colour.
        stringBuilder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                boolean hashTag = urlSpan.getURL().startsWith("#");
                if(hashTag) {
                    ds.setColor(Color.parseColor("#0474be"));
                }
            }
        }, start, end, flags);
        // Removes the original span so the range does not keep the URLSpan's own click handling
        // alongside the new one.
        stringBuilder.removeSpan(urlSpan);
    }
    /**
     * Parses the comment's HTML and rewrites each link span with replaceUrlSpan before setting the
     * text.
     */
    protected void setCommentHtml(Comment c, TextView tv, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            replaceUrlSpan(strBuilder,span);
        }
        tv.setText(strBuilder);
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }


}
