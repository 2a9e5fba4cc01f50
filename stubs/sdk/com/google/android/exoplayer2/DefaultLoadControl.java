// Stand-in for ExoPlayer 2: the buffering policy.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
