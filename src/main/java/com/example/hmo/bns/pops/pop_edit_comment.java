/*
 * Runs a full-screen dialog for editing an existing comment, with @mentions picked from a live
 * user search and #hashtags turned into links on save. On open, setTextViewHTML rebuilds tagslist
 * from the links in the comment's stored HTML, and the field shows that HTML rendered as text.
 * While the user types, the TextWatcher starts loadingTaskuser searches whose results fill
 * userDataset behind the user list, and puttagusername records a chosen user in tagslist and
 * writes a link into the field. On save, generatetagsandhash turns the plain field text back into
 * HTML using tagslist, and the result replaces the comment's text and is sent through
 * DAOG2.editmyComment.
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
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.Tagusername;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class pop_edit_comment extends DialogFragment {

    /**
     * Comment being edited; it must be set before the dialog is created, because onCreateDialog
     * reads its text and the save handler overwrites it in place.
     */
    public Comment comment;
    private EditText commentText;
    private Button cancel;
    private Button refresh;
    private ArrayList<User> userDataset = new ArrayList<>();
    private RecyclerView users_list;
    /**
     * Latest user search; loadtaskusers cancels it before starting the next one.
     */
    private loadingTaskuser taskloadusers;
    private StaggeredGridLayoutManager mLayoutManager;
    private UserListAdapter uAdapter;
    /**
     * Query passed to DAOG2.gettagusers; the watcher sets it to the whole field text, not just the
     * word after the last @.
     */
    private String searchuser = "";
    private ProgressBar loadinguser;
    private ImageButton remove_listuser;
    private ArrayList<Tagusername> tagslist = new ArrayList<>();
    public CommentAdapter cmAdapter;
    /**
     * HTML built by generatetagsandhash and read by the save handler; it is captured before the
     * field is re-rendered, since the rendered text no longer holds the markup.
     */
    private String msgtext;

    //Turns the @mentions and #hashtags of the edittext into HTML links
    private void generatetagsandhash() {
        try {
            // With no known tags the mention pass is skipped and @words stay plain text.
            if (tagslist.size() > 0) {
                Matcher matcher = Pattern.compile("@(\\S+)").matcher(commentText.getText().toString());
                List<String> result = new ArrayList<String>();
                while (matcher.find()) {
                    for (int i = 0; i < tagslist.size(); i++) {
                        // The typed word is lowercased to match the stored form, so "@JohnSmith"
                        // matches the tag "johnsmith".
                        if (tagslist.get(i).getUsername().replace(" ", "").equals(matcher.group(1).toLowerCase())) {
                            result.add(matcher.group(1));
                        }
                    }
                }
                // The else branch links each @word to its matching tag in one pass over the text,
                // whatever the order of the mentions.
                if (result.size() < tagslist.size()) {
                    for (int x = 0; x < result.size(); x++) {
                        for (int i = 0; i < tagslist.size(); i++) {
                            if (tagslist.get(i).getUsername().replace(" ", "").equals(result.get(x).toLowerCase())) {
                                // String.replace swaps every occurrence of that @word; with tag
                                // johnsmith and target tok, "hi @JohnSmith" becomes "hi <a
                                // href='tok'>@johnsmith</a>", so the link text takes the stored
                                // lowercase name.
                                commentText.setText(commentText.getText().toString().replace("@" + result.get(x), "<a href='" + tagslist.get(i).getEmail() + "'>@" + tagslist.get(i).getUsername() + "</a>"));
                            }
                        }
                    }
                }else{
                    StringBuffer sb = new StringBuffer();
                    // The collecting loop above consumed the matcher, so it is rewound before the
                    // replacing pass.
                    matcher.reset();
                    while (matcher.find()) {
                        String rep = matcher.group();
                        for (int i = 0; i < tagslist.size(); i++) {
                            if (tagslist.get(i).getUsername().replace(" ", "").equals(matcher.group(1).toLowerCase())){
                                rep = "<a href='" + tagslist.get(i).getEmail() + "'>@" + tagslist.get(i).getUsername() + "</a>";
                                break;
                            }
                        }
                        // Quoting keeps any $ or backslash in the link target or name from being
                        // read as a group reference.
                        matcher.appendReplacement(sb, Matcher.quoteReplacement(rep));
                    }
                    matcher.appendTail(sb);
                    commentText.setText(sb.toString());
                }
            }
        } catch (Exception ignored) {}
        try {
            // Every #word is wrapped once, in a single pass over the text.
            Matcher matcher1 = Pattern.compile("#(\\S+)").matcher(commentText.getText().toString());
            // replaceAll resets the matcher itself, so this find only decides whether to rewrite
            // and does not skip the first hashtag.
            if (matcher1.find()) {
                commentText.setText(matcher1.replaceAll("<font color:'#0474be'><a  href='#$1'>#$1</a></font>"));
            }
        } catch (Exception ignored) {}
        msgtext = commentText.getText().toString();
        // The field now shows the links rendered, while msgtext keeps the HTML source.
        commentText.setText(Html.fromHtml(msgtext));
    }

    //Loads the users matching the current search for tagging
    private class loadingTaskuser extends AsyncTask<String, Integer, String> {
        /**
         * Stays null when the lookup throws; onPostExecute then leaves the list empty.
         */
        private ArrayList<User> loaded;

        @Override
        protected String doInBackground(String... params) {
            try {
                loaded = new ArrayList<>(DAOG2.gettagusers(getActivity(), searchuser));
            } catch (Exception ignored) {}
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared before refilling so results from an earlier search never mix with these.
            userDataset.clear();
            if (loaded != null) {
                userDataset.addAll(loaded);
            }
            if (commentText.getText().toString().isEmpty() || !commentText.getText().toString().contains("@")) {
                hideblocklistusers();
            }
            if (userDataset.size() > 0) {
                remove_listuser.setVisibility(View.VISIBLE);
            } else {
                remove_listuser.setVisibility(View.GONE);
            }
            try {
                uAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {}

            if (userDataset.size() == 0) {
                users_list.setVisibility(View.GONE);
            } else {
                users_list.setVisibility(View.VISIBLE);
            }
            loadinguser.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            loadinguser.setVisibility(View.VISIBLE);
            users_list.setVisibility(View.GONE);
        }
    }

    /**
     * Cancelling with AsyncTask stops the older task's onPostExecute from running, so only the
     * newest search updates the list; on the first call the task is null and the thrown exception
     * is swallowed after the list has already been cleared.
     */
    private void loadtaskusers() {
        try {
            userDataset.clear();
            taskloadusers.cancel(true);
        } catch (Exception ignored) {}
        taskloadusers = new loadingTaskuser();
        taskloadusers.execute();
    }

    private void setTextViewHTML(String html) {
        try {
            tagslist.clear();
        } catch (Exception ignored) {}
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        Matcher matcher = Pattern.compile("@(\\S+)").matcher(html);
        List<String> result = new ArrayList<String>();
        // Only @words ending in a closing link tag count, so a plain "@bob" in the text gets no
        // tag.
        while (matcher.find()) {
            if (matcher.group(1).contains("</a>")) {
                result.add(matcher.group(1).replace("</a>", ""));
            }
        }
        try {
            int m = 0;
            for (URLSpan url : urls) {
                // Only links whose text starts with @ are mentions; hashtag links are skipped.
                if (!strBuilder.subSequence(strBuilder.getSpanStart(url), strBuilder.getSpanEnd(url)).toString().startsWith("@")) {
                    continue;
                }
                Tagusername t = new Tagusername();
                t.setEmail(url.getURL());
                // Links and words pair by position; if there are fewer words than links, get
                // throws and tagslist keeps only the pairs made so far.
                t.setUsername(result.get(m).toLowerCase().replace(" ", ""));
                tagslist.add(t);
                m++;
            }
        } catch (Exception ignored) {}
    }

    public void hideblocklistusers() {
        users_list.setVisibility(View.GONE);
        remove_listuser.setVisibility(View.GONE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        // requestFeature has to come before setContentView, or Android rejects it once content is
        // added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_edit_comment);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard up, since the dialog opens straight into editing.
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        commentText = (EditText) dialog.findViewById(R.id.commentText);
        cancel = (Button) dialog.findViewById(R.id.cancel);
        refresh = (Button) dialog.findViewById(R.id.refresh);
        users_list = (RecyclerView) dialog.findViewById(R.id.users_list);
        loadinguser = (ProgressBar) dialog.findViewById(R.id.loadinguser);
        remove_listuser = (ImageButton) dialog.findViewById(R.id.remove_listuser);

        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            users_list.setLayoutManager(mLayoutManager);
            uAdapter = new UserListAdapter(userDataset, getActivity(), null, 0, null, null, this);
            users_list.setAdapter(uAdapter);
        } catch (Exception ignored) {}

        commentText.setFocusableInTouchMode(true);
        // Keeps the keyboard's input on the comment field from the start.
        commentText.requestFocus();
        try {
            // Save stays disabled until the first edit; the text is loaded before the watcher is
            // attached, so loading it does not enable the button.
            refresh.setAlpha(0.3f);
            refresh.setClickable(false);
            refresh.setEnabled(false);
        } catch (Exception ignored) {}
        try {
            // Runs before the field is filled so the tags of the stored comment are known before
            // any save.
            setTextViewHTML(comment.getComment());
        } catch (Exception ignored) {}
        try {
            commentText.setText(Html.fromHtml(comment.getComment()));
            commentText.setSelection(commentText.getText().length());
        } catch (Exception ignored) {}
        commentText.addTextChangedListener(new TextWatcher() {

            private static final char at = '@';
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //@
                try {
                    // split drops trailing empty strings: "hi @jo" gives ["hi ", "jo"] and starts
                    // a search, "hi @jo x" ends in "jo x" and hides the list, "hi @" gives ["hi "]
                    // and is left to afterTextChanged, and "@" alone gives an empty array whose
                    // index error is swallowed.
                    String[] tmp = commentText.getText().toString().split("@");
                    String lastword = tmp[tmp.length - 1];
                    if (tmp.length > 1) {
                        if (!lastword.isEmpty() && !lastword.contains(" ")) {
                            searchuser = commentText.getText().toString();
                            loadtaskusers();
                        } else {
                            hideblocklistusers();
                        }
                    }
                } catch (Exception ignored) {}
                try {
                    if (commentText.getText().toString().isEmpty() || !commentText.getText().toString().contains("@")) {
                        hideblocklistusers();
                    }
                } catch (Exception ignored) {}
                try {
                    refresh.setAlpha(1.0f);
                    refresh.setClickable(true);
                    refresh.setEnabled(true);
                } catch (Exception ignored) {}
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    //@
                    if (at == (s.charAt(s.length() - 1))) {
                        searchuser = commentText.getText().toString();
                        loadtaskusers();
                    } else {
                        hideblocklistusers();
                    }
                } catch (Exception ignored) {}
                if (commentText.getText().toString().isEmpty() || !commentText.getText().toString().contains("@")) {
                    hideblocklistusers();
                }
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The old text is kept so the DAO call gets both the previous and the new
                    // version.
                    String oldmessage = comment.getComment();
                    // getText().toString() drops spans, so the field is reset to plain text before
                    // the HTML is rebuilt from tagslist.
                    commentText.setText(Html.fromHtml(commentText.getText().toString()));
                    try {
                        generatetagsandhash();
                    } catch (Exception e) {
                        // If the rebuild fails, the current field text is saved as is.
                        msgtext = commentText.getText().toString();
                    }
                    comment.setComment(msgtext);
                    comment.setHasHistory(true);
                    DAOG2.editmyComment(comment, getActivity(), oldmessage);
                } catch (Exception e) {e.printStackTrace();}
                try {
                    // The comment object was changed in place, so redrawing the adapter shows the
                    // new text; a null adapter is ignored.
                    cmAdapter.notifyDataSetChanged();
                } catch (Exception ignored) {}
                dismiss();
            }
        });

        // Skips showing when the activity is already closing.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public void puttagusername(String name, String idtoken) {
        Tagusername t = new Tagusername();
        t.setEmail(idtoken);
        t.setUsername(name.toLowerCase().replace(" ", ""));
        tagslist.add(t);

        try {
            // Text ending in @ (for example "hi @") loses that @ and gets the link appended; on
            // empty text charAt throws and the check below appends the link instead.
            if (commentText.getText().toString().charAt(commentText.getText().toString().length() - 1) == '@') {
                commentText.setText(commentText.getText().toString().substring(0, commentText.getText().toString().length() - 1));
                commentText.setText(commentText.getText().toString() + "<a href='" + idtoken + "'>@" + name.replace(" ", "") + "</a> ");
            } else {
                String[] tmp = commentText.getText().toString().split("@");
                String lastword = tmp[tmp.length - 1];
                // After split, the last piece is empty only when the text itself is empty.
                if (lastword.isEmpty()) {
                    commentText.setText(commentText.getText().toString() + "<a href='" + idtoken + "'>@" + name.replace(" ", "") + "</a> ");
                } else if (!lastword.contains(" ")) {
                    // "hi @jo" with name "John" becomes "hi <a href='tok'>@John</a> "; every "@jo"
                    // in the text is replaced.
                    commentText.setText(commentText.getText().toString().replace("@" + lastword, "<a href='" + idtoken + "'>@" + name.replace(" ", "") + "</a> "));
                } else {
                    // The last word after an @ already holds a space, so the mention is treated as
                    // new and appended.
                    commentText.setText(commentText.getText().toString() + "<a href='" + idtoken + "'>@" + name.replace(" ", "") + "</a> ");
                }
            }
        } catch (Exception ignored) {}

        if (commentText.getText().toString().isEmpty()) {
            commentText.setText(commentText.getText().toString() + "<a href='" + idtoken + "'>@" + name.replace(" ", "") + "</a> ");
        }
        hideblocklistusers();
        // Renders the accumulated HTML so the field shows the link, and the cursor is moved to the
        // end.
        commentText.setText(Html.fromHtml(commentText.getText().toString()));
        commentText.setSelection(commentText.getText().length());
    }
}
