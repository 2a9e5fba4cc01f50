/*
 * Builds a bottom sheet of actions for one post and carries out the chosen action on whichever
 * screen opened it. The caller passes the post, the list and the adapters through init, and sets
 * fromswipePostFragment and position directly. onCreateDialog labels the rows from the mine flag
 * and setting 999 and attaches a handler to each row. The delete/report and block handlers each
 * pick one of three paths: remove the item from the shared news list and refresh its adapter,
 * remove a page from the pager adapter, or open PostsActivity and finish the current screen. Every
 * handler dismisses the sheet at the end.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.hmo.bns.MyPostsActivity;
import com.example.hmo.bns.PostsActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * Bottom sheet of actions on one post. Call init before showing it, since the click handlers read
 * the fields it sets and no fields are restored from the saved state: a sheet that the system
 * recreates closes at once.
 */
public class ThreeDots_Post extends DialogFragment {


    /**
     * True when the post belongs to the current user. It turns the first row into delete instead
     * of report and hides the block row.
     */
    private Boolean mine = false;
    /**
     * The News item as it sits in newsList. List-path removals and the report dialog use this
     * object.
     */
    private News content;
    /**
     * The post's content. The block row reads its user, and the pager and dashboard paths wrap it
     * in a new News before deleting it.
     */
    private UserContent post;
    private NewsAdapter adapter;
    private ArrayList<News> newsList;
    /**
     * Starts PostsActivity first and then finishes the calling screen, so Back does not return to
     * the post. If the context is not an Activity, the new screen still opens and the failed cast
     * is swallowed.
     */
    private static void goToDashboard(Context context) {
        try {
            Intent intent = new Intent(context, PostsActivity.class);
            context.startActivity(intent);
            ((Activity) context).finish();

        } catch (Exception e) {
        }
    }
    /**
     * Selects the list path in the handlers. When it is false, fromswipePostFragment chooses
     * between the pager path and the dashboard path.
     */
    private Boolean isfromnewslist = true;
    /**
     * Must run before the sheet is shown, because the labels and handlers read these fields and no
     * other shown code sets them. Only references are stored, so removals act on the caller's own
     * list and adapter.
     */
    public void init(Boolean mine, News news, UserContent post,
                     ArrayList<News> newsList, NewsAdapter adapter,Boolean isfromnewslist,ViewPagerAdapter viewPagerAdapter){
        this.mine = mine;
        this.content = news;
        this.post = post;
        this.newsList = newsList;
        this.adapter = adapter;
        this.isfromnewslist = isfromnewslist;
        this.vpAdapter = viewPagerAdapter;
    }
    public ViewPagerAdapter vpAdapter;
    /**
     * Set directly by the caller, not through init. A value of 1 sends non-list actions to the
     * pager adapter, which removes the page at position. Any other value sends them to the
     * dashboard.
     */
    public int fromswipePostFragment = 0;
    public int position = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) dismiss();
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window defaults and changes only the
        // animation.
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lWindowParams);
        // requestFeature has to come before setContentView, because the platform rejects it once
        // content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_three_dots_post);

        // Full width and content height, anchored to the bottom by the gravity below. The
        // transparent background leaves only the layout's own shape visible.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        View row = dialog.findViewById(R.id.three_dots_row);
        View row2 = dialog.findViewById(R.id.three_dots_row2);
        View row3 = dialog.findViewById(R.id.three_dots_row3);

        View row4 = dialog.findViewById(R.id.three_dots_row4);

        ImageButton iconOpion = (ImageButton) dialog.findViewById(R.id.iconOpion);
        TextView titleOption = (TextView) dialog.findViewById(R.id.titleOption);
        TextView descriptionOption = (TextView) dialog.findViewById(R.id.descriptionOption);
        TextView titleOption2 = (TextView) dialog.findViewById(R.id.titleOption2);
        TextView descriptionOption2 = (TextView) dialog.findViewById(R.id.descriptionOption2);

        ImageButton iconOpion4 = (ImageButton) dialog.findViewById(R.id.iconOpion4);
        TextView titleOption4 = (TextView) dialog.findViewById(R.id.titleOption4);
        TextView descriptionOption4 = (TextView) dialog.findViewById(R.id.descriptionOption4);
        // setting 999: whether posts of all users are shown
        if(Setting.checkSetting(999,getActivity(),false)){
            // When all users' posts are shown, the row offers to hide them, and the reverse when
            // they are hidden. The row4 handler flips the same setting.
            iconOpion4.setImageResource(R.drawable.ic_hide);
            titleOption4.setText(getResources().getString(R.string.hide_all_users_posts));
            descriptionOption4.setText(getResources().getString(R.string.hide_posts_desc));
        }else{
            iconOpion4.setImageResource(R.drawable.ic_eyenews_pop);
            titleOption4.setText(getResources().getString(R.string.show_all_users_post));
            descriptionOption4.setText(getResources().getString(R.string.show_posts_desc));
        }

        // Own posts get delete and no block row. Other users' posts get report plus block.
        if (mine) {

            titleOption.setText(getResources().getString(R.string.deletepost));
            descriptionOption.setText(getResources().getString(R.string.deletepostdesc));
            row2.setVisibility(View.GONE);
        } else {
            titleOption.setText(getResources().getString(R.string.reportpost));
            descriptionOption.setText(getResources().getString(R.string.reportpostdesc));
            row2.setVisibility(View.VISIBLE);
            titleOption2.setText(getResources().getString(R.string.blockthisuser));
            descriptionOption2.setText(getResources().getString(R.string.clicktoblockuser));
        }

        // Whether the action is delete or report, the post is then removed from view in the same
        // way on each path.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isfromnewslist){
                    if (mine) {
                        DAOG2.deletePost(content, getActivity());

                    } else {
                        //report post
                        try {
                            Pop_ReportPostReasons dialog = new Pop_ReportPostReasons();
                            dialog.news = content;
                            dialog.show(getActivity().getFragmentManager(), "");
                        } catch (Exception ex) {
                        }
                    }

                    // List.remove drops the first element equal to content and leaves the list
                    // unchanged if nothing matches.
                    newsList.remove(content);
                    try {
                        // An emptied list asks the host to show its empty state. This works only
                        // when the host is MyPostsActivity; on any other host the failed cast is
                        // swallowed.
                        if (newsList.size() == 0) {
                            ((MyPostsActivity) getActivity()).callErroBlock();
                        }
                    } catch (Exception ex) {
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    if (fromswipePostFragment == 1) {
                        // deletePost takes a News, so the post is wrapped in a new one here.
                        News content2 = new News();
                        content2.setContent(post);
                        if (mine) {
                            DAOG2.deletePost(content2, getActivity());
                            // Only this pager path confirms the deletion with a toast.
                            Tools.showToast(getActivity().getResources().getString(R.string.your_post_has_been_deleted), getActivity());
                        } else {
                            //report post
                            try {
                                Pop_ReportPostReasons dialog = new Pop_ReportPostReasons();
                                dialog.news = content;
                                dialog.show(getActivity().getFragmentManager(), "");
                            } catch (Exception ex) {
                            }
                        }

                        try {
                            // Removes the page at position. A failure is printed and the sheet
                            // still closes.
                            vpAdapter.deletePage(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        News content2 = new News();
                        content2.setContent(post);
                        if (mine) {
                            DAOG2.deletePost(content2, getActivity());
                        } else {
                            //report post
                            try {
                                Pop_ReportPostReasons dialog = new Pop_ReportPostReasons();
                                dialog.news = content;
                                dialog.show(getActivity().getFragmentManager(), "");
                            } catch (Exception ex) {
                            }
                        }
                        // Leaves the post screen for PostsActivity after either action.
                        goToDashboard(getActivity());
                    }
                }
                // Runs on every path, including after goToDashboard has finished the host.
                dialog.dismiss();
            }
        });

        row2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All steps share one try. If reading the user or blocking fails, nothing is
                // removed from view, but the sheet still closes below.
                try {
                    post.getUser().blockUser(getActivity());
                    // Uses the same three paths as the first row, except that the list path does
                    // not check for an emptied list.
                    if (isfromnewslist) {
                        newsList.remove(content);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (fromswipePostFragment == 1) {

                            try {
                                vpAdapter.deletePage(position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Tools.showToast(post.getUser().getName() + " " + getActivity().getResources().
                                    getString(R.string.has_been_blocked), getActivity());
                        } else {
                            goToDashboard(getActivity());
                        }
                    }

                } catch (Exception ex) {
                }

                dialog.dismiss();
            }
        });

        row3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Flips setting 999, using false as the default when it is unset. Turning it off also
        // removes the current post on the list path. Turning it on changes nothing on screen here.
        row4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Setting setting = new Setting();
                setting.setId(999);
                if(Setting.checkSetting(999,getActivity(),false)){
                    setting.updateActive(false,getActivity());
                    if(isfromnewslist){
                        newsList.remove(content);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    setting.updateActive(true,getActivity());
                }

                dialog.dismiss();
            }
        });


        return dialog;

    }

}
