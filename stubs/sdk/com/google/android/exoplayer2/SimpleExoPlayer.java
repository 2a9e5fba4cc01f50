// Stand-in for ExoPlayer 2: a player without renderers; holds its source and playWhenReady, reports state to listeners.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private ExtractorMediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        this.mediaSource = mediaSource;
        // Ready at once here; the library passes through buffering first.
        playbackState = STATE_READY;
        report();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        // Reports even when the value is unchanged, unlike the library.
        report();
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void release() {
        mediaSource = null;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void report() {
        final boolean ready = playWhenReady;
        final int state = playbackState;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventListener listener : listeners) listener.onPlayerStateChanged(ready, state);
        });
    }
}
