/*
 * Reports cut, copy and paste from the text selection menu to an optional listener, after the
 * platform has already carried out the action.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that tells its listener when the user cuts, copies or pastes.
 */
public class CutCopyPasteEditText extends AppCompatEditText {
    private OnCutCopyPasteListener onCutCopyPasteListener;

    public interface OnCutCopyPasteListener {
        void onCut();

        void onCopy();

        void onPaste();
    }

    public CutCopyPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCutCopyPasteListener(OnCutCopyPasteListener listener) {
        onCutCopyPasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The default action runs first, so when the listener is called the text and the clipboard
        // already show its result.
        boolean consumed = super.onTextContextMenuItem(id);
        // With no listener set, the field behaves like a plain AppCompatEditText.
        if (onCutCopyPasteListener != null) {
            switch (id) {
                case android.R.id.cut:
                    onCutCopyPasteListener.onCut();
                    break;
                case android.R.id.copy:
                    onCutCopyPasteListener.onCopy();
                    break;
                case android.R.id.paste:
                // Pasting as plain text counts as a paste too.
                case android.R.id.pasteAsPlainText:
                    onCutCopyPasteListener.onPaste();
                    break;
            }
        }
        // The platform's result is passed back unchanged.
        return consumed;
    }
}
