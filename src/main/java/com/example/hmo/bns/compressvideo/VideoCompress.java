/*
 * Copies a video file to a destination on an AsyncTask and reports start, percent progress, and
 * success or failure to a listener. The AsyncTask calls onStart before copying, onProgress during
 * it and onSuccess or onFail after. Those calls run on the main thread, while the copy runs in the
 * background.
 */
package com.example.hmo.bns.compressvideo;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a picked video for upload. The video is not re-encoded: it is copied unchanged to
 * the destination, and the listener gets that path as if compressed.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess(String path);

        void onFail();

        void onProgress(float percent);
    }

    /**
     * Each call starts its own task. The listener must not be null, since every stage calls it.
     */
    public static void compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        new AsyncTask<Void, Float, Boolean>() {
            @Override
            protected void onPreExecute() {
                listener.onStart();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                File src = new File(srcPath);
                // mkdirs creates any missing parent folders; its result is ignored, and a failure
                // shows up when the output stream opens.
                new File(destPath).getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
                    // The copy moves up to 64 KiB per read.
                    byte[] buffer = new byte[65536];
                    long done = 0;
                    int n, shown = -1;
                    // read returns -1 at end of file, which stops the loop.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        // For a 10,000,000-byte file, after the first 65,536 bytes:
                        // 65536*100/10000000 = 0. Math.max(1, ...) keeps an empty source from
                        // dividing by zero.
                        int percent = (int) (done * 100 / Math.max(1, src.length()));
                        // Progress is published only when the whole percent changes, so at most
                        // about 101 updates go out.
                        if (percent != shown) {
                            shown = percent;
                            publishProgress((float) percent);
                        }
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onProgressUpdate(Float... values) {
                listener.onProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (ok) {
                    listener.onSuccess(destPath);
                } else {
                    listener.onFail();
                }
            }
        }.execute();
    }
}
