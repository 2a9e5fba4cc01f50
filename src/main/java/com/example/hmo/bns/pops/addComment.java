/*
 * Shows the comments of one news item in a bottom sheet and lets the user like it, share it and
 * post a new comment. The caller sets news, and optionally hideSubComments, before showing.
 * onCreateDialog binds the views, shows the stored like state and starts loadingCommentTask, which
 * fetches the comments into news and only then builds the list and its adapter. Liking, sharing
 * and posting each call DAOG2, update news or the local database, and repaint the views
 * themselves. A new comment appears by being appended to the comment list of news, the same list
 * the adapter was built with, and then notifying the adapter.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Learner;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;

public class addComment extends DialogFragment {

    private View closeKey;
    private RecyclerView cmRecyclerView;
    private CommentAdapter cmAdapter;
    /**
     * Set by the caller before showing. Every handler and the loader read and change this object.
     */
    public News news = new News();
    /**
     * Passed unchanged to the CommentAdapter.
     */
    public boolean hideSubComments = false;
    private EditText addCommentTxt;
    private ImageButton sendBdn,btnlike,likeBdn,shareBdn,icback;
    private TextView likecount,likes;
    private ProgressBar loading;
    private RelativeLayout rootparent;
    private User user;
    private RelativeLayout scrolzonecomments,zonenocomment;
    private ImageView userPhoto;
    /**
     * Only the first share through this instance is reported to the server. Later shares only open
     * the chooser.
     */
    private Boolean shared = false;

    private static DialogFragment dialogFragment;
    /**
     * Keeps one fragment for the life of the process and returns it on every call, so its fields
     * keep the values from earlier uses. Callers cast the result to reach news.
     */
    public static DialogFragment getInstance(){
        if (dialogFragment == null) {
            dialogFragment = new addComment();
        }
        return dialogFragment;
    }


    private final void focusOnView() {
    }

    /**
     * Called on text length, not on keyboard events. The send button replaces like and share only
     * while the box holds two or more characters.
     */
    private void keyboardOpened(){
        sendBdn.setVisibility(View.VISIBLE);
        likeBdn.setVisibility(View.GONE);
        shareBdn.setVisibility(View.GONE);
    }
    private void keyboardClosed(){
        sendBdn.setVisibility(View.GONE);
        likeBdn.setVisibility(View.VISIBLE);
        shareBdn.setVisibility(View.VISIBLE);
    }
    private void newsNotLiked(){
        likeBdn.setImageResource(R.drawable.ic_like);
        btnlike.setImageResource(R.drawable.ic_like);
    }

    private void newsLiked(){
        likeBdn.setImageResource(R.drawable.like_blue);
        btnlike.setImageResource(R.drawable.like_blue);
    }
    /**
     * Updates the in-memory count, stores the like locally under type 1, sends it to the server,
     * repaints both icons and records engagement 2. The count shown is read back from news, not
     * from a server reply.
     */
    private void likeNews(){
        news.likeNews();
        news.DbLikeNews(getActivity(),1);
        DAOG2.likeNews(1, news.getId(),getActivity());
        newsLiked();
        likecount.setText(news.getLikes()+"");
        Learner.engage(getActivity(), news, 2);
    }
    /**
     * Mirrors likeNews but records no engagement.
     */
    private void unlikeNews(){
        news.unLikeNews();
        DAOG2.unlikeNews(1,news.getId(),getActivity());
        news.DbDisLikeNews(getActivity());
        newsNotLiked();
        likecount.setText(news.getLikes()+"");
    }

    /**
     * The like stored in the local database decides the toggle, not the icon or the in-memory
     * count.
     */
    public void newsLikeClick(){
        if(news.DbIsNewsLiked(getActivity(),1)){
            unlikeNews();
        }else{
            likeNews();
        }
    }
    /**
     * Sends the text to the server first, then builds a local Comment so it shows without a
     * reload. The whole body shares one try, so any failure leaves the text in the box and skips
     * the remaining steps.
     */
    public void addComment(){
        try {
            DAOG2.addComment(addCommentTxt.getText().toString(), news, getActivity(), null, 0, 0, null, null, 0);
            Learner.engage(getActivity(), news, 3); //engage
            // Seconds since the epoch as text, because the integer division happens before
            // concatenation: 1234567 ms gives "1234".
            String val = System.currentTimeMillis() / 1000L + "";
            Comment comment = new Comment();
            // The local copy has id 0 and no votes, since the result of the DAOG2 call is not
            // read.
            comment.setId(0);
            comment.setLikecomment(0);
            comment.setDislikecomment(0);
            comment.setComment(addCommentTxt.getText().toString());
            comment.setAgo(val);

            User user = new User();
            // Copies the name, gender flag and photo of the current user. If that lookup fails,
            // the comment keeps a blank User and posting continues.
            try{
                user.setName(User.getUser(getActivity(),true).getName());
                user.setWoman(User.getUser(getActivity(),true).isWoman());
                user.setPhoto(User.getUser(getActivity(),true).getPhoto());
            }catch (Exception ex){

            }
            comment.setUser(user);
            // Only non-empty text is appended to the comment list of news, the list the adapter
            // was built with.
            if(!comment.getComment().isEmpty()){
                news.getComments().add(comment);
            }

            // Both stay null until loadingCommentTask finishes, and until then the comment is only
            // added to news. Clearing the pool discards cached row views before the refresh.
            if (cmRecyclerView != null && cmAdapter != null) {
                cmRecyclerView.getRecycledViewPool().clear();
                cmAdapter.notifyDataSetChanged();
            }
            // Clearing the text also fires onTextChanged with length 0, which already hides the
            // send button. keyboardClosed below does the same explicitly.
            addCommentTxt.setText("");
            keyboardClosed();
            focusOnView();
            zonenocomment.setVisibility(View.GONE);

        }catch (Exception ex){
        }
    }
    /**
     * If nothing in the dialog has focus, getCurrentFocus returns null and the exception is
     * swallowed, so the call does nothing.
     */
    public void hideKeyboard(){
        try{
            InputMethodManager inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception ex){

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lWindowParams);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_add_comment);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, keeping the input row above
        // it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Read once here. The loader later uses it to show the user's photo.
        user = User.getUser(getActivity(),true);
        btnlike = (ImageButton)dialog.findViewById(R.id.btnlike);
        rootparent = (RelativeLayout)dialog.findViewById(R.id.rootparent);
        icback = (ImageButton)dialog.findViewById(R.id.icback);
        // likes and likecount are both bound to R.id.tlike, so the count set here and the one set
        // after a like go to the same view.
        likes = (TextView)dialog.findViewById(R.id.tlike);
        addCommentTxt = (EditText) dialog.findViewById(R.id.addCommentTxt);
        sendBdn = (ImageButton)dialog.findViewById(R.id.sendBdn);
        likeBdn = (ImageButton)dialog.findViewById(R.id.likeBdn);
        btnlike = (ImageButton)dialog.findViewById(R.id.btnlike);
        shareBdn = (ImageButton)dialog.findViewById(R.id.shareBdn);
        likecount = (TextView)dialog.findViewById(R.id.tlike);
        loading = (ProgressBar)dialog.findViewById(R.id.loading);
        scrolzonecomments = (RelativeLayout)dialog.findViewById(R.id.zonescroll);
        zonenocomment = (RelativeLayout)dialog.findViewById(R.id.zonenocomment);
        userPhoto = (ImageView)dialog.findViewById(R.id.userPhoto);
        rootparent = (RelativeLayout)dialog.findViewById(R.id.rootparent);
        scrolzonecomments.setScrollbarFadingEnabled(false);
        try{
            int likedivide = news.getLikes();
            likes.setText(likedivide+"");
            // Only the liked icon is set here. Otherwise the icons from the layout stay.
            if(news.DbIsNewsLiked(getActivity(),1)){
                newsLiked();
            }
        }catch (Exception ex){

        }
        // Starts hidden to match the empty text box. onTextChanged shows it once there are two
        // characters.
        sendBdn.setVisibility(View.GONE);


        // The touch handlers return false, so each touch still reaches the view for scrolling or
        // taps after the keyboard is hidden.
        rootparent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        scrolzonecomments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        closeKey = (View) dialog.findViewById(R.id.closeKey);
        closeKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sendBdn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addComment();
            }
        });
        shareBdn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareNews(null);
            }
        });

        btnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsLikeClick();
            }
        });

        likeBdn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsLikeClick();
            }
        });

        addCommentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the closeKey area, whose touch handler hides the keyboard.
                closeKey.setVisibility(View.VISIBLE);
            }
        });
        addCommentTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() < 2) {
                    keyboardClosed();
                } else {
                    keyboardOpened();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });
        // Comments load off the main thread. cmRecyclerView and cmAdapter stay null until
        // onPostExecute, and addComment skips the list refresh until then.
        new loadingCommentTask().execute("");

        // Skipped when the host activity is finishing.
        if(!getActivity().isFinishing()){
            dialog.show();
        }

        return dialog;
    }




    /**
     * The message is the title, a localized label and a link ending in the news id plus "?s=rx";
     * for id 42 the link ends in "/42?s=rx". The chooser opens every time, but the server share
     * call and engagement 3 run only once per instance.
     */
    public void shareNews(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
        String shareMessage = news.getTitle() + " , " + getResources().getString(R.string.more_details) + " : " + "http://news.portal.example/" + news.getId();
        shareMessage = shareMessage + "?s=rx";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_news)));
        if(shared == false){
            DAOG2.partageNews(news.getId(), getActivity());
            shared = true;
            Learner.engage(getActivity(),news,3);
        }

    }




    /**
     * Fetches the comments off the main thread. The pre and post steps run on the main thread and
     * touch the views.
     */
    private class loadingCommentTask extends AsyncTask<String, Integer, String>
    {
        protected void onPreExecute(){
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strArr) {
            try {
                // Replaces the comment list held by news. On any error, news keeps its previous
                // list.
                news.setComments(DAOG2.getNewsComments(news.getId(), getActivity(),false, false));
            }catch (Exception ex){
            }
            return null;
        }
        @Override
        protected void onPostExecute(String strArr) {
            super.onPostExecute(strArr);
            loading.setVisibility(View.GONE);
            try {
                cmRecyclerView = getDialog().findViewById(R.id.commentsList);
                // Span count 1 with orientation 1 (vertical) gives a plain single-column list.
                StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1,1);
                cmRecyclerView.setLayoutManager(mLayoutManager);
                // Built over news.getComments(), the list that addComment appends to. The input
                // box is handed to the adapter as well.
                cmAdapter = new CommentAdapter(news.getComments(), getActivity(), addCommentTxt, hideSubComments, null, null ,null,false, false, news);
                cmRecyclerView.setAdapter(cmAdapter);
                // An empty result shows the no-comments zone. All of the setup shares one try, so
                // a failure here leaves the sheet with no list.
                if(news.getComments().size() == 0){
                    zonenocomment.setVisibility(View.VISIBLE);
                }
            }catch (Exception ex){

            }
            // Runs even if the list setup failed. Engagement 1 is recorded on every finished load.
            if(user != null){
                user.putPhoto(getActivity(),userPhoto,true);
            }
            Learner.engage(getActivity(),news,1);
        }
    }
}
