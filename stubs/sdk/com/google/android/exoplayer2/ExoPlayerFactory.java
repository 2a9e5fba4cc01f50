// Stand-in for ExoPlayer 2: makes the stand-in player.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector,
                                                    DefaultLoadControl loadControl) {
        // Arguments are ignored; the player renders nothing.
        return new SimpleExoPlayer();
    }
}
