/*
 * Shows one post comment at the top of a full-screen dialog with its sub-comments listed below it.
 * The list can flip between ascending and descending id order, and it can scroll to and blink one
 * sub-comment. Callers must call init with the comment and the reply field before the dialog is
 * created. A task waits 500 ms and then copies the comment's sub-comments into Subcomments, the
 * list behind cmAdapter. Only after that copy does the optional jump to pingComment happen.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.PostCommentAdapter;
import com.example.hmo.bns.models.PostComment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PostcommentSubComsPop extends DialogFragment {
    private NestedScrollView  commentsNestedScrollView;
    private RecyclerView cmRecyclerView , BigComment;
    /**
     * parentAdapter is passed unchanged into both adapters built here.
     */
    public PostCommentAdapter bigcmAdapter , cmAdapter , parentAdapter;
    /**
     * Id of a sub-comment to scroll to and blink after loading; 0 or less turns this off.
     */
    public  int pingComment = 0;
    private PostComment comment;
    private ProgressBar loading;
    private EditText addCommentTxt;
    /**
     * Order the next orderingComments call applies: true means ascending ids, false descending.
     */
    private boolean ordering = true;
    private View invert ;
    /**
     * Holds only the parent comment, as the data for the single-row BigComment list.
     */
    private ArrayList<PostComment> comments = new ArrayList<>();
    private ArrayList<PostComment> Subcomments = new ArrayList<>();

    /**
     * Returns the 1-based position of id in comment.getSubComments(). For ids [7, 9, 12], id 9
     * gives 2. An id that is not found gives size + 1 (here 4), and a failing lookup gives 1. The
     * position follows the comment's own order, not the current order of Subcomments.
     */
    private int getCommentPosition (int id){
        int i = 1;
        try{
            for (PostComment cm : comment.getSubComments()) {
                if(cm.getId() == id)
                    return  i;
                i++;
            }
        }catch (Exception ignored){}
        return  i;
    }
    /**
     * Must run before onCreateDialog, which reads both values.
     */
    public void init(PostComment comment, EditText addCommentTxt) {
         this.comment =comment;
         this.addCommentTxt = addCommentTxt;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Full-screen flag hides the status bar while the dialog is shown.
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_comment_sub_coms);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        commentsNestedScrollView = (NestedScrollView) dialog.findViewById(R.id.commentsNestedScrollView);

        try{
            invert = (View) dialog.findViewById(R.id.invert);

            try{
                // The order toggle only makes sense with two or more sub-comments. It is also
                // hidden when the sub-comment list cannot be read.
                if(comment.getSubComments().size() < 2)
                    invert.setVisibility(View.GONE);
            }catch (Exception e){
                invert.setVisibility(View.GONE);
            }

            // Subcomments is still empty here, so this call sorts nothing and only flips ordering
            // to false. The first tap on invert therefore sorts by descending id, and each later
            // tap alternates.
            orderingComments();

            loading = (ProgressBar) dialog.findViewById(R.id.loading);
            // The task's result step runs later on the main thread, after this method has created
            // cmAdapter, which it relies on.
            new loadingSubCommentsTask().execute();

            try{
                comments.add(comment);

                BigComment = (RecyclerView) dialog.findViewById(R.id.BigComment);
                RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
                BigComment.setLayoutManager(mLayoutManager);
                bigcmAdapter = new PostCommentAdapter(comments, getActivity(), addCommentTxt, true, dialog,parentAdapter, this, true);
                BigComment.setAdapter(bigcmAdapter);
            }catch (Exception e){dismiss();}

            try{
                cmRecyclerView = (RecyclerView) dialog.findViewById(R.id.commentsList);
                RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
                cmRecyclerView.setLayoutManager(mLayoutManager);
                cmAdapter = new PostCommentAdapter(Subcomments, getActivity(), addCommentTxt, true, dialog,parentAdapter, this, true);
                cmRecyclerView.setAdapter(cmAdapter);
            }catch (Exception e){dismiss();}

            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Re-sorts Subcomments in place and redraws the list.
            invert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderingComments();
                    cmAdapter.notifyDataSetChanged();
                }
            });
        }catch (Exception ignored){}
        return dialog;
    }

    /**
     * Sorts Subcomments by id in the direction given by ordering, then flips ordering for the next
     * call.
     */
    private void orderingComments(){
        try{
            if (ordering) {
                Collections.sort(Subcomments, new Comparator<PostComment>() {
                    @Override
                    public int compare(PostComment s1, PostComment s2) {
                        return s1.getId() - s2.getId();
                    }
                });
            } else {
                Collections.sort(Subcomments, new Comparator<PostComment>() {
                    @Override
                    public int compare(PostComment s1, PostComment s2) {
                        return s2.getId() - s1.getId();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        ordering = !ordering;
    }

    /**
     * Shows the spinner, waits half a second off the main thread, then fills and refreshes the
     * sub-comment list on the main thread.
     */
    private class loadingSubCommentsTask extends AsyncTask<String,Integer,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(500);
            }catch (Exception ignored){}
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid2) {
            super.onPostExecute(aVoid2);
            try{
                // Copies the sub-comments in the comment's own order; if reading them fails, the
                // list stays empty.
                Subcomments.addAll(comment.getSubComments());
            }catch(Exception ignored){}

            cmAdapter.notifyDataSetChanged();

            try {
                if(pingComment > 0 && Subcomments.size() > 0 ){
                    int position = getCommentPosition(pingComment);
                    if(position > 0){
                        // Posted so the scroll runs after the list has laid out the rows added by
                        // notifyDataSetChanged.
                        cmRecyclerView.post(() -> scrollToComment(position));
                    }
                }
            }catch (Exception ignored){}

            loading.setVisibility(View.GONE);
        }
        /**
         * Takes a 1-based position and uses position - 1 as the child and row index.
         */
        private void scrollToComment(int position){
            try{
                 // The target offset is the list's top inside the scroll container plus the row's
                 // top inside the list. For example, a list at 300 px with the row at 150 px
                 // scrolls to 450 px.
                 float y = cmRecyclerView.getY() +cmRecyclerView.getChildAt(position - 1).getY();
                commentsNestedScrollView.smoothScrollTo(0, (int)y);
                cmAdapter.blinkRow(position - 1);
            }catch (Exception ignored){}
        }
    }
}
