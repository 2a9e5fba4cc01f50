// Stand-in for the YouTube Android Player API: the player interface (no player is ever made, see YouTubePlayerFragment).
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void loadVideo(String videoId);

    void play();

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle {
        DEFAULT
    }

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
