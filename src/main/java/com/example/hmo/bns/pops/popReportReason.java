/*
 * Extends the reasons sheet and overrides send to forward the chosen reason to the DAOG2 call that
 * matches type. Callers set type plus the one target field it uses. For ads, a screenshot of the
 * current window is captured first, and the upload and report run on a new thread.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.models.User;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.ByteArrayOutputStream;

/**
 * The report reasons sheet for what type names: 1 a news comment, 2 a post comment, 3 a user,
 * 4 an ad (sent with a screenshot of the screen behind).
 */
public class popReportReason extends Pop_ReportnewsReason {

    public Comment comment;
    public PostComment postComment;
    public User user;
    public NativeAd ad;
    public int type;

    @Override
    void send(final String reason) {
        // The activity is captured up front because getActivity returns null once the fragment is
        // detached, while the background thread still needs it.
        final Activity activity = getActivity();
        // Any other type sends nothing.
        switch (type) {
            case 1:
                DAOG2.updatecomment(comment.getId(), activity, reason);
                break;
            case 2:
                DAOG2.updatepostcomment(postComment.getId(), activity, reason);
                break;
            case 3:
                DAOG2.reportUser(activity, reason, user);
                break;
            case 4:
                String screenshot = "";
                try {
                    // The decor view is drawn into a bitmap of its own size, compressed as JPEG at
                    // quality 80 and Base64-encoded. Any failure leaves screenshot empty.
                    View root = activity.getWindow().getDecorView();
                    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bitmap));
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    screenshot = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
                } catch (Exception e) {
                }
                // A final copy is needed inside the thread. An empty string skips the upload and
                // passes an empty screenshot value to reportAds.
                final String image = screenshot;
                new Thread() {
                    public void run() {
                        DAOG2.reportAds(activity, reason, ad, image.isEmpty() ? "" : DAOG2.uploadscreenshot(image));
                    }
                }.start();
                break;
        }
    }
}
