// Stand-in for Facebook App Links: there is never a deferred link (the handler gets null, on the main looper).
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public abstract class AppLinkData {
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        // Always null here; the SDK asks its servers for a link.
        new Handler(Looper.getMainLooper()).post(() -> completionHandler.onDeferredAppLinkDataFetched(null));
    }

    public abstract Uri getTargetUri();

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
