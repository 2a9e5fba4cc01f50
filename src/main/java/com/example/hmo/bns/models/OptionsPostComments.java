/*
 * Builds the list of actions offered for a single post comment, choosing which ones appear from
 * who is signed in, who wrote the comment and who wrote its parent. getOptionsComment creates one
 * entry for each possible action. It then adds a subset of them to a shared static list in display
 * order, with cancel appended last. Each entry carries an id equal to its type, an icon resource,
 * and a localized title and description read through the given Context.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionsPostComments {
    /**
     * Shared by every call: getOptionsComment clears and refills this same list and returns it, so
     * a list returned earlier also changes when the method runs again.
     */
    private static ArrayList<OptionsPostComments> optionsComments=new ArrayList<>();
    
    private int id=0;
    private int icon=0;
    private String title="";
    private String description="";
    private int type=0;

    /**
     * The order depends on the viewer. A signed-in author of a reply (subcomment not 0) that has
     * edit history gets delete, edit, view history and cancel. When no user is signed in, the list
     * is ban, block user, view history if there is any, and cancel.
     */
    public static ArrayList<OptionsPostComments> getOptionsComment(PostComment pc, Context context){
        try{
            // Cleared first so entries from the previous call never carry over.
            optionsComments.clear();

            OptionsPostComments cancel=new OptionsPostComments();
            cancel.setId(0);
            cancel.setIcon(R.drawable.cancel_dialog);
            cancel.setTitle(context.getString(R.string.cancel));
            cancel.setDescription(context.getString(R.string.cancel_bann_description));
            cancel.setType(0);

            OptionsPostComments deletec=new OptionsPostComments();
            deletec.setId(4);
            deletec.setIcon(R.drawable.ic_deletecomment);
            deletec.setTitle(context.getString(R.string.deletecomment));
            deletec.setDescription(context.getString(R.string.deletecommentdesc));
            deletec.setType(4);

            OptionsPostComments hideComment=new OptionsPostComments();
            hideComment.setId(5);
            hideComment.setIcon(R.drawable.ic_hide);
            hideComment.setTitle(context.getString(R.string.hideComment));
            hideComment.setDescription(context.getString(R.string.hideCommentmessage));
            hideComment.setType(5);

            OptionsPostComments hideSubComment=new OptionsPostComments();
            hideSubComment.setId(6);
            hideSubComment.setIcon(R.drawable.ic_hide);
            hideSubComment.setTitle(context.getString(R.string.disable_sub_comments));
            hideSubComment.setDescription(context.getString(R.string.disablesubcommentsdesc));
            hideSubComment.setType(6);

            OptionsPostComments bann=new OptionsPostComments();
            bann.setId(1);
            bann.setIcon(R.drawable.btn_action_bann);
            bann.setTitle(context.getString(R.string.banthiscomment));
            bann.setDescription(context.getString(R.string.clicktoban));
            bann.setType(1);

            OptionsPostComments blockuser=new OptionsPostComments();
            blockuser.setId(2);
            blockuser.setIcon(R.drawable.btn_action_bann_user);
            blockuser.setTitle(context.getString(R.string.blockthisuser));
            blockuser.setDescription(context.getString(R.string.clicktoblockuser));
            blockuser.setType(2);

            OptionsPostComments Contact=new OptionsPostComments();
            Contact.setId(3);
            Contact.setIcon(R.drawable.ic_user_chat);
            // Reads the comment author's name. If pc has no user, the exception lands in the outer
            // catch before anything is added, and the method returns an empty list.
            Contact.setTitle(context.getString(R.string.contact)+" "+pc.getUser().getName());
            Contact.setDescription(context.getString(R.string.desccontact));
            Contact.setType(3);


            OptionsPostComments editComment=new OptionsPostComments();
            editComment.setId(7);
            editComment.setIcon(R.drawable.ic_ic_edit);
            editComment.setTitle(context.getString(R.string.edit_comment));
            editComment.setDescription(context.getString(R.string.edit_comment_desc));
            editComment.setType(7);

            OptionsPostComments viewHistory=new OptionsPostComments();
            viewHistory.setId(8);
            viewHistory.setIcon(R.drawable.ic_view);
            viewHistory.setTitle(context.getString(R.string.view_edit_history));
            viewHistory.setDescription(context.getString(R.string.view_edit_history_desc));
            viewHistory.setType(8);

            // A null user means no one is signed in, which leads to the final else branch.
            User user=User.getUser(context,true);
            if(user != null){
                // If there is no parent comment, or its user or email is missing, the hide option
                // is skipped silently and the rest of the menu is still built.
                try{
                    // Hiding is offered only when the viewer wrote the parent comment, so it can
                    // appear together with either branch below.
                    if(pc.getOriginalComment().getUser().getEmail().equals(user.getEmail())){
                        optionsComments.add(hideComment);
                    }
                }catch (Exception e){

                }


                if(user.getEmail().equals(pc.getUser().getEmail())){
                    optionsComments.add(deletec);
                    // Disabling replies is offered only on a top-level comment, where subcomment
                    // is 0.
                    if(pc.getSubcomment()==0)
                        optionsComments.add(hideSubComment);
                    optionsComments.add(editComment);

                    if(pc.isHasHistory()){
                        optionsComments.add(viewHistory);
                    }
                }else{
                    // An author with an empty name gets only the ban entry, with no block or
                    // history entries.
                    if(pc.getUser().getName().isEmpty()){
                        optionsComments.add(bann);
                    }else{
                        optionsComments.add(bann);
                        optionsComments.add(blockuser);
                        if(pc.isHasHistory()){
                            optionsComments.add(viewHistory);
                        }
                    }
                }

            }else{
                optionsComments.add(bann);
                optionsComments.add(blockuser);
                if(pc.isHasHistory()){
                    optionsComments.add(viewHistory);
                }
            }

            // Cancel is the last entry whenever building finishes without an exception.
            optionsComments.add(cancel);

        }catch (Exception e){

        }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
