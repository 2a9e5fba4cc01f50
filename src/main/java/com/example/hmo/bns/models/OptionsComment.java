/*
 * Builds the action menu for a comment by comparing the user from User.getUser with the comment's
 * author and with the author of its original comment. A user who wrote the comment gets delete,
 * edit, optional disable-replies and history entries. Any other user, or no user, gets ban, block
 * and history. Hide is added when the user wrote the original comment. Cancel is appended last.
 * All entries go into one static list that each call clears, and any exception is swallowed,
 * returning whatever was added up to that point.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionsComment {


    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;


    private static ArrayList<OptionsComment> optionsComments = new ArrayList<>();



    /**
     * Entries are all built before any is added, so an exception while building leaves the list
     * empty after the clear; this happens, for example, when comment.getUser() returns null, since
     * its name is read for a title. Ids equal type codes: 0 cancel, 1 ban comment, 2 block user, 4
     * delete, 5 hide, 6 disable sub-comments, 7 edit, 8 history.
     */
    public static ArrayList<OptionsComment> getOptionsComment(Comment comment, Context context) {

      try {


          optionsComments.clear();

          OptionsComment cancel = new OptionsComment();
          cancel.setId(0);
          cancel.setIcon(R.drawable.cancel_dialog);
          cancel.setTitle(context.getString(R.string.cancel));
          cancel.setDescription(context.getString(R.string.cancel_bann_description));
          cancel.setType(0);


          OptionsComment deleteComment = new OptionsComment();
          deleteComment.setId(4);
          deleteComment.setIcon(R.drawable.ic_deletecomment);
          deleteComment.setTitle(context.getString(R.string.deletecomment));
          deleteComment.setDescription(context.getString(R.string.deletecommentdesc));
          deleteComment.setType(4);




          OptionsComment discableSubComments = new OptionsComment();
          discableSubComments.setId(6);
          discableSubComments.setIcon(R.drawable.ic_hide);
          discableSubComments.setTitle(context.getString(R.string.disable_sub_comments));
          discableSubComments.setDescription(context.getString(R.string.disablesubcommentsdesc));
          discableSubComments.setType(6);



          OptionsComment hideComment = new OptionsComment();
          hideComment.setId(5);
          hideComment.setIcon(R.drawable.ic_hide);
          hideComment.setTitle(context.getString(R.string.hideComment));
          hideComment.setDescription(context.getString(R.string.hideCommentmessage));
          hideComment.setType(5);




          OptionsComment bannSource = new OptionsComment();
          bannSource.setId(1);
          bannSource.setIcon(R.drawable.btn_action_bann);
          bannSource.setTitle(context.getString(R.string.banthiscomment));
          bannSource.setDescription(context.getString(R.string.clicktoban));
          bannSource.setType(1);





          OptionsComment bannTopic = new OptionsComment();
          bannTopic.setId(2);
          bannTopic.setIcon(R.drawable.btn_action_bann_user);
          bannTopic.setTitle(context.getString(R.string.blockthisuser));
          bannTopic.setDescription(context.getString(R.string.clicktoblockuser));
          bannTopic.setType(2);


          OptionsComment contactuser = new OptionsComment();
          contactuser.setId(3);
          contactuser.setIcon(R.drawable.ic_user_chat);
          contactuser.setTitle(context.getString(R.string.contact) + " " + comment.getUser().getName());
          contactuser.setDescription(context.getString(R.string.desccontact));
          contactuser.setType(3);


          OptionsComment editComment = new OptionsComment();
          editComment.setId(7);
          editComment.setIcon(R.drawable.ic_ic_edit);
          editComment.setTitle(context.getString(R.string.edit_comment));
          editComment.setDescription(context.getString(R.string.edit_comment_desc));
          editComment.setType(7);


          OptionsComment viewHistory = new OptionsComment();
          viewHistory.setId(8);
          viewHistory.setIcon(R.drawable.ic_view);
          viewHistory.setTitle(context.getString(R.string.view_edit_history));
          viewHistory.setDescription(context.getString(R.string.view_edit_history_desc));
          viewHistory.setType(8);


          // A null user skips the author comparisons and takes the last branch.
          User user = User.getUser(context, true);


          if (user != null) {

              // Has its own try so that a missing original comment or author only skips the hide
              // entry instead of ending the whole menu.
              try {

                  if (comment.getOriginalComment().getUser().getEmail().equals(user.getEmail())) {

                      optionsComments.add(hideComment);

                  }


              } catch (Exception e) {

              }


              // Authorship is decided by equal email; a match gives editing entries instead of ban
              // or block.
              if (user.getEmail().equals(comment.getUser().getEmail())) {


                  optionsComments.add(deleteComment);

                  // Disable sub-comments is offered only when getSubcomment() returns 0.
                  if(comment.getSubcomment() == 0) { optionsComments.add(discableSubComments);}
                  optionsComments.add(editComment);

                  if(comment.isHasHistory()){
                      optionsComments.add(viewHistory);
                  }

              } else {

                  // When the author's name is empty, the comment can be reported but no block-user
                  // option is offered.
                  if (comment.getUser().getName().isEmpty()) {

                      optionsComments.add(bannSource);

                  } else {


                      optionsComments.add(bannSource);
                      optionsComments.add(bannTopic);

                      if(comment.isHasHistory()){
                          optionsComments.add(viewHistory);
                      }

                  }


              }


          } else {
              // Without a user, ban and block are both offered and the author's name is not
              // checked.
              optionsComments.add(bannSource);
              optionsComments.add(bannTopic);

              if(comment.isHasHistory()){
                  optionsComments.add(viewHistory);
              }

          }


          // Added after every branch so cancel ends the list; it is missing only when an exception
          // was thrown earlier.
          optionsComments.add(cancel);

      }catch (Exception e){

      }



        // Returns the shared static list itself, which the next call will clear.
        return optionsComments;
    }







    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
