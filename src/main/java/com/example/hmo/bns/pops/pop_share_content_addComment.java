/*
 * Shows a bottom dialog for writing a comment on the post in the public post field, with an
 * optional link preview. When the text ends in a space after a URL, loadingPostTask reads the
 * page's Open Graph meta tags through parseOGTag. It stores the title, image and URL in the shared
 * content object, and reviewLink renders them. Publishing checks that the text is not empty and
 * that a user is logged in, then runs addlocalcomment. That task sends the text, post, key, reply
 * ids and content to DAOG2.addPostComment and picks the pop_msg_after_comment type from the
 * result. On success it adds a local copy at the head of the comment lists. post and cmAdapter are
 * public and not assigned in this class, so they are set from outside.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadPostActivity;
import com.example.hmo.bns.adapters.PostCommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.AddComment;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.LinkMetaData;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.CutCopyPasteEditText;
import com.example.hmo.bns.tools.Tools;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class pop_share_content_addComment extends DialogFragment {
    /**
     * Held statically and reused, so post, reply ids, prefill text and link content persist on one
     * instance between showings.
     */
    private static DialogFragment dialogFragment;
    public UserContent post;
    private ImageButton icback;
    private TextView publishaction;
    private AddComment addcomment = new AddComment();
    private TextView commentUserName;
    private ImageView userPhoto;

    /**
     * subComment and realSubComment are passed to addPostComment as given; both are reset to 0
     * whenever the text does not start with "@".
     */
    public int subComment = 0;
    public int realSubComment = 0;
    public ArrayList<PostComment> comments = new ArrayList<>();

    private User me;
    public PostCommentAdapter cmAdapter;

    /**
     * Searched by realSubComment to find the user being replied to, for engagement tracking.
     */
    public ArrayList<PostComment> loadedCommets;

    private pop_login dialog;
    /**
     * When not empty, it is put into the editor at creation with the cursor at the end.
     */
    public String subcommenttext = "";


    private CutCopyPasteEditText addCommentTxt;

    /**
     * Gate for preview fetching: set false when a fetched page has no usable title or the result
     * handling throws; set true again once the editor is emptied while no link URL is stored.
     */
    private Boolean cangetmetadata = true;
    /**
     * Holds the link URL, title and photo of the comment being written; it is sent with the
     * comment and copied into the local one.
     */
    private PostComment content = new PostComment();
    private boolean linktaken = false;
    private TextView link_preview_text;
    private ImageView link_preview_image;
    private View link_preview;
    private User commentuser;
    private ProgressBar loadingpreview;
    /**
     * Written by loadingPostTask on its background thread and read in its onPostExecute.
     */
    LinkMetaData linkMetaData = new LinkMetaData();
    private ImageButton remove_link;


    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new pop_share_content_addComment();
        }

        return dialogFragment;
    }


    /**
     * Lets the inner AsyncTask pass the outer fragment, since this there refers to the task.
     */
    private pop_share_content_addComment getthisfragment() {
        return this;
    }




    private boolean isValid(String url) {
        URL u = null;

        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }

        boolean b = URLUtil.isValidUrl(String.valueOf(u));
        boolean c = Patterns.WEB_URL.matcher(String.valueOf(u)).matches();
        return !(!b || !c);


    }
    /**
     * Makes a blocking network request through Jsoup, so it is called only from doInBackground.
     * Among the page's meta tags, og:title, og:description and og:image fill the result from their
     * content attribute. A later tag with the same property overwrites an earlier one, and absent
     * tags leave the LinkMetaData defaults.
     */
    private LinkMetaData parseOGTag(String the_url) {

        LinkMetaData metaData = new LinkMetaData();

        Document doc = null;
        try {
            doc = Jsoup.connect(the_url).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Elements metaTags = doc.select("meta");
        for (Element element : metaTags) {
            if (element.attr("property").equals("og:title")) {
                metaData.setTitle(element.attr("content"));
            }
            if (element.attr("property").equals("og:description")) {
                metaData.setDescription(element.attr("content"));
            }
            if (element.attr("property").equals("og:image")) {
                metaData.setImage(element.attr("content"));
            }
        }

        return metaData;
    }

    /**
     * Clears the three link fields and then always hides the preview, whatever reviewLink decided.
     */
    private void removelinkpreview() {
        content.setLinkTitle("");
        content.setLinkPhoto("");
        content.setLinkUrl("");
        reviewLink();
        link_preview.setVisibility(View.GONE);
    }

    /**
     * An empty title or the literal text "null" hides the preview; otherwise the title and the
     * photo, loaded through Glide, are shown. Any exception, such as a null title, also hides it.
     */
    private void reviewLink() {
        try {
            if ((content.getLinkTitle().isEmpty()) || (content.getLinkTitle().equals("null"))) {
                link_preview.setVisibility(View.GONE);
            } else {
                link_preview_text.setText(content.getLinkTitle());
                Glide.with(getActivity()).load(content.getLinkPhoto()).into(link_preview_image);

            }
        } catch (Exception e) {
            link_preview.setVisibility(View.GONE);
        }
    }


    /**
     * The cast means this only works when the host activity is ReadPostActivity.
     */
    private void signInwithGoogle() {
        ReadPostActivity activity = (ReadPostActivity) getActivity();
        activity.startLogin();
    }

    /**
     * A null result from User.getUser means no one is logged in, so login starts instead of
     * sending.
     */
    public void addComment() {
        if (User.getUser(getActivity(), true) == null) {
            signInwithGoogle();
        } else {
            insertComment(null, null, null, false);
        }
    }

    /**
     * Starts addlocalcomment regardless of its arguments; if starting the task throws, it falls
     * back to the host activity's login.
     */
    public void insertComment(String avatarPost, String sender_username, String commentContent, boolean type) {
        try {
            addlocalcomment ac = new addlocalcomment();
            ac.execute();
        } catch (Exception e) {
            ReadPostActivity activity = (ReadPostActivity) getActivity();
            activity.startLogin();

        }

    }


    /**
     * Builds the local copy of a comment the server accepted. Its text is read from the editor, so
     * this must run before the editor is cleared, as onPostExecute does. Link fields come from
     * returnpostcomment, and ago is the current time in whole seconds, e.g. 12345678 ms gives
     * "12345".
     */
    public void insertlocalcomment(int idcomment, PostComment returnpostcomment) {
        try {

            me = User.getUser(getActivity(), true);

            // Resets the adapter's anon field to 0 before the new comment is shown.
            cmAdapter.anon = 0;
            try {
                me.getEmail();
            } catch (Exception e) {
            }
            String nameTxt = "";
            try {
                nameTxt = me.getName();
            } catch (Exception e) {
            }


            // Same rule as in addlocalcomment.onPreExecute: text without a leading "@" is posted
            // as a top-level comment.
            if (!addCommentTxt.getText().toString().startsWith("@")) {
                subComment = 0;
                realSubComment = 0;
            }


            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();
            PostComment com = new PostComment();

            com.setId(idcomment);
            com.setLikecomment(0);
            com.setDislikecomment(0);
            com.setSubcomment(subComment);
            com.setComment(addCommentTxt.getText().toString());

            com.setLinkUrl(returnpostcomment.getLinkUrl());
            com.setLinkTitle(returnpostcomment.getLinkTitle());
            com.setLinkPhoto(returnpostcomment.getLinkPhoto());


            com.setAgo(ts);
            com.setNewsId(post.getId());
            User user = new User();
            user.setName(nameTxt);
            user.setEmail(me.getEmail());
            try {
                // The local copy always gets an empty photo.
                user.setPhoto("");
            } catch (Exception e) {
                user.setPhoto("");
            }

            com.setUser(user);


            // Inserted at index 0 of both the fragment's list and the post's list so the new
            // comment appears first; an exception anywhere above skips the insert silently.
            comments.add(0, com);
            post.getComments().add(0, com);

            cmAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_share_content_add_comment);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored to the bottom edge while still filling the screen, with ADJUST_RESIZE keeping
        // the editor above the keyboard.
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the dialog is built so the user can type at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        icback = (ImageButton) dialog.findViewById(R.id.icback);
        publishaction = (TextView) dialog.findViewById(R.id.publishaction);
        addCommentTxt = (CutCopyPasteEditText) dialog.findViewById(R.id.addCommentTxt);
        userPhoto = (ImageView) dialog.findViewById(R.id.userPhoto);
        commentUserName = (TextView) dialog.findViewById(R.id.commentUserName);
        link_preview_text = (TextView) dialog.findViewById(R.id.link_preview_text);
        link_preview_image = (ImageView) dialog.findViewById(R.id.link_preview_image);
        link_preview = (View) dialog.findViewById(R.id.link_preview);
        loadingpreview = (ProgressBar) dialog.findViewById(R.id.loadingpreview);
        remove_link = (ImageButton) dialog.findViewById(R.id.remove_link);

        addCommentTxt.setFocusableInTouchMode(true);
        addCommentTxt.requestFocus();

        // A logged-in user sees their photo and name above the editor; otherwise both views are
        // hidden.
        try {
            me = User.getUser(getActivity(), true);
            if (me != null) {
                me.putPhoto(getActivity(), userPhoto, true);
                commentUserName.setText(me.getName());
            } else {
                commentUserName.setVisibility(View.GONE);
                userPhoto.setVisibility(View.GONE);
            }


        } catch (Exception e) {

        }


        addCommentTxt.setFocusableInTouchMode(true);
        addCommentTxt.requestFocus();


        if (!subcommenttext.isEmpty()) {
            addCommentTxt.setText(subcommenttext);
            addCommentTxt.setSelection(addCommentTxt.getText().length());
        }


        addCommentTxt.setOnCutCopyPasteListener(new CutCopyPasteEditText.OnCutCopyPasteListener() {
            @Override
            public void onCut() {
            }

            @Override
            public void onCopy() {
            }

            @Override
            public void onPaste() {
                // Appending a space after a paste makes a pasted URL end in a space, which is what
                // afterTextChanged waits for before fetching a preview.
                addCommentTxt.append(" ");
            }
        });

        addCommentTxt.addTextChangedListener(new TextWatcher() {
            private static final char space = ' ';

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the editor is emptied after a failed preview, with no link URL stored,
                // fetching is re-enabled and the preview cleared.
                if ((addCommentTxt.getText().length() == 0) && (!cangetmetadata) && (content.getLinkUrl().isEmpty())) {
                    cangetmetadata = true;
                    removelinkpreview();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String url = pullLinks(String.valueOf(s)).get(0);
                    // fetch a preview only once the link is followed by a space
                    if ((space == s.charAt(s.length() - 1)) && ((!linktaken)||(content.getLinkUrl().isEmpty()||(content.getLinkUrl()==null))) && (pullLinks(String.valueOf(s)).size() > 0) && (content.getLinkUrl().isEmpty()) && (isValid(url)&&cangetmetadata)) {
                        new loadingPostTask(url).execute();
                    }

                } catch (Exception e) {
                }
            }

            ;
        });
        // Clearing the title makes reviewLink hide the preview; the stored URL is emptied too, so
        // a later link can be fetched.
        remove_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.setLinkTitle("");
                content.setLinkPhoto("");
                content.setLinkUrl("");
                reviewLink();


            }
        });

        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity window is told to keep the keyboard hidden before dismissing, so it
                // does not stay open over the post.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dismiss();
            }
        });
        publishaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishcomment();
            }
        });


        // The dialog is shown only while the activity is not finishing.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the keyboard hidden on the activity once this dialog pauses.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Dismisses the pop_login held in the dialog field; any exception, including a null field, is
     * ignored.
     */
    public void postLogin(User user) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Empty text shows a toast and sends nothing.
     */
    public void publishcomment() {
        if (!addCommentTxt.getText().toString().isEmpty()) {
            addComment();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        } else {
            Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
        }
    }

    /**
     * onPreExecute captures the text on the UI thread and shows the message dialog. doInBackground
     * sends the comment. onPostExecute sets the already shown dialog's type: 8 for an incorrect
     * token, 3 with a positive comment id, 7 for a spammer, 1 for a banned user with duration and
     * message, and 0 otherwise.
     */
    private class addlocalcomment extends AsyncTask<String, Integer, String> {
        private String commenttxt;

        private pop_msg_after_comment dialog = new pop_msg_after_comment();

        @Override
        protected String doInBackground(String... arg0) {
            try {

                me = User.getUser(getActivity(), true);

            } catch (Exception e) {
            }

            try {
                // A null me throws here, and the catch skips both the send and the engagement
                // tracking.
                addcomment = DAOG2.addPostComment(commenttxt, post, getActivity(), me.getPrivatekey(), subComment, realSubComment, content);
                // For a reply, the user being replied to is looked up in loadedCommets by
                // realSubComment and passed to Comment.trackengagement with 3.
                if (realSubComment>0){
                    try {
                        commentuser = PostComment.getUserComment(loadedCommets,realSubComment);
                        Comment.trackengagement(getActivity(), commentuser, 3);
                    } catch (Exception e) {

                    }
                }

            } catch (Exception e) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(String a) {
            super.onPostExecute(a);
            try {

                if (addcomment.isTokeninCorrect()) {
                    dialog.type = 8;
                } else {

                    if (addcomment.getIdcomment() > 0) {
                        dialog.type = 3;
                        // The local copy is built before the editor is cleared, because
                        // insertlocalcomment reads the text from it.
                        insertlocalcomment(addcomment.getIdcomment(), content);
                        removelinkpreview();
                        addCommentTxt.setText("");


                    } else {

                        if (addcomment.isSpammer()) {
                            dialog.type = 7;

                        } else if (addcomment.getIsbanneduser()) {
                            dialog.type = 1;
                            dialog.duration = addcomment.getDuration();
                            dialog.message = addcomment.getMessage();
                        } else {
                            dialog.type = 0;
                        }
                    }
                }


            } catch (Exception e) {
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            commenttxt = addCommentTxt.getText().toString();
            if (!commenttxt.startsWith("@")) {
                subComment = 0;
                realSubComment = 0;
            }
            // Gives the message dialog a reference back to this fragment.
            dialog.parentfrag = getthisfragment();
            if (!getActivity().isFinishing())
                dialog.show(getFragmentManager(), "");
        }
    }

    public ArrayList<String> pullLinks(String text) {
        ArrayList<String> links = new ArrayList<String>();

        String regex = "\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            String urlStr = m.group();
            if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                urlStr = urlStr.substring(1, urlStr.length() - 1);
            }
            links.add(urlStr + " ");
        }
        return links;
    }

    /**
     * Shows the preview area with a spinner, fetches tags in the background and fills content from
     * the result; the spinner is hidden in every outcome.
     */
    private class loadingPostTask extends AsyncTask<String, Integer, String> {
        private final String url;

        loadingPostTask(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                // Reset first so a failed fetch leaves null, which hides the preview in
                // onPostExecute.
                linkMetaData = null;
                linkMetaData = parseOGTag(url);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String a) {
            super.onPostExecute(a);
            try {
                if (linkMetaData != null) {

                    link_preview.setVisibility(View.VISIBLE);
                    // A page without a usable title hides the preview and turns off further
                    // fetching until the editor is emptied.
                    if ((linkMetaData.getTitle().isEmpty()) || (linkMetaData.getTitle().equals("null"))) {
                        link_preview.setVisibility(View.GONE);
                        cangetmetadata = false;
                    } else {

                        try {
                            content.setLinkTitle(linkMetaData.getTitle());
                        } catch (Exception e) {
                        }
                        try {
                            content.setLinkPhoto(linkMetaData.getImage());
                        } catch (Exception e) {
                        }
                        try {
                            content.setLinkUrl(url);
                        } catch (Exception e) {
                        }

                        try {
                            // Without a usable image, the URL is cleared while the title and photo
                            // stay. The stored URL is then empty, so typing another link can start
                            // a new fetch.
                            if ((linkMetaData.getImage().isEmpty()) || (linkMetaData.getImage().equals("null"))) {
                                content.setLinkUrl("");

                            }
                        } catch (Exception e) {
                        }

                        reviewLink();

                    }

                } else {

                    link_preview.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
                link_preview.setVisibility(View.GONE);
                // Any failure while reading the metadata hides the preview and turns off fetching.
                cangetmetadata = false;
            }
            loadingpreview.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            link_preview.setVisibility(View.VISIBLE);
            loadingpreview.setVisibility(View.VISIBLE);
        }
    }


}
