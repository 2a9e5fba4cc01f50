/*
 * Shows the actions available on one comment as rows in a dialog list and runs the action a row
 * stands for when it is tapped. Each row is bound from an OptionsComment, but the rows with ids 2,
 * 5 and 6 replace their text and icon from the comment's current state, so they offer the opposite
 * of that state. A tap switches on the option id. Some cases change the comment or its author
 * through DAOG2 or the user object and then refresh both comment adapters given to the
 * constructor. Others open another dialog or the messaging screen. When the switch completes, the
 * options dialog is dismissed.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MessagingActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.VideoActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionsComment;
import com.example.hmo.bns.pops.alertComment;
import com.example.hmo.bns.pops.popReportReason;
import com.example.hmo.bns.pops.pop_edit_comment;
import com.example.hmo.bns.pops.pop_history_comment;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * One instance serves a single comment: every row reads and changes the same comment, list and
 * adapters stored here.
 */
public class OptionCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //attributes
    private ArrayList<OptionsComment> mDataset;
    private Context context;
    private Comment comment;
    private DialogFragment dialogFragment;
    private CommentAdapter adaper;
    private ArrayList<Comment> commentlist;
    private  int mtype;
    private News news;
    private CommentAdapter parentAdapter;
    private DialogFragment parentdialog; //used to close the dialog option comment
    /**
     * Set in case 6 of the click handler; nothing else in this class reads it.
     */
    private Boolean isdisablesubcomment;
    /**
     * Only stores its arguments. dia is the options dialog that every click closes. dialogparent
     * is closed only when a delete empties cmList. ad and adpreplay are both refreshed after state
     * changes.
     */
    public OptionCommentAdapter(ArrayList<OptionsComment> myDataset, Context context, DialogFragment dia
            , Comment comment, CommentAdapter ad, ArrayList<Comment> cmList, int type, CommentAdapter adpreplay
    , DialogFragment dialogparent, Boolean isdisablesubcomments, News newsobject) {
        this.mDataset = myDataset;
        this.context = context;
        this.comment = comment;
        this.dialogFragment = dia;
        this.adaper = ad;
        this.commentlist = cmList;
        this.mtype = type;
        this.parentAdapter = adpreplay;
        this.parentdialog = dialogparent;
        this.isdisablesubcomment = isdisablesubcomments;
        this.news = newsobject;
    }

    /**
     * The option's type is returned as the view type, but onCreateViewHolder ignores it, so every
     * row uses the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
         // Any exception while binding is swallowed, so a row that fails stays partly bound
         // instead of crashing the list.
         try {
            final OptionsComment option = mDataset.get(position);
             if (holder != null) {

                     // This cast holds because onCreateViewHolder builds only myViewHolder
                     // instances.
                     final myViewHolder viewholder = (myViewHolder) holder;
                     final View cview = viewholder.cview;
                     final ImageButton iconOption = viewholder.iconOption;
                     final TextView titleOption = viewholder.titleOption;
                     final TextView descriptionOption = viewholder.descriptionOption;

                     // These defaults from the option are overwritten below for ids 2, 5 and 6.
                     iconOption.setImageResource(option.getIcon());
                     titleOption.setText(option.getTitle());
                     descriptionOption.setText(option.getDescription());

                 //Set block the user text
                 if(option.getId() == 2)
                 {
                     // If the author is not blocked, the row offers blocking. Otherwise it offers
                     // unblocking, which mirrors the toggle in case 2 of the click handler.
                     if(!this.comment.getUser().isUserBlocked(this.context))
                     {
                         titleOption.setText(this.context.getResources().getString(R.string.blockthisuser));
                         descriptionOption.setText(this.context.getResources().getString(R.string.clicktoblockuser));
                         iconOption.setImageResource(R.drawable.btn_action_bann_user);
                     }
                     else
                     {
                         titleOption.setText(this.context.getResources().getString(R.string.unblockthisuser));
                         descriptionOption.setText(this.context.getResources().getString(R.string.clicktounblockuser));
                         iconOption.setImageResource(R.drawable.btn_action_bann_unblockuser);
                     }
                 }
                 //set hide text
                 if(option.getId() == 5)
                 {

                     // A hidden comment gets the display action, and a visible one gets the hide
                     // action, matching the toggle in case 5.
                     if(this.comment.getHideComment())
                     {
                         titleOption.setText(this.context.getResources().getString(R.string.displaythiscomment));
                         descriptionOption.setText(this.context.getResources().getString(R.string.clicktodisplay));
                         iconOption.setImageResource(R.drawable.ic_display);
                     }
                     else
                     {
                         titleOption.setText(this.context.getResources().getString(R.string.hideComment));
                         descriptionOption.setText(this.context.getResources().getString(R.string.hideCommentmessage));
                         iconOption.setImageResource(R.drawable.ic_hide);
                     }

                 }
                //set disable or enable all the sub comments actions
                 if(option.getId() == 6)
                 {

                     // Rows with disabled sub-comments offer to display them again. Otherwise they
                     // offer to disable them, matching case 6.
                     if(this.comment.getDisablesubcomments())
                     {
                         titleOption.setText(this.context.getResources().getString(R.string.displaysubcomments));
                         descriptionOption.setText(this.context.getResources().getString(R.string.displaysubcommentsdesc));
                         iconOption.setImageResource(R.drawable.ic_display);
                     }
                     else
                     {
                         titleOption.setText(this.context.getResources().getString(R.string.disable_sub_comments));
                         descriptionOption.setText(this.context.getResources().getString(R.string.disablesubcommentsdesc));
                         iconOption.setImageResource(R.drawable.ic_hide);
                     }

                 }

                 // The listener captures this position's option. It is set again on every bind, so
                 // a recycled row view acts on its current option.
                 cview.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         switch (option.getId()) {
                             case 0:
                                 // Closing is all this case does. The dismiss after the switch
                                 // runs as well.
                                 dialogFragment.dismiss();
                                 break;
                             case 1:
                                 // Type 1 is passed to the report dialog together with the
                                 // comment. This case has no try, so context must be an Activity
                                 // for the cast.
                                 popReportReason pop = new popReportReason();
                                 pop.comment = comment;
                                 pop.type = 1;
                                 pop.show(((Activity) context).getFragmentManager(), "");
                                 break;

                             case 2: //block the user
                                 try
                                 {
                                     // Toggles the author's blocked state, reading it again at
                                     // click time instead of trusting the bound text.
                                     if(comment.getUser().isUserBlocked(context))
                                     {
                                         comment.getUser().unblockUser(context);
                                     }
                                     else
                                     {
                                         comment.getUser().blockUser(context);
                                     }
                                     // Assumes the options dialog is an alertComment so its block
                                     // texts can be refreshed. If that cast throws, the catch also
                                     // skips the adapter refresh that follows.
                                     alertComment alc = ((alertComment)dialogFragment);
                                     alc.refreshBlockUserTexts();
                                     adaper.notifyDataSetChanged();
                                 }
                                 catch (Exception ex)
                                 {

                                 }
                                 break;
                             case 3: //new message
                                 try
                                 {
                                     Intent intent = new Intent(context, MessagingActivity.class);
                                     // The comment's author is passed to the messaging screen
                                     // under the extra key "user".
                                     intent.putExtra("user", comment.getUser());
                                     context.startActivity(intent);
                                     dialogFragment.dismiss();
                                 }
                                 catch (Exception ex)
                                 {
                                 }
                                 break;
                             case 4: //delete comment
                                 try
                                 {
                                     // The toast is shown before the delete call runs, so it
                                     // appears even if deletemycomment throws.
                                     Tools.showToast(context.getResources().getString(R.string.commenthasbeendeleted),context);
                                     DAOG2.deletemycomment(comment,context);
                                     // ArrayList.remove(Object) drops the first element equal to
                                     // the comment. If no element matches, the list is left
                                     // unchanged.
                                     commentlist.remove(comment);
                                     try
                                     {
                                         // The header count goes to the screen type chosen by
                                         // news.isVideo(). A failed cast or a null news is
                                         // swallowed, so the list refresh below still runs.
                                         if(news.isVideo())
                                         {
                                             ((VideoActivity) context).refreshBlockCommentsHeader(commentlist.size());
                                         }
                                         else
                                         {
                                             ((ReadNewsActivity) context).refreshBlockCommentsHeader(commentlist.size());
                                         }
                                     }
                                     catch (Exception er)
                                     {

                                     }

                                     // Both the adapter that owns this comment list and the parent
                                     // adapter are redrawn.
                                     adaper.notifyDataSetChanged();
                                     parentAdapter.notifyDataSetChanged();
                                     // For example, deleting the only comment in a one-item list
                                     // leaves size 0, so the parent dialog is closed as well.
                                     if(commentlist.size() == 0)
                                     {
                                         parentdialog.dismiss();
                                     }
                                     dialogFragment.dismiss();

                                 }
                                 catch (Exception ex)
                                 {
                                 }

                                 break;
                             case 5: //hide comment
                                 try
                                 {
                                     // A hidden comment is sent with flag 0 and a visible one with
                                     // flag 1. The matching toast is shown first.
                                     if(comment.getHideComment())
                                     {
                                         Tools.showToast(context.getResources().getString(R.string.commentunhiddensuccess),context);
                                         DAOG2.hidecomment(context, comment, 0);
                                     }
                                     else
                                     {
                                         Tools.showToast(context.getResources().getString(R.string.commenthiddensuccess),context);
                                         DAOG2.hidecomment(context, comment, 1);
                                     }

                                     // The local flag is flipped after the DAOG2 call, so the next
                                     // bind of row 5 shows the opposite action.
                                     comment.setHideComment(!comment.getHideComment());
                                    adaper.notifyDataSetChanged();
                                     parentAdapter.notifyDataSetChanged();
                                     dialogFragment.dismiss();

                                 }
                                 catch (Exception ex)
                                 {
                                 }

                                 break;
                             case 6: //disable all sub comments
                                 try
                                 {

                                  // Follows the same toggle pattern as case 5: currently disabled
                                  // sends 0, otherwise 1. The field isdisablesubcomment is set in
                                  // each branch.
                                  if(comment.getDisablesubcomments())
                                  {
                                   DAOG2.disableSubComs(context, comment,0);
                                   isdisablesubcomment = true;
                                  }
                                  else
                                  {
                                   DAOG2.disableSubComs(context, comment,1);
                                   isdisablesubcomment = false;
                                  }
                                  // The local state is flipped only if disableSubComs did not
                                  // throw. On failure the adapters are not refreshed and the
                                  // dialog stays open until the dismiss after the switch.
                                  comment.setDisablesubcomments(!comment.getDisablesubcomments());
                                 adaper.notifyDataSetChanged();
                                  parentAdapter.notifyDataSetChanged();
                                 dialogFragment.dismiss();

                                 }
                                 catch (Exception ex)
                                 {
                                     // This is the only case whose failure is logged; the others
                                     // are silently ignored.
                                     ex.printStackTrace();
                                 }

                                 break;
                             case 7: //edit comment
                                 try
                                 {
                                     // The edit dialog receives the comment and the comment
                                     // adapter through its public fields before it is shown.
                                     pop_edit_comment editcomm_act = new pop_edit_comment();
                                     editcomm_act.comment = comment;
                                     editcomm_act.cmAdapter = adaper;
                                     editcomm_act.show(((Activity) context).getFragmentManager(), "");
                                 }
                                 catch (Exception ex)
                                 {

                                 }
                                 break;
                             case 8: //View history comment
                                 try
                                 {
                                     // The history dialog needs only the comment.
                                     pop_history_comment historyact = new pop_history_comment();
                                     historyact.comment = comment;
                                     historyact.show(((Activity) context).getFragmentManager(), "");
                                 }
                                 catch (Exception ex)
                                 {

                                 }
                                 break;
                             default:
                                 break;
                         }
                         // This runs after every case that returns normally, including the cases
                         // that already dismissed the dialog.
                         dialogFragment.dismiss();
                     }
                 });

             }
        } catch (Exception ex){

        }
    }


    /**
     * One row layout is inflated whatever the view type, and it is not yet attached to the parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optionscomment, parent, false);

        myViewHolder vh = new myViewHolder(v);
        return vh;

    }

    /**
     * Caches the row's views. R.id.bannsource is the view that receives the click listener.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public ImageButton iconOption;
        public TextView titleOption;
        public TextView descriptionOption;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.bannsource);
            iconOption = (ImageButton) v.findViewById(R.id.iconOpion);
            titleOption = (TextView) v.findViewById(R.id.titleOption);
            descriptionOption = (TextView) v.findViewById(R.id.descriptionOption);

        }
    }

}
