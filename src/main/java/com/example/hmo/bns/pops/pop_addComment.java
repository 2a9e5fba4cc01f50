/*
 * Composes a comment on a news item inside a full-screen dialog and publishes it, optionally with
 * a photo, a link preview, an emoji, a sticker or a GIF. onCreateDialog binds the views and wires
 * the listeners. Typing an '@' searches users to tag through loadingTask, and a link followed by a
 * space fetches Open Graph metadata through loadingPostTask. Publishing runs addComment, then
 * loaduploadimage (uploads any chosen bitmap), then insertComment, then addlocalcomment, which
 * turns tags and hashtags into HTML, sends the text, and on success adds the comment locally. The
 * shared Comment in content collects the link and photo fields across these steps. news and
 * cmAdapter must be set by the caller before publishing, because the send and local insert read
 * them.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.VideoActivity;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.adapters.EmojiAdapter;
import com.example.hmo.bns.adapters.GroupeEmojisAdapter;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.AddComment;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Emojy;
import com.example.hmo.bns.models.GroupeEmoji;
import com.example.hmo.bns.models.LinkMetaData;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Tagusername;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.CutCopyPasteEditText;
import com.example.hmo.bns.tools.ImageOrientationUtil;
import com.example.hmo.bns.tools.MyEditText;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.auth.FirebaseAuth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Fields are shared between the listeners set in onCreateDialog and the AsyncTask inner classes.
 * The tasks read them in doInBackground and update the views in onPostExecute.
 */
public class pop_addComment extends DialogFragment {
    public View view;
    /**
     * Searched with realSubComment by Comment.getUserComment after a reply is sent, to find the
     * user whose engagement is tracked.
     */
    public ArrayList<Comment> loadedCommets;
    /**
     * Sent with realSubComment to DAOG2.addComment. Both are reset to 0 whenever the comment text
     * does not start with "@".
     */
    public int subComment = 0;
    public int realSubComment = 0;
    /**
     * A successfully sent comment is inserted at index 0 here and in news.getComments().
     */
    public ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Prefilled into the edit box with the cursor at the end, but only if set before
     * onCreateDialog runs.
     */
    public String subcommenttext = "";
    private User commentuser;
    public CommentAdapter cmAdapter;
    /**
     * Forwarded unchanged to DAOG2.addComment.
     */
    public int ignorebadword;
    /**
     * A link preview is fetched only while this is true. It is set false when a fetch result is
     * rejected or throws, and set back to true once the text is emptied while no link url is
     * stored.
     */
    private Boolean cangetmetadata = true;
    /**
     * Collects the link title, link photo, link url, photo comment and media type. It is passed
     * whole to DAOG2.addComment and copied into the local Comment.
     */
    private Comment content = new Comment();
    private ImageView userPhoto;
    private TextView commentUserName;
    private ImageButton icback;
    private View link_preview;
    private ImageView link_preview_image;
    private TextView link_preview_text;
    private boolean linktaken = false;
    private RecyclerView users_list;
    /**
     * Written by loadingPostTask on its background thread. It is set to null when parsing throws,
     * which makes onPostExecute hide the preview.
     */
    LinkMetaData linkMetadata = new LinkMetaData();
    private ProgressBar loadinguser, loadingpreview;
    private UserListAdapter uAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Url returned by the image upload. While it is non-empty, no re-upload and no link preview
     * happen. removeblockmyimage and a failed upload clear it.
     */
    private String url_image = "";
    private ImageView addphoto;
    private LinearLayout stars;
    private RelativeLayout block_my_image;
    private ImageButton remove_link, remove_my_image;

    /**
     * Target length in pixels of the longer side in resizeImageForImageView.
     */
    private int scaleSize = 800;
    private ImageView img_my_image;
    private ArrayList<Emojy> emojiList = new ArrayList<>();
    private RecyclerView listemojystickers;
    public NestedScrollView scrollView;
    private EmojiAdapter emojAdapter;

    private ArrayList<User> userDataset = new ArrayList<>();
    private String searchuser = "";
    private ProgressBar loadingemoji;
    private ImageView img_emoji, img_sticker, tag_user;
    private String textcommenttoadd ="";
    private MyEditText addCommentTxt;
    private String msgtext;
    private ArrayList<Tagusername> tagslist = new ArrayList<>();
    private RecyclerView listgroupeemojis;
    private ArrayList<GroupeEmoji> groupeemojislist = new ArrayList<>();
    private GroupeEmojisAdapter geAdapter;
    private ImageView img_gif, ic_close_list;
    private SearchView searchviewgif;
    private  View blocklistemojis, header_emojis;
    /**
     * Passed as the task type by loademojis. The emoji button sets it to 1.
     */
    private int type = 0;
    private int typegif = 0;
    private TextView publishaction, noitemtoshow;
    /**
     * Selects the list refreshemojis loads: 1 from the emoji button, 2 from the sticker button, 3
     * from the GIF button. Values 2 and 3 show the search view.
     */
    private int typeemojis;
    /**
     * Latest query from the GIF/sticker search view. It is read by loadingEmoji when its
     * background work runs.
     */
    private String search ="";
    private ImageButton remove_listuser;
    /**
     * Chosen image after rotation and resizing. A non-null value marks an image to upload, and a
     * failed upload of it stops the publish.
     */
    private Bitmap bitmap;
    private Bitmap dstBmp;
    /**
     * Server reply of the last send, read in addlocalcomment.onPostExecute to choose the result
     * dialog.
     */
    private AddComment addcomment = new AddComment();

    /**
     * Builds a new bitmap rotated by the given degrees, with filtering on. At 90 or 270 the width
     * and height swap, so a 400x300 image comes out 300x400.
     */
    public static Bitmap Bitmalrotate(Bitmap p1, int rotate)
    {
        int w = p1.getWidth();
        int h = p1.getHeight();
        Matrix mtx = new Matrix();
        mtx.postRotate(rotate);
        return Bitmap.createBitmap(p1, 0, 0, w, h, mtx, true);
    }

    /**
     * Holds the single instance handed out by getInstance.
     */
    private static DialogFragment dialogFragment = null;
    private News news;
    private loadingTask taskloadusers;

    /**
     * Forwards to News.TrackNews with the host activity. The send path calls it with 5.
     */
    public void TrackNews(News nn, int xtype)
    {
        News.TrackNews(getActivity(), nn, xtype);
    }

    private FirebaseAuth mAuth;
    private User me;
    private pop_login dialog;
    private  String[] itemssplit;
    /**
     * Lets inner task classes pass this fragment to other dialogs.
     */
    private pop_addComment getthisfragment() {
    return this;
    }

    private loadingEmoji taskemojis;

    /**
     * Hides the keyboard using the window token of the view that currently has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    private void hideblockemoji() {
        listemojystickers.setVisibility(View.GONE);
        blocklistemojis.setVisibility(View.GONE);

    }

    private String cleantextcomment(String text ) {
        String str = text.replace("<user>", "<font color=red>@");
        String str1 = str.replace("</user>", "</font>");
        return str1;
    }
    private String cleantextcommentinverse(String text ) {
        String str = text.replace("<font color=red>@", "<user>");
        String str1 = str.replace("</font>", "</user>");
        return str1;
    }


    /**
     * Tints the first tabChildsCount children with a color parsed by Color.parseColor, such as
     * "#FF0000". A string that cannot be parsed also throws inside the try, so that child keeps
     * its tint.
     */
    public void deepChangetintColor(ViewGroup viewGroup, int tabChildsCount, String tabCheckColor) {

        for (int i = 0; i < tabChildsCount; ++i) {

            // Get the child.
            View nextChild = viewGroup.getChildAt(i);
            // Children that are not images are skipped by the catch.
            try {
                ImageViewCompat.setImageTintMode(((ImageView) nextChild), PorterDuff.Mode.SRC_ATOP);

                ImageViewCompat.setImageTintList(((ImageView) nextChild), ColorStateList.valueOf(Color.parseColor(tabCheckColor)));
            } catch (Exception e) { }





        }
    }

    /**
     * Creates the instance on the first call and returns that same static instance on every later
     * call.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null)
            dialogFragment = new pop_addComment();
        return dialogFragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only the animation style changes.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes((WindowManager.LayoutParams) params);
        // Must run before setContentView, because Android rejects requesting window features once
        // content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_add_comment2);

        // Fills the screen. The transparent background and bottom gravity let the layout define
        // the visible sheet.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
        // Resizes the dialog when the keyboard opens, so the input and the panels stay above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // Forces the keyboard open as the dialog is created.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        icback = dialog.findViewById(R.id.icback);
        publishaction = dialog.findViewById(R.id.publishaction);
        userPhoto = dialog.findViewById(R.id.userPhoto);
        commentUserName = dialog.findViewById(R.id.commentUserName);
        stars = dialog.findViewById(R.id.stars);
        link_preview_text = dialog.findViewById(R.id.link_preview_text);
        link_preview_image = dialog.findViewById(R.id.link_preview_image);
        link_preview = dialog.findViewById(R.id.link_preview);
        loadingpreview = dialog.findViewById(R.id.loadingpreview);
        remove_link = dialog.findViewById(R.id.remove_link);
        addphoto = dialog.findViewById(R.id.addphoto);
        block_my_image = dialog.findViewById(R.id.block_my_image);
        img_my_image = dialog.findViewById(R.id.img_my_image);
        remove_my_image = dialog.findViewById(R.id.remove_my_image);
         listemojystickers = dialog.findViewById(R.id.listemojystickers);
        loadingemoji = dialog.findViewById(R.id.loadingemoji);
        img_emoji = dialog.findViewById(R.id.img_emoji);
        img_sticker = dialog.findViewById(R.id.img_sticker);
        users_list = dialog.findViewById(R.id.users_list);
        loadinguser = dialog.findViewById(R.id.loadinguser);
        blocklistemojis = dialog.findViewById(R.id.blocklistemojis);
        ic_close_list = dialog.findViewById(R.id.ic_close_list);
        listgroupeemojis = dialog.findViewById(R.id.listgroupeemojis);
        img_gif = dialog.findViewById(R.id.img_gif);
        searchviewgif = dialog.findViewById(R.id.searchviewgif);
        header_emojis = dialog.findViewById(R.id.header_emojis);
        noitemtoshow = dialog.findViewById(R.id.noitemtoshow);
        remove_listuser = dialog.findViewById(R.id.remove_listuser);
        tag_user = dialog.findViewById(R.id.tag_user);
        addCommentTxt = dialog.findViewById(R.id.addCommentTxt);
        // Content committed from the keyboard, such as a GIF, is published at once as media of
        // type 1, using its link uri; content without one is not published.
        addCommentTxt.setKeyBoardInputCallbackListener(new MyEditText.KeyBoardInputCallbackListener() {
            @Override
            public void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
                try {
                    if (inputContentInfo.getLinkUri() != null)
                        getgifandpublish(inputContentInfo.getLinkUri().toString());
                }
                catch (Exception e) {}

            }
        });

        // Each adapter is built in its own try so that one failing still leaves the others set.
        // The lists they share are filled later by the loading tasks, which then notify them.
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listemojystickers.setLayoutManager(linearLayoutManager);
            emojAdapter = new EmojiAdapter(getActivity(), emojiList, thisdialog());
            listemojystickers.setAdapter(emojAdapter);
        } catch (Exception e) {}
        try {
            StaggeredGridLayoutManager mLayoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            listgroupeemojis.setLayoutManager(mLayoutManager2);
            geAdapter = new GroupeEmojisAdapter(getActivity(), groupeemojislist, this);
            listgroupeemojis.setAdapter(geAdapter);
        } catch (Exception e) {}
        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

            users_list.setLayoutManager(mLayoutManager);

            // Shares userDataset, which loadingTask refills on the UI thread before notifying.
            uAdapter = new UserListAdapter(userDataset, getActivity(), null, 0, null, pop_addComment.this, null);
            users_list.setAdapter(uAdapter);
        }catch(Exception e) {}

        // Looks up the SearchView's inner text field by its framework id, so its text color, hint
        // color and size can be restyled.
        int searchEditId = searchviewgif.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView editText = (TextView) searchviewgif.findViewById(searchEditId);
        editText.setTextColor(getResources().getColor(R.color.black_1) );
        editText.setHintTextColor(getResources().getColor(R.color.grey_1));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_meduim));
        searchviewgif.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change in the query reloads the current sticker or GIF list from page 0
                // with the new text.
                search = newText;
                refreshemojis();
                return false;
            }
        });
        
        addCommentTxt.setFocusableInTouchMode(true);
        addCommentTxt.requestFocus();

        if (!subcommenttext.isEmpty()) {
            addCommentTxt.setText(subcommenttext);
            addCommentTxt.setSelection(addCommentTxt.getText().length());
        }

        try{
            // A null user means nobody is signed in, so the name, photo, stars and tag button are
            // hidden.
            me = User.getUser(getActivity(), true);
            if (me != null) {
                me.putPhoto(getActivity(), userPhoto, true);
                commentUserName.setText(me.getName());
                tag_user.setVisibility(View.VISIBLE);
            } else {
                commentUserName.setVisibility(View.GONE);
                userPhoto.setVisibility(View.GONE);
                stars.setVisibility(View.GONE);
                tag_user.setVisibility(View.GONE);

            }
        } catch (Exception e) {}

        
        addCommentTxt.setOnCutCopyPasteListener(new CutCopyPasteEditText.OnCutCopyPasteListener() {
            @Override
            public void onCut() {

            }

            @Override
            public void onCopy() {

            }

            @Override
            public void onPaste() {
                // Appends a space after a paste. A trailing space is what afterTextChanged checks
                // for before looking for a link to preview.
                addCommentTxt.append(" ");

            }
        });


addCommentTxt.addTextChangedListener(new TextWatcher() {
            private static final char at = '@';
            private static final char space = ' ';

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptying the box while previews are blocked and no link url is stored allows fetching
        // again and clears the preview.
        if (addCommentTxt.getText().length() == 0 && cangetmetadata == false && content.getLinkUrl().isEmpty()) {
            cangetmetadata = true;
            removelinkpreview();
        }
        try {
            // Splits on '@' so the last piece is the text after the last '@'. "hi @jo" gives ["hi
            // ", "jo"], and "jo" has no space, so users are searched with the whole text. "hi @jo
            // smith" has a space, so the list hides. Java drops trailing empty pieces, so "hi @"
            // gives one piece and is handled in afterTextChanged.
            String[] itemssplit = addCommentTxt.getText().toString().split("@");
            String searchkey = itemssplit[itemssplit.length - 1];
            if (itemssplit.length > 1) {
                if (!searchkey.isEmpty() && !searchkey.contains(" ")) {
                    searchuser = addCommentTxt.getText().toString();
                    loadtaskusers();
                } else {
                    hideblocklistusers();
                }
            }
        }
        catch (Exception e) {}

        // Hides the user list once no '@' is left in the text.
        if (addCommentTxt.getText().toString().isEmpty() || !addCommentTxt.getText().toString().contains("@")) {
            hideblocklistusers();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // A trailing '@' opens the user list using the whole text as the query. On empty text,
            // charAt(-1) throws and the catch skips this step.
            if (at == (s.charAt(s.length() - 1))) {

                searchuser = addCommentTxt.getText().toString();
                loadtaskusers();

            }
            else {

                hideblocklistusers();

            }

        }catch (Exception e){}



        try {
            // Takes the first link found anywhere in the text. When there is none, get(0) throws
            // and the catch skips the preview logic.
            String newurl = pullLinks(String.valueOf(s)).get(0);
            if (space == (s.charAt(s.length() - 1))) {

                // A fetch needs a trailing space, a link in the text and no stored link url. Then
                // isValid must pass, previews must be allowed and no image may be uploaded.
                if ((linktaken == false || content.getLinkUrl().isEmpty() || content.getLinkUrl()==null) && pullLinks(String.valueOf(s)).size() > 0 && content.getLinkUrl().isEmpty()) {


                  String url =   newurl;
                  if (isValid(url) && cangetmetadata == true && url_image.isEmpty()) {
                      new loadingPostTask(url).execute();

                  }

                }}}

        catch (Exception e){}

        if (addCommentTxt.getText().toString().isEmpty() || !addCommentTxt.getText().toString().contains("@")) {
            hideblocklistusers();
        }




    }
});
        // Clearing the title makes reviewLink hide the preview block.
        remove_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.setLinkTitle("");
                content.setLinkPhoto("");
                content.setLinkUrl("");
                reviewLink();

            }
        });
        remove_listuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideblocklistusers();

            }
        });



        remove_my_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeblockmyimage();
            }
        });



        // Closes the emoji and user panels and the keyboard before opening the photo chooser,
        // which receives the current news item.
        addphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideblockemoji();
                hideblocklistusers();
                blocklistemojis.setVisibility(View.GONE);
                ic_close_list.setVisibility(View.VISIBLE);
                hideKeyboard(addCommentTxt);
                choose_photo_comment photoComment = new choose_photo_comment();
                photoComment.news = news;
                photoComment.show(getFragmentManager(), "");
            }
        });

        // Reloads the user list with the last stored searchuser query.
        tag_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideblockemoji();
                loadtaskusers();

            }
        });
        ic_close_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blocklistemojis.setVisibility(View.GONE);
            }
        });
        // Clears both lists, sets type and typeemojis to 1, and loads the emoji groups instead of
        // a flat list.
        img_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCommentTxt.clearFocus();
                emojiList.clear   ();
                searchviewgif.setVisibility(View.GONE);
                groupeemojislist.clear();
                listemojystickers.setVisibility(View.GONE);
                type = 1;
                typeemojis = 1;
                listgroupeemojis.setVisibility(View.VISIBLE);
                ic_close_list.setVisibility(View.VISIBLE);
                new loadGroupeEmojis().execute();

            }
        });
        // Switches to stickers (typeemojis 2) with a search view and reloads from page 0.
        img_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCommentTxt.clearFocus();
                searchviewgif.setVisibility(View.VISIBLE);
                searchviewgif.setQueryHint(getActivity().getResources().getString(R.string.searchstickers));
                emojiList.clear();
                groupeemojislist.clear();
                typeemojis = 2;
                listgroupeemojis.setVisibility(View.GONE);
                ic_close_list.setVisibility(View.VISIBLE);
                refreshemojis();

            }
        });
        // Switches to GIFs (typeemojis 3) with a search view and reloads from page 0.
        img_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCommentTxt.clearFocus();
                searchviewgif.setVisibility(View.VISIBLE);
                searchviewgif.setQueryHint(getActivity().getResources().getString(R.string.searchGIFs));
                emojiList.clear();
                groupeemojislist.clear();
                typeemojis = 3;
                listgroupeemojis.setVisibility(View.GONE);
                refreshemojis();

            }
        });
        // Losing focus hides the keyboard. Gaining focus hides the emoji panel so the two do not
        // overlap.
        addCommentTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }

                else
                {
                    hideblockemoji();
                }
            }
        });

        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

         publishaction.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                addComment();
             }
         });

        // The dialog is shown only while the host activity is not finishing.
        if (!getActivity().isFinishing())
        dialog.show();
        return dialog;
    }



public void hideKeyboard(View view) {
    InputMethodManager imm =(InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
}

    /**
     * Cancels the previous search so its results are not posted, and only the latest query fills
     * the list. On the first call, taskloadusers is null and the catch skips the cancel.
     */
    private void loadtaskusers() {
        try {

            userDataset.clear();
            taskloadusers.cancel(true);

        } catch (Exception e) {}
        taskloadusers = new loadingTask();
        taskloadusers.execute();
    }
    private void logoutuser(boolean isForce) {

        try {
            Tools.logoutUser(getActivity(), isForce);

        } catch (Exception e) {}
    }
    /**
     * Asks the host activity to start login, casting it to VideoActivity for video news and to
     * ReadNewsActivity otherwise. A host of another type throws, and the catch swallows it.
     */
    private void signInwithGoogle() {
        try {
            ReadNewsActivity activity;
            VideoActivity videoActivity;
            if (news.isVideo()) {
                videoActivity = (VideoActivity) getActivity();
                videoActivity.startLogin();
            }

            else
            {
                activity = (ReadNewsActivity) getActivity();
                activity.startLogin();
            }


        } catch (Exception e) {}

    }

    public static void xhideKeyboard(Activity activity) {
        InputMethodManager imm =(InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Starts a loadingEmoji with the current type, passing page as its groupe argument.
     */
    public void loademojis(int page) {
        loadingEmoji loadingEmoji = new loadingEmoji(type,page);
        loadingEmoji.execute();

    }
    @Override
    public void onPause() {
        super.onPause();
        // Keeps the activity's keyboard hidden when the dialog is paused.
        getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) ;
        try {
            hideKeyboard(addCommentTxt);
        } catch (Exception e) {}

    }



    /**
     * Scales so that the longer side becomes scaleSize and the aspect ratio is kept, truncating
     * the other side. 1200x1600 becomes 600x800, and 3000x1000 becomes 800x266. Smaller images are
     * scaled up, so 400x300 becomes 800x600.
     */
    public Bitmap resizeImageForImageView(Bitmap bitmap) {
        Bitmap resizedBitmap = null;
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int newWidth = -1;
        int newHeight = -1;
        if (originalHeight > originalWidth) {
            newHeight = scaleSize;
            float multFactor =((float)originalWidth)/((float)originalHeight);
            newWidth = (int) (newHeight*multFactor);
        } else if(originalWidth > originalHeight){
            newWidth = scaleSize;
            float multFactor =((float)originalHeight)/((float)originalWidth);
            newHeight = (int) (newWidth*multFactor);
        } else if (originalHeight == originalWidth){
            newHeight = scaleSize;
            newWidth = scaleSize;

        }
        resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        return resizedBitmap;
    }

    /**
     * Fills the preview from content when the title is non-empty and not "null", and hides it
     * otherwise. It never makes the block visible; loadingPostTask does that.
     */
    private void reviewLink() {

        try {
            if(!content.getLinkTitle().isEmpty() && !content.getLinkTitle().equals("null")) {

                link_preview_text.setText(content.getLinkTitle());
                Glide.with(getActivity()).load(content.getLinkPhoto()).into(link_preview_image);



            } else {
                link_preview.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            link_preview.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the GIF url as the photo with media type 1 and runs the publish checks. Since no
     * bitmap is set, loaduploadimage leaves this photo in place.
     */
    public void getgifandpublish(String photo) {
        content.setPhotoComment(photo);
        content.setTypeMedia(1);
        publishcomment();
    }

    /**
     * Same as getgifandpublish, but with a media type given by the caller.
     */
    public void geturlemoji(String photoLink, int rtrofitTypeMedia) {
        content.setPhotoComment(photoLink);
        content.setTypeMedia(rtrofitTypeMedia);
        publishcomment();
    }
    /**
     * Cancels any running list load and starts a new one for the current typeemojis from page 0.
     */
    private void refreshemojis() {
        try {
            emojiList.clear();
        } catch (Exception e) {}
        try {

            taskemojis.cancel(true);

        } catch (Exception e) {}
        taskemojis = new loadingEmoji(typeemojis, 0);
        taskemojis.execute();
    }
    /**
     * Hides the keyboard through the decor view's token, so no focused view is needed, then clears
     * the edit box focus.
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            addCommentTxt.clearFocus();
        } catch (Exception e) {}

    }

    /**
     * Hides the keyboard only when a view has focus, using HIDE_NOT_ALWAYS.
     */
    public void closekeyboard(Activity activity) {
        InputMethodManager inputMethodManager=(InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(null!=activity.getCurrentFocus())
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideblocklistusers() {
        users_list.setVisibility(View.GONE);
        remove_listuser.setVisibility(View.GONE);
    }

    /**
     * Opens the sign-in form prefilled with the given name, photo and email, unless the activity
     * is finishing.
     */
    public void signInForm(String xname, String xphoto, String xemail) {
        formsignin dialog1 = new formsignin();
        dialog1.xname = xname;
        dialog1.xphoto = xphoto;
        dialog1.xemail  = xemail;
        if (!getActivity().isFinishing())
            dialog1.show(getActivity().getFragmentManager(), "");
    }
    /**
     * Re-reads the signed-in user. Without one it starts login and nothing is published. Otherwise
     * the upload step begins the publish chain.
     */
    public void addComment() {

        try {
            User me = User.getUser(getActivity(), true);
            if (me == null) {
                signInwithGoogle();
            } else {
             uploadimage();
            }

        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Starts the send task with the audio link. If starting it throws, the host is cast to
     * ReadNewsActivity and asked to start login.
     */
    public void insertComment(String usermail,  String userphoto, String newsId, boolean isFromMarketPlace, String audioLink) {

        try {
            addlocalcomment localcomment = new addlocalcomment(audioLink);
            localcomment.execute();
        }
        catch (Exception e) {
            e.printStackTrace();
            ReadNewsActivity readNewsActivity = (ReadNewsActivity) getActivity();
            readNewsActivity.startLogin();

        }


    }

    /**
     * Builds the local copy of a sent comment from msgtext and the link and photo fields of
     * content. It is stamped with the current time in whole seconds as a string, so 1234567 ms
     * gives "1234".
     */
    public void insertlocalcomment(int idcomment, String audioLink, Comment content) {
        try {
            me = User.getUser(getActivity(), true);
            if (me==null) {
                signInForm("","","");
                return;
            }
        } catch (Exception e) {
            signInForm("","","");
            e.printStackTrace();
            return;}
        try {
          // A null cmAdapter throws here and the outer catch skips the local insert.
          cmAdapter.anon = 0;
            String commentur = "";
            String commentuname = "";
            try {
                commentur = me.getEmail();
            } catch (Exception e) {}
            try {
                commentuname = me.getName();
            } catch (Exception e) {}

            // A comment that does not start with "@" is not a reply, so both reply ids are reset.
            if (!addCommentTxt.getText().toString().startsWith("@")) {
                subComment = 0;
                realSubComment = 0;

            }

            String ago = Long.valueOf((System.currentTimeMillis() / 1000)).toString();
            Comment com = new Comment();
            com.setId(idcomment);
            com.setLikecomment(0);
            com.setDislikecomment(0);
            com.setSubcomment(subComment);
            com.setComment(msgtext);
            com.setLinkUrl(content.getLinkUrl());
            com.setLinkPhoto(content.getLinkPhoto());
            com.setLinkTitle(content.getLinkTitle());
            com.setPhotoComment(content.getPhotoComment());

            com.setAgo(ago);
            com.setNewsId(news.getId());
            com.setAudioLink(audioLink);
            User user = new User();
            user.setName(commentuname);
            user.setEmail(me.getEmail());
            try {
                // Falls back to an empty photo when the second user lookup fails.
                user.setPhoto(User.getUser(getActivity(), false).getPhoto());
            } catch (Exception e) {user.setPhoto("");}

            com.setUser(user);

            // Inserts at the top of both lists before notifying, so the new comment shows first.
            comments.add(0, com);
            news.getComments().add(0, com);
            cmAdapter.notifyDataSetChanged();
        } catch (Exception e) {}
    }

    /**
     * Dismisses the login dialog held in dialog. Any failure is ignored.
     */
    public void postLogin(User user) {
            try {
                dialog.dismiss();
            } catch (Exception e) {}
        }

    /**
     * Uploads the chosen bitmap in the background, then decides in onPostExecute whether the
     * publish goes on.
     */
    private class loaduploadimage  extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... voids) {
            try {
                // Uploads only while no url is stored, so a retry after a successful upload does
                // not send the image again. With no bitmap, imagetoString(null) throws and the
                // catch leaves url_image empty.
                if (url_image.isEmpty())
                url_image = DAOG2.uploadimageComment(imagetoString(bitmap));



            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            boolean uploadfailed = false;
            try {
                // Only an https url counts as a successful upload. An attached photo without one
                // stops the publish, so it can be tried again.
                if (url_image != null && url_image.startsWith("https:")) {
                    content.setPhotoComment(url_image);
                    content.setTypeMedia(0);

                } else if (bitmap != null) {
                    url_image = "";
                    uploadfailed = true;
                    Tools.toast(getActivity(), getActivity().getString(R.string.oops), Toast.LENGTH_SHORT);
                }
            }
            catch (Exception ex) {}

            try {
                publishaction.setText(getResources().getString(R.string.publish));
                publishaction.setClickable(true);
            }
            catch (Exception ex) {}
            if (uploadfailed) {
                return;
            }
            try {
                // The comment is sent only if it has a photo or some text.
                if (!content.getPhotoComment().isEmpty() || !addCommentTxt.getText().toString().isEmpty()) {

                    insertComment(null, null, null, false, null);

                } else {
                    Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);

                }
            }
            catch (Exception ex) {}
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Labels the button as loading and disables it so it cannot be tapped again during the
            // upload.
            publishaction.setText(getResources().getString(R.string.dowlaoding));
            try {
                publishaction.setTextColor(getResources().getColor(R.color.read_news_continue_reading));
            } catch (Exception ex) {}
            publishaction.setClickable(false);

        }


    }
    /**
     * Shows the edited image and keeps it for upload. The bitmap's toString is stored as a
     * non-empty placeholder so the publish check passes until the upload url replaces it.
     */
    public void putfinalimage(Bitmap imagenew) {
        img_my_image.setImageBitmap(imagenew);
        bitmap = imagenew;
        content.setPhotoComment(imagenew.toString());


    }
    /**
     * Compresses as JPEG at quality 100 and Base64-encodes the bytes. With the DEFAULT flag the
     * output has line breaks.
     */
    private String imagetoString(Bitmap image) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageByteArry = byteArrayOutputStream.toByteArray();
        String encodeimage = Base64.encodeToString(imageByteArry, Base64.DEFAULT);
        return encodeimage;

    }

    /**
     * Clears the image block, the uploaded url, the bitmap and the photo field, so the next
     * publish has no image.
     */
    private  void  removeblockmyimage() {
        try {
        block_my_image.setVisibility(View.GONE);
        url_image = "";
        bitmap = null;
        content.setPhotoComment("");
        }
        catch (Exception ex) {}
    }
    /**
     * Reads the rotation from the media store and falls back to EXIF data only when that gives 0
     * or less. If both fail, 0 is used. The image is then loaded, rotated, resized and opened in
     * the editor with this dialog as parent.
     */
    public void selectimage(Uri dataimage) {
        int orientation = 0;
        try

        {
            orientation = getOrientation(getActivity(), dataimage);
            // Fall back to the EXIF data only when the media store gave no rotation.
            if (orientation <= 0) {
                try {
                    orientation = ImageOrientationUtil.getExifRotation(ImageOrientationUtil.getFromMediaUri(getActivity(), getActivity().getContentResolver(), dataimage));
                }
                catch (Exception e) {

                }
            }
        }
        catch (Exception ex) {}


        try {

            bitmap = MediaStore.Images.Media.getBitmap(
                    getActivity().getContentResolver(), dataimage);

            bitmap = Bitmalrotate(bitmap, orientation);
            bitmap = resizeImageForImageView(bitmap);
            block_my_image.setVisibility(View.VISIBLE);
            pop_Editimage finalphoto = new pop_Editimage();
            finalphoto.image = bitmap;
            finalphoto.parentdialog = thisdialog();
            finalphoto.show(getActivity().getFragmentManager(), "");
            hideKeyboard(addCommentTxt);
            // An image replaces any link preview, and the other panels and the keyboard are
            // closed.
            removelinkpreview();
            hideblocklistusers();
            hideblockemoji();

        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Same steps as selectimage, but under one try, so a failure while reading the rotation also
     * skips loading the image.
     */
    public void selectcameraphoto(Uri selectedImage) {
        try {
            int orientation = getOrientation(getActivity(), selectedImage);
            if (orientation <= 0) {
                orientation = ImageOrientationUtil.getExifRotation(ImageOrientationUtil.getFromMediaUri(getActivity(), getActivity().getContentResolver(), selectedImage));
            }

            bitmap = MediaStore.Images.Media.getBitmap(
                    getActivity().getContentResolver(), selectedImage);

            bitmap = Bitmalrotate(bitmap, orientation);
            bitmap = resizeImageForImageView(bitmap);
            block_my_image.setVisibility(View.VISIBLE);
            pop_Editimage finalphoto = new pop_Editimage();
            finalphoto.image = bitmap;
            finalphoto.parentdialog = thisdialog();
            finalphoto.show(getActivity().getFragmentManager(), "");
            hideKeyboard(addCommentTxt);
            removelinkpreview();
            hideblocklistusers();
            hideblockemoji();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void uploadimage() {
        new loaduploadimage().execute();
    }

    /**
     * Empties the link fields of content and hides the preview block.
     */
    private  void removelinkpreview() {
            content.setLinkTitle("");
            content.setLinkPhoto("");
            content.setLinkUrl("");
            reviewLink();
            link_preview.setVisibility(View.GONE);
    }
    public News getNews() {
        return news;
    }

    public void setNews(News tagNews) {
        news = tagNews;
    }



    /**
     * Fetches the page with Jsoup and reads og:title, og:description and og:image from meta
     * property tags, where a later tag overrides an earlier one. On IOException the document stays
     * null and select throws, which loadingPostTask catches.
     */
    private LinkMetaData parseOGTag(String url) {

        LinkMetaData result = new LinkMetaData();
        Element document = null;
        try {
            document = Jsoup.connect(url).get();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Elements metaElems = document.select("meta");
        for (Element metaElem : metaElems) {

            if (metaElem.attr("property").equals("og:title")) {
                result.setTitle(metaElem.attr("content"));
            }

            if (metaElem.attr("property").equals("og:description")) {
                result.setDescription(metaElem.attr("content"));
            }

            if (metaElem.attr("property").equals("og:image")) {
                result.setImage(metaElem.attr("content"));
            }
        }



        return result;
    }

    @Override
    public void onResume() {
        super.onResume();



    }

public  void  puttagusername(String text, String mail) {

    Tagusername tguser = new Tagusername();
    tguser.setEmail(mail);
    tguser.setUsername(text);
    tagslist.add(tguser);
    try {
        if (addCommentTxt.getText().toString().charAt(addCommentTxt.getText().toString().length() - 1) == '@') {
            addCommentTxt.setText(addCommentTxt.getText().toString().substring(0, addCommentTxt.getText().toString().length() - 1));
            addCommentTxt.setText(addCommentTxt.getText().toString() + "<a href='" + mail + "'>@" + (text.replace(" ", "")) + "</a> ");
        } else {

            String[] paths  = addCommentTxt.getText().toString().split("@");
            String searchpath = paths[paths.length - 1];
            if (searchpath.isEmpty()) {
                addCommentTxt.setText(addCommentTxt.getText().toString() + "<a href='" + mail + "'>@" + (text.replace(" ", "")) + "</a> ");
            } else if (!searchpath.contains(" ")) {
                // String.replace changes every "@jo" in the text, not only the last one.
                addCommentTxt.setText(addCommentTxt.getText().toString().replace("@"+searchpath, "<a href='" + mail + "'>@" + (text.replace(" ", "")) + "</a> "));
            } else {
                addCommentTxt.setText(addCommentTxt.getText().toString() + "<a href='" + mail + "'>@" + (text.replace(" ", "")) + "</a> ");
            }

        }
        }
            catch (Exception e) {}
    if (addCommentTxt.getText().toString().isEmpty())
    addCommentTxt.setText(addCommentTxt.getText().toString() + "<a href='" + mail + "'>@" + (text.replace(" ", "")) + "</a> ");
        hideblocklistusers();
    // Renders the HTML so the box shows "@JohnDoe" as text instead of the anchor markup, then
    // moves the cursor to the end.
    addCommentTxt.setText(Html.fromHtml(addCommentTxt.getText().toString()));
    addCommentTxt.setSelection(addCommentTxt.getText().length());

}

/**
 * Refuses an empty comment with no photo. Otherwise it starts addComment and keeps the activity
 * keyboard hidden.
 */
public  void  publishcomment() {
        if (content.getPhotoComment().isEmpty() && addCommentTxt.getText().toString().isEmpty()) {
            Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
        } else {
            addComment();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
}

    public void refreshBlockCommentsHeader(int size) {

    }

    /**
     * Searches users to tag for the current searchuser, loading into its own list and swapping it
     * into userDataset on the UI thread.
     */
    private class loadingTask extends AsyncTask<String, Integer, String> {

        private final ArrayList<User> loadedusers = new ArrayList<>();

        @Override
        protected String doInBackground(String... voids) {
            try {
                // Filled into this task's own list. The shown list changes on the UI thread.
                loadedusers.addAll(DAOG2.gettagusers(getActivity(), searchuser));
            } catch (Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            userDataset.clear();
            userDataset.addAll(loadedusers);
            if (addCommentTxt.getText().toString().isEmpty() || !addCommentTxt.getText().toString().contains("@")) {
                hideblocklistusers();
            }
            // The close button and the list are shown only when the search returned users.
            if (userDataset.size() > 0) {
            remove_listuser.setVisibility(View.VISIBLE);
            } else {
                remove_listuser.setVisibility(View.GONE);
            }
                try {
                    uAdapter.notifyDataSetChanged();
                } catch (Exception e) {}

                if (userDataset.size() == 0) {
                    users_list.setVisibility(View.GONE);
                } else {
                    users_list.setVisibility(View.VISIBLE);
                }
                loadinguser.setVisibility(View.GONE);


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadinguser.setVisibility(View.VISIBLE);
            users_list.setVisibility(View.GONE);
        }

    }


    /**
     * Fetches the Open Graph data for one url, which is held per task so that overlapping fetches
     * do not mix their urls.
     */
    private class loadingPostTask extends android.os.AsyncTask<String, Integer, String> {

        private final String url;

       loadingPostTask(String url){
            this.url = url;
        }

        @Override
        protected String doInBackground(String... commentID) {
            try {
                linkMetadata = parseOGTag(url);
            } catch (Exception e) {
                e.printStackTrace();
                linkMetadata = null;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            try {
                if (linkMetadata != null) {

                    link_preview.setVisibility(View.VISIBLE);

                    if (!linkMetadata.getTitle().isEmpty() || !linkMetadata.getTitle().equals("null")) {

                        try {
                            content.setLinkTitle(linkMetadata.getTitle());
                        } catch (Exception e) {}
                        try {

                            content.setLinkPhoto(linkMetadata.getImage());
                        } catch (Exception e) {}
                        try {

                            content.setLinkUrl(url);
                        } catch (Exception e) {}

                        try {
                            // Without an image the url is cleared again, so content keeps no link
                            // url and a later trailing space can fetch again.
                            if (linkMetadata.getImage().isEmpty() || linkMetadata.getImage().equals("null")) {

                                content.setLinkUrl("");
                            }
                        } catch (Exception e) {}
                        reviewLink();


                    }
                    else
                    {
                        link_preview.setVisibility(View.GONE);
                        // A rejected result blocks further fetches until the text is emptied.
                        cangetmetadata = false;
                    }
                } else {
                    link_preview.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                link_preview.setVisibility(View.GONE);
                cangetmetadata = false;
            }

            // The spinner is hidden on every path, including after an exception.
            loadingpreview.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the preview block with a spinner while the page is fetched.
            link_preview.setVisibility(View.VISIBLE);
            loadingpreview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the ORIENTATION column for the image uri. It returns -1 unless exactly one row comes
     * back, and callers treat 0 or less as unknown.
     */
    private static int getOrientation(Context context, Uri selectedImage) {
        int orientation = -1;
        Cursor cursor = context.getContentResolver().query(selectedImage,
                new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }


    /**
     * Returns the DATA column of the first row for the uri. The cursor is closed in finally, even
     * when reading throws.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);

            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Lets anonymous listeners and other dialogs get this fragment.
     */
    private pop_addComment thisdialog() {
        return this;
    }

    /**
     * Loads the emoji groups for group 0. onPreExecute clears the list, hides the user list and
     * hides the keyboard first.
     */
    private class loadGroupeEmojis extends  AsyncTask<String, Integer, String> {

        private final ArrayList<GroupeEmoji> loadedgroupes = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            try {
                loadedgroupes.addAll(DAOG2.getGroupesEmojis(getActivity(), 0));
            }
            catch (Exception ex) {ex.printStackTrace();}
            return null;
        }

        @Override
        protected void onPostExecute(String text) {
            super.onPostExecute(text);
            groupeemojislist.addAll(loadedgroupes);

            // The emoji panel is shown only when at least one group came back.
            if (groupeemojislist.size() > 0) {
                listgroupeemojis.setVisibility(View.VISIBLE);
                blocklistemojis.setVisibility(View.VISIBLE);
            } else {
                listgroupeemojis.setVisibility(View.GONE);
                blocklistemojis.setVisibility(View.GONE);
            }

            try
            {
                geAdapter.notifyDataSetChanged();
            }
            catch (Exception ex){}
            loadingemoji.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingemoji.setVisibility(View.VISIBLE);
            hideblocklistusers();
            groupeemojislist.clear();
            getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) ;


        }
    }
    /**
     * Loads emojis, stickers or GIFs for the type and group fixed at creation. The search text is
     * read when the background work runs.
     */
    private class loadingEmoji  extends AsyncTask<String, Integer, String> {

        private final int type;
        private final int groupe;
        private final ArrayList<Emojy> loadedemojis = new ArrayList<>();

        loadingEmoji(int type,int groupe) {
            this.type = type;
            this.groupe = groupe;
        }

        @Override
        protected String doInBackground(String... voids) {
            try {

                loadedemojis.addAll(DAOG2.getemojiandstickers(getActivity(), this.type, groupe, search));
            } catch (Exception e){e.printStackTrace();}
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Appends to emojiList, which onPreExecute emptied, so the list holds only this
            // result.
            emojiList.addAll(loadedemojis);


            if (emojiList.size() > 0) {
                blocklistemojis.setVisibility(View.VISIBLE);
                listemojystickers.setVisibility(View.VISIBLE);
                noitemtoshow.setVisibility(View.GONE);
            } else {
                listemojystickers.setVisibility(View.GONE);
                noitemtoshow.setVisibility(View.VISIBLE);

            }
            try {
                emojAdapter.notifyDataSetChanged();
            } catch (Exception e) {}


            loadingemoji.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingemoji.setVisibility(View.VISIBLE);
            listemojystickers.setVisibility(View.GONE);
            // Search is offered only for stickers and GIFs.
            if (typeemojis == 2 || typeemojis == 3) {
                searchviewgif.setVisibility(View.VISIBLE);
            } else {
                searchviewgif.setVisibility(View.GONE);
            }
            hideblocklistusers();
            emojiList.clear();
        }
    }

    /**
     * Sends the comment. onPreExecute builds the HTML text in msgtext, doInBackground posts it,
     * and onPostExecute picks the result dialog and updates the local state.
     */
    private class addlocalcomment extends AsyncTask<String, Integer, String> {

        /**
         * The result dialog is shown before sending, and its type is set afterwards from the
         * reply.
         */
        private pop_msg_after_comment dialog = new pop_msg_after_comment();
        private  String audioLink;

        public addlocalcomment(String audioLink) {
            this.audioLink = audioLink; }

        private String commenttxt;
        @Override
        protected String doInBackground(String... voids) {
            try {
                me = User.getUser(getActivity(), true);
            } catch (Exception e) {}
            try {
                // Sends text, news, user email, reply ids, audio link, content and the bad-word
                // flag, then tracks the news with 5.
                addcomment = DAOG2.addComment(msgtext, news, getActivity(), me.getEmail(), subComment, realSubComment, audioLink, content, ignorebadword);
                TrackNews(news, 5);
                // For a reply, tracks engagement with 3 for the author of the replied comment.
                if (realSubComment > 0) {

                    commentuser = Comment.getUserComment(loadedCommets, realSubComment);
                    Comment.trackengagement(getActivity(), commentuser, 3);}

            } catch (Exception e) {e.printStackTrace();}
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            try {
                // Checked in order and the first match wins: bad token gives 8, a positive comment
                // id gives 3, bad word 5, spam user 7, locked account 6, banned user 1, anything
                // else 0.
                if (addcomment.isTokeninCorrect()) {
                    dialog.type = 8;
                }

                else if (addcomment.getIdcomment() > 0) {
                    dialog.type = 3;
                    // On success the comment is added locally, then the image, link, tags and text
                    // are cleared for the next one.
                    insertlocalcomment(addcomment.getIdcomment(), audioLink, content);
                    removeblockmyimage();
                    removelinkpreview();
                    tagslist.clear();

                    addCommentTxt.setText("");
                } else if (addcomment.getBadword() == 1) {
                    dialog.type = 5;
                } else if (addcomment.getIsspamuser()) {
                    dialog.type = 7;
                } else if (addcomment.getLockedaccount() == 1) {
                    dialog.type = 6;
                } else if (addcomment.getIsbanneduser()){
                    // A banned reply clears the text and tags and passes ban details and the
                    // adapter to the dialog, but keeps any image.
                    dialog.type = 1;
                    dialog.duration = addcomment.getDuration();
                    dialog.message = addcomment.getMessage();
                    dialog.cmadapter = cmAdapter;
                    addCommentTxt.setText("");
                    tagslist.clear();
                } else {
                    dialog.type = 0;
                }
            } catch (Exception e) {}
            try {
                refreshBlockCommentsHeader(news.getComments().size());
            } catch (Exception e) {}

        }
        @Override
        protected  void onPreExecute() {
            super.onPreExecute();
            commenttxt = addCommentTxt.getText().toString();
            // The reply state is reset here as well, before the text is turned into HTML.
            if (!commenttxt.startsWith("@")) {
                subComment = 0;
                realSubComment = 0;
            }
            dialog.parentfrag = getthisfragment();
            dialog.publishdialog = getthisfragment();
            if (!getActivity().isFinishing())
            dialog.show(getFragmentManager(), "");
            // Reduces the box to plain text, so tag anchors from puttagusername become plain
            // "@JohnDoe" again before the tags are rebuilt below.
            addCommentTxt.setText(Html.fromHtml(addCommentTxt.getText().toString()));

            if (tagslist.size() > 0 ) {
                Pattern MY_PATTERN = Pattern.compile("@(\\S+)");
                Matcher mat = MY_PATTERN.matcher(addCommentTxt.getText().toString());

                StringBuffer sb = new StringBuffer();

                while (mat.find()) {
                    // Links each @word that equals a tagged name with its spaces removed, in one
                    // pass over the text, whatever the order of the mentions.
                    String rep = mat.group();
                    for (int i = 0; i < tagslist.size(); i++) {
                        if (tagslist.get(i).getUsername().replace(" ", "").equals(mat.group(1))) {
                            // With username "John Doe" and mail m, "@JohnDoe" becomes "<a
                            // href='m'>@John Doe</a>", keeping the spaces in the shown name.
                            rep = "<a href='" + tagslist.get(i).getEmail() + "'>@" + tagslist.get(i).getUsername() + "</a>";
                            break;
                        }
                    }
                    mat.appendReplacement(sb, Matcher.quoteReplacement(rep));
                }
                mat.appendTail(sb);
                addCommentTxt.setText(sb.toString());
                }
            try {
                Pattern MY_PATTERN = Pattern.compile("#(\\S+)");
                Matcher mat = MY_PATTERN.matcher(addCommentTxt.getText().toString());

                // Each hashtag becomes a link to "#tag", once, in a single pass over the text.
                if (mat.find()) {
                    // "#news" becomes "<font color:'#0474be'><a  href='#news'>#news</a></font>".
                    addCommentTxt.setText(mat.replaceAll("<font color:'#0474be'><a  href='#$1'>#$1</a></font>"));
                }

                }
            catch (Exception e){}

            // msgtext keeps the HTML markup that is sent, while the box shows its rendered form.
            msgtext = addCommentTxt.getText().toString();
            addCommentTxt.setText(Html.fromHtml(msgtext));

        }



    }





    public ArrayList<String> pullLinks(String text) {
        ArrayList<String> links = new ArrayList<String>();

        String regex = "\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        while(m.find()) {
            String urlStr = m.group();
            if (urlStr.startsWith("(") && urlStr.endsWith(")"))
            {
                urlStr = urlStr.substring(1, urlStr.length() - 1);
            }
            links.add(urlStr +" ");
        }
        return links;
    }

    private boolean isValid(String url) {
        boolean valid = false;
        try {
            URL url1 = new URL(url);
            if (URLUtil.isValidUrl(String.valueOf(url1)) && Patterns.WEB_URL.matcher(String.valueOf(url1)).matches()) {
                valid = true;}
        } catch (MalformedURLException e) {
            valid = false;
        }

        return valid;
    }



}
