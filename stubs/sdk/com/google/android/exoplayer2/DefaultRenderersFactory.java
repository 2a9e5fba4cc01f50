// Stand-in for ExoPlayer 2: the renderers (there are none here).
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
