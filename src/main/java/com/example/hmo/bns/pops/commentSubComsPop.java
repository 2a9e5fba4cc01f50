/*
 * Shows one comment on top and its replies beneath it in a full-height dialog. A button flips the
 * reply order by id, and the dialog can scroll to a given reply. Before the dialog is created, the
 * caller must call init and may set news, parentAdapter and pingComment. onCreateDialog binds one
 * CommentAdapter over a single-item list holding the parent and another over subcomments. It then
 * starts loadingSubCommentsTask, which fills subcomments on the main thread after a short pause
 * and may scroll to the reply named by pingComment.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class commentSubComsPop extends DialogFragment {


    private NestedScrollView commentsNestedScrollView;
    public CommentAdapter cmAdapter;
    public CommentAdapter bigcmAdapter;
    public CommentAdapter parentAdapter;
    private RecyclerView cmRecyclerView;
    private RecyclerView BigComment;
    private EditText addCommentTxt;
    private Comment comment;
    public News news;
    /**
     * Direction for the next orderingComments call: true sorts ascending by id, false descending.
     * Each call flips it.
     */
    private boolean ordering = true;

    private ArrayList<Comment> comments = new ArrayList<Comment>();
    private ArrayList<Comment> subcomments = new ArrayList<Comment>();
    /**
     * Id of a reply to scroll to and blink after loading; zero or less means no scrolling.
     */
    public int pingComment = 0;


    private View loading;

    private View invert;


    /**
     * Returns the 1-based index of the reply with this id, or size plus one when none matches.
     * With reply ids 10, 12, 15, id 12 gives 2 and id 20 gives 4, so the result is never below 1.
     */
    private int getCommentPosition(int id) {

        int test = 1;

        for(Comment comment: subcomments) {

            if(comment.getId() == id) {
                return test;
            }

            test++;
        }

        return test;
    }




    /**
     * Must run before onCreateDialog, which reads both values when building the adapters.
     */
    public void init(Comment comment, EditText addCommentTxt) {
        this.comment = comment;
        this.addCommentTxt = addCommentTxt;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_comment_sub_coms);
        // Set dialog size
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Remove default dialog background and apply transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        this.commentsNestedScrollView = (NestedScrollView) dialog.findViewById(R.id.commentsNestedScrollView);
        this.BigComment = (RecyclerView) dialog.findViewById(R.id.BigComment);
        this.loading = dialog.findViewById(R.id.loading);
        try {
            this.invert = dialog.findViewById(R.id.invert);

            try {
                // Hides the invert button when there are fewer than two replies to reorder, or
                // when reading them throws.
                if (comment.getSubComments().size() < 2) {
                    invert.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                invert.setVisibility(View.GONE);
            }


            // On a fresh instance subcomments is still empty here. This call sorts nothing but
            // flips ordering to false, so the first invert tap sorts descending by id.
            orderingComments();



            // The top list holds only the parent comment. Apart from its list, its adapter differs
            // from the reply adapter only in the ninth argument.
            comments.add(comment);
            //show the top comment here

            try {
                StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, 1);
                BigComment.setLayoutManager(mLayoutManager);
                bigcmAdapter = new CommentAdapter(comments, getActivity(), addCommentTxt, true, dialog, parentAdapter, commentSubComsPop.this, false, true, news);
                BigComment.setAdapter(bigcmAdapter);
            } catch (Exception e) {
                dismiss();
            }


            // execute runs onPreExecute at once, which clears subcomments. The reply adapter is
            // bound just below, before onPostExecute can run on this main thread, so cmAdapter
            // exists when the replies are added.
            new loadingSubCommentsTask().execute();

            try {
                cmRecyclerView = (RecyclerView) dialog.findViewById(R.id.commentsList);
                StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, 1);
                cmRecyclerView.setLayoutManager(mLayoutManager);
                cmAdapter = new CommentAdapter(subcomments, getActivity(), addCommentTxt, true, dialog, parentAdapter, commentSubComsPop.this, false, false, news);
                cmRecyclerView.setAdapter(cmAdapter);
            } catch (Exception e) {
                dismiss();
            }


            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            invert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //invert the comments here

                    loading.setVisibility(View.VISIBLE);
                    // Sorts in place and flips the direction, so repeated taps alternate between
                    // descending and ascending order by id.
                    orderingComments();
                    cmAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {

        }




        return dialog;
    }


    /**
     * The comparator subtracts the two ids and casts the difference to int. An exception during
     * sorting is ignored, but ordering still flips.
     */
    private void orderingComments() {
        try {
            if (ordering) {
                Collections.sort(subcomments, new Comparator<Comment>() {
                    @Override
                    public int compare(Comment account2, Comment account1) {
                        return (int) (account2.getId() - account1.getId());
                    }
                });
            } else {
                Collections.sort(subcomments, new Comparator<Comment>() {
                    @Override
                    public int compare(Comment account2, Comment account1) {
                        return (int) (account1.getId() - account2.getId());
                    }
                });
            }
        } catch (Exception e) {

        }

        ordering = !ordering;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        // Replaces the animation style set in onCreateDialog once the dialog has started.
        window.setWindowAnimations(R.style.subCommentDialogNoAnimation);
    }



    private class loadingSubCommentsTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Only delays; the replies are already held by the parent comment and are copied
                // in onPostExecute.
                Thread.sleep(500);
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            try {
                // Copied in the order getSubComments returns them; no sort is applied after
                // loading.
                subcomments.addAll(comment.getSubComments());
                cmAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }

            loading.setVisibility(View.GONE);


            try {
                // Scrolls only when a target id was given and the parent has replies. The scroll
                // is posted so it runs after the list has laid out the new rows.
                if(pingComment > 0 && comment.getSubComments().size() > 0) {
                    int pos = getCommentPosition(pingComment);
                    if (pos > 0) {
                        cmRecyclerView.post(() -> {
                            scrollToSubComment(pos);
                        });
                    }
                }
            } catch (Exception e) {

            }

        }

        private void scrollToSubComment(int pos) {
            try {
                // Child index pos - 1 turns the 1-based position into a 0-based one. That child's
                // offset plus the list's own y gives the target inside the nested scroll view.
                // With no child at that index, the exception is caught and nothing scrolls.
                float y = (cmRecyclerView.getY() + cmRecyclerView.getChildAt(pos -1).getY());
                commentsNestedScrollView.smoothScrollTo(0, (int) y);
                cmAdapter.blinkRow(pos -1);
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            subcomments.clear();
        }


    }


}
