// Stand-in for ExoPlayer 2's player view: an empty FrameLayout (nothing is rendered).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here: no surface or controls are attached.
     */
    public void setPlayer(SimpleExoPlayer player) {
    }
}
