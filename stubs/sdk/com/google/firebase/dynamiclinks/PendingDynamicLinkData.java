// Stand-in for Firebase Dynamic Links: a resolved link (the stand-in never makes one).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public abstract class PendingDynamicLinkData {
    public abstract Uri getLink();
}
