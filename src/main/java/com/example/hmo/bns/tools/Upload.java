/*
 * Uploads a video file with OkHttp's multipart builder through Tools.loadUrlWithPost and turns
 * every failure into the string "error".
 */
package com.example.hmo.bns.tools;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends a video file to the upload host (blocking; run it off the UI thread).
 */
public class Upload {

    /**
     * Posts the file as the multipart part "video" and returns the reply, the URL the video is
     * served at, or "error" when the file cannot be sent or the reply is empty.
     */
    public String uploadVideo(String path) {
        try {
            File file = new File(path);
            // The part is labelled video/mp4 whatever the file's real format is.
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("video", file.getName(), RequestBody.create(file, MediaType.parse("video/mp4")))
                    .build();
            String reply = Tools.loadUrlWithPost(Tools.uploadHost + "uploadvideo.php", body, 60);
            return reply == null || reply.trim().isEmpty() ? "error" : reply.trim();
        } catch (Exception e) {
            // Any exception, including one from reading the file, ends here as "error".
            return "error";
        }
    }
}
