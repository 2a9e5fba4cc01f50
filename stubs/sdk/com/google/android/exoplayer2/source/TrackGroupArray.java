// Stand-in for ExoPlayer 2: the media's track groups.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
