// Stand-in for ExoPlayer 2: the media timeline.
package com.google.android.exoplayer2;

public class Timeline {
}
