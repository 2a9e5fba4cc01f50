/*
 * Declares PNG, GIF, JPEG and WebP as types the keyboard may insert, and wraps the input
 * connection so that content the keyboard commits reaches keyBoardInputCallbackListener. Cut, copy
 * and paste reporting comes from CutCopyPasteEditText.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * A text box that also accepts images and GIFs committed by the keyboard and hands them to its
 * listener.
 */
public class MyEditText extends CutCopyPasteEditText {
    private KeyBoardInputCallbackListener keyBoardInputCallbackListener;

    public interface KeyBoardInputCallbackListener {
        void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBoardInputCallbackListener(KeyBoardInputCallbackListener listener) {
        keyBoardInputCallbackListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection ic = super.onCreateInputConnection(editorInfo);
        // Without an input connection there is nothing to wrap, and the keyboard cannot send
        // content.
        if (ic == null) {
            return null;
        }
        // Keyboards read these MIME types from editorInfo to decide whether to offer images.
        EditorInfoCompat.setContentMimeTypes(editorInfo, new String[]{"image/png", "image/gif", "image/jpeg", "image/webp"});
        return InputConnectionCompat.createWrapper(ic, editorInfo, new InputConnectionCompat.OnCommitContentListener() {
            @Override
            public boolean onCommitContent(InputContentInfoCompat info, int flags, Bundle opts) {
                // From API 25 the keyboard may grant temporary read access to the content uri;
                // that access is requested before the listener reads the uri.
                if (Build.VERSION.SDK_INT >= 25 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                    try {
                        info.requestPermission();
                    } catch (Exception e) {
                        // Returning false tells the keyboard the content was not accepted.
                        return false;
                    }
                }
                if (keyBoardInputCallbackListener != null) {
                    keyBoardInputCallbackListener.onCommitContent(info, flags, opts);
                }
                // Content counts as accepted even when no listener is set.
                return true;
            }
        });
    }
}
