// Stand-in for the YouTube Android Player API: why initialisation failed (the YouTube service is missing here).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * The real enum has many more failure reasons; this stub can only report this one.
     */
    SERVICE_MISSING
}
