/*
 * Runs a full-screen dialog for editing a post comment, using the same layout as the comment
 * editor but with no mention search or hashtag handling. The field is filled with the comment's
 * stored HTML rendered as text, and the save button stays disabled until the first edit. Saving
 * copies the field's plain text into the comment, marks it as having history, sends it through
 * DAOG2.editmyPostComment with the old text, and redraws cmAdapter.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.PostCommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.PostComment;

public class pop_edit_post_comment extends DialogFragment {

    /**
     * Post comment being edited; it has to be set before the dialog is created, and the save
     * handler updates it in place.
     */
    public PostComment comment;
    private EditText commentText;
    private Button cancel;
    private Button refresh;
    public PostCommentAdapter cmAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        // Must precede setContentView, since Android refuses window features once content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_edit_comment);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        commentText = (EditText) dialog.findViewById(R.id.commentText);
        cancel = (Button) dialog.findViewById(R.id.cancel);
        refresh = (Button) dialog.findViewById(R.id.refresh);

        commentText.setFocusableInTouchMode(true);
        commentText.requestFocus();
        // Disabled until the user changes the text.
        refresh.setAlpha(0.3f);
        refresh.setClickable(false);
        refresh.setEnabled(false);
        try {
            // Filled before the watcher is attached, so loading the text does not enable saving; a
            // null comment is swallowed here.
            commentText.setText(Html.fromHtml(comment.getComment()));
            commentText.setSelection(commentText.getText().length());
        } catch (Exception e) {}

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change, including one that restores the original text, enables saving.
                refresh.setAlpha(1.0f);
                refresh.setClickable(true);
                refresh.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {}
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
                    String oldmessage = comment.getComment();
                    // getText().toString() drops the spans from the rendered HTML, so the saved
                    // text is plain and no longer holds the stored markup.
                    comment.setComment(commentText.getText().toString());
                    comment.setHasHistory(true);
                    DAOG2.editmyPostComment(comment, getActivity(), oldmessage);
                } catch (Exception e) {}
                try {
                    // The adapter may be null; the exception is swallowed and the dialog still
                    // closes.
                    cmAdapter.notifyDataSetChanged();
                } catch (Exception e) {}
                dismiss();
            }
        });

        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
