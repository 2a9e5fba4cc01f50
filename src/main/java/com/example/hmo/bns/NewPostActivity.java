/*
 * Builds and publishes a user post from text plus an optional picture, video, link card and city,
 * all collected in one UserContent. The publish button picks a route: with a video path it
 * compresses the video and then uploads its thumbnail and the video; otherwise it uploads the
 * current bitmap. Either route ends in doPublish, which checks the content and login, and then
 * NewPostTask sends the post and turns the server's slash-separated reply into a result dialog. A
 * text watcher finds links once the text ends in a space and fetches the page's Open Graph tags in
 * the background to fill the link card. Permission and picker request codes loop back into the
 * camera, image and video flows.
 */
package com.example.hmo.bns;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.compressvideo.VideoCompress;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.LinkMetaData;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.pops.newPostPublishingPop;
import com.example.hmo.bns.pops.pop_Editimage;
import com.example.hmo.bns.pops.pop_choosePhotoNewPost;
import com.example.hmo.bns.pops.pop_select_location_newpost;
import com.example.hmo.bns.tools.CutCopyPasteEditText;
import com.example.hmo.bns.tools.ImageOrientationUtil;
import com.example.hmo.bns.tools.MyEditText;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.Upload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewPostActivity extends LoginAppCompatActivity {

    /**
     * VIDEO_SELECT_CODE and IMAGE_SELECT_CODE are used both as permission request codes and as
     * picker result codes. The camera uses PERMISSION_CODE for its permission request and
     * IMAGE_CAPTURE_CODE for its capture result.
     */
    public static final int VIDEO_SELECT_CODE = 2001;
    public static final int IMAGE_SELECT_CODE = 1;
    public static final int IMAGE_CAPTURE_CODE = 1001;
    public static final int PERMISSION_CODE = 1000;

    private NewPostTask newPostTask;
    /**
     * The post being assembled; pickers, link fetches and city picks write into it, and
     * NewPostTask sends it as it stands. Its link URL holds either a fetched page URL or the
     * uploaded video's URL.
     */
    private UserContent content = new UserContent();
    private MyEditText post_text;
    private TextView publish;
    private TextView cityName;
    private TextView userName;
    ImageButton goBackButton;
    private ImageButton remove_city;
    private ImageButton remove_location;
    private RelativeLayout block_my_image;
    private ImageView userPhoto;
    User currentUser;

    private ImageButton remove_my_image;

    private TextView link_preview_text;
    private ImageView link_preview_image;
    private ImageButton remove_link;

    private View cityBadgeZone;
    private View link_preview;
    private ProgressBar loadingpreview;

    private ImageView play_btn;
    private ImageView img_my_image;

    /**
     * The image that loaduploadimage sends: the rotated and resized photo, the edited image from
     * putfinalimage, or a video thumbnail.
     */
    private Bitmap bitmap;

    /**
     * Written on the background thread by loadingPostTask and read in its onPostExecute; null
     * marks a failed fetch.
     */
    LinkMetaData previewLinkData = new LinkMetaData();
    LinkMetaData fetchedLinkData = new LinkMetaData();
    private boolean linktaken = false;
    private String linktodisplay = "";
    /**
     * Gate for link fetching: set false when a fetched page has no title, which blocks further
     * fetches until onTextChanged sees the text emptied and sets it back to true.
     */
    private Boolean cangetmetadata = true;

    private ProgressDialog compressdialog;
    private ProgressDialog uploading;


    private String title = "";
    private String desc = "";
    private String image = "";
    private LinkMetaData jsouData = new LinkMetaData();


    /**
     * Result of the last image upload; while non-empty, afterTextChanged starts no link fetch.
     */
    private String url_image = "";

    private boolean isspace = false;
    /**
     * True only when the activity was started with the extra "app" equal to "ok"; it decides where
     * onBackPressed goes.
     */
    private boolean fromapp = false;


    private boolean firsttime = true;

    /**
     * Target length of the longer side in resizeImageForImageView.
     */
    private int scaleSize = 1024;

    /**
     * Filesystem path of the picked video; a non-empty value sends the publish button and
     * postLogin down the video route.
     */
    private String selectedPath = "";
    private String url_video = "";
    private String msg = "";

    /**
     * Square crop made by centercropBitmap; it is kept as a field and also returned when no
     * scaling is asked for.
     */
    private Bitmap dstBmp;


    public NewPostActivity() {
    }

    /**
     * createBitmap with the rotation matrix recomputes the output bounds, so rotating a 400x300
     * bitmap by 90 gives a 300x400 one; filtering is on to smooth the result.
     */
    public static Bitmap Bitmalrotate(Bitmap source, int angle) {
        int w = source.getWidth();
        int h = source.getHeight();
        // Rotate by the given angle
        Matrix mtx = new Matrix();
        mtx.postRotate(angle);

        // Rotating Bitmap
        source = Bitmap.createBitmap(source, 0, 0, w, h, mtx, true);
        return source;
    }

    /**
     * Takes the largest centred square, then fits it inside reqWidth x reqHeight. Example: 400x300
     * crops from x = 200 - 150 = 50 to a 300x300 square; with a 100x50 request, widthRatio 2 is
     * above aspect 1, so the result is 50x50.
     */
    private Bitmap centercropBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {

        if (bitmap.getWidth() >= bitmap.getHeight()) {

            dstBmp = Bitmap.createBitmap(
                    bitmap,
                    bitmap.getWidth() / 2 - bitmap.getHeight() / 2,
                    0,
                    bitmap.getHeight(),
                    bitmap.getHeight()
            );

        } else {

            dstBmp = Bitmap.createBitmap(
                    bitmap,
                    0,
                    bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                    bitmap.getWidth(),
                    bitmap.getWidth()
            );
        }
        int thumbWidth;
        int thumbHeight;
        // If either requested side is 0 or negative, the square crop is returned unscaled.
        if (reqHeight > 0 && reqWidth > 0) {
            float inWidth = dstBmp.getWidth();
            float inHeight = dstBmp.getHeight();
            float outWidth = reqWidth;
            float outHeight = reqHeight;
            float widthRatio = outWidth / outHeight;
            float aspectRatio = inWidth / inHeight;
            // A box wider than the image's aspect limits by height, otherwise by width, so the
            // output never exceeds the box.
            if (widthRatio > aspectRatio) {
                thumbWidth = (int) (outHeight * aspectRatio);
                thumbHeight = reqHeight;
            } else {
                thumbWidth = reqWidth;
                thumbHeight = (int) (outWidth / aspectRatio);
            }
            return Bitmap.createScaledBitmap(dstBmp, thumbWidth, thumbHeight, true);
        }
        return dstBmp;
    }

    /**
     * Compresses selectedPath into the public Downloads folder; on success it chains the thumbnail
     * upload and the video upload, and on failure it publishes nothing.
     */
    private void compressvideo() {
        String destinationPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // The name is fixed, so every compression writes to the same file; loaduploadvideo deletes
        // it after the upload.
        String filename = "VID_007.mp4";
        destinationPath = destinationPath + File.separator + filename;
        VideoCompress.compressVideoLow(selectedPath, destinationPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                // The dialog is only created here; onProgress gives it a title and shows it.
                compressdialog = new ProgressDialog(getActivity());
                compressdialog.setCancelable(false);
            }

            @Override
            public void onSuccess(String path) {

                compressdialog.dismiss();

                // The thumbnail upload runs next to the video upload. Because selectedPath is
                // non-empty, loaduploadimage does not publish, so publishing is left to
                // loaduploadvideo.
                uploadimage();

                new loaduploadvideo(path).execute();
            }

            // A failed compression closes the dialog, shows an error and nothing is published.
            @Override
            public void onFail() {
                compressdialog.dismiss();
                Tools.showToast(getResources().getString(R.string.error_upload_video), getActivity());
            }

            @Override
            public void onProgress(float percent) {

                // Percent is rounded for display, e.g. 42.6 becomes "43".
                String disply_per = Math.round(percent) + "";
                compressdialog.setTitle(getResources().getString(R.string.compressing_video));
                compressdialog.setMessage(getResources().getString(R.string.compressing_video) + "..." + disply_per + "%");
                // here update  with the percent value
                compressdialog.show();  // and show the dialog in between
            }

        });

    }

    /**
     * Deletes the file, then broadcasts a media scan of its path so the gallery drops the entry.
     */
    private void deleteTempFolder(String path) {
        // this will delete the temp file created
        File fdelete = new File(path);
        fdelete.delete();

        // this will remove the deleted video file from the gallery
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fdelete)));
    }

    /**
     * Two branches: with an uploaded photo, any text length is accepted; without one, the text
     * must be at least 26 characters. Both need a user with a non-empty email, otherwise
     * startLogin runs; a null currentUser throws and also ends in startLogin.
     */
    private void doPublish() {
        if (!content.getPhoto().isEmpty()) {
            content.setText(post_text.getText().toString());

            try {
                if (!currentUser.getEmail().isEmpty()) {

                    content.setUser(currentUser);
                    newPostTask = new NewPostTask();
                    newPostTask.execute();
                } else {
                    startLogin();
                }

            } catch (Exception e) {
                startLogin();
            }


        } else {

            content.setText(post_text.getText().toString());
            // Example: 25 characters sets an error on the text field and sends nothing.
            if (content.getText().length() < 26) {
                post_text.setError(getResources().getString(R.string.error_post_short));
                return;
            } else {
                try {
                    if (!currentUser.getEmail().isEmpty()) {

                        content.setUser(currentUser);
                        newPostTask = new NewPostTask();
                        newPostTask.execute();
                    } else {
                        startLogin();
                    }

                } catch (Exception e) {
                    startLogin();
                }

            }
        }
    }

    /**
     * Returns -1 unless the query gives exactly one row. Callers treat any value of 0 or less as
     * unknown and fall back to EXIF, so a stored 0 also goes to EXIF.
     */
    private static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        cursor = null;
        return orientation;
    }

    /**
     * Reads the DATA column of the first row; the finally block closes the cursor even when the
     * column lookup throws.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    private void gotodahsboard() {

        Intent goCategory = new Intent(getActivity(), DashboardActivity.class);
        startActivity(goCategory);

    }

    /**
     * Encodes as JPEG at quality 100, then Base64 with DEFAULT flags, which inserts line breaks.
     */
    private String imagetoString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    private boolean isValid(String urlString) {
        try {
            URL url = new URL(urlString);
            // URL's constructor rejects unknown protocols with MalformedURLException, which
            // returns false; after that both URLUtil and the WEB_URL pattern must accept the
            // string.
            return URLUtil.isValidUrl(String.valueOf(url)) && Patterns.WEB_URL.matcher(String.valueOf(url)).matches();
        } catch (MalformedURLException ignored) {
        }
        return false;
    }

    /* Uri where the camera stores the captured image */
    Uri cameraImageUri;

    /**
     * Inserts a MediaStore row first so the camera writes its full-size image to that URI;
     * cameraImageUri is read back in putcameraphoto. Exceptions are swallowed, so a failure opens
     * nothing.
     */
    private void openCamera() {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera");
            cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Camera Intent
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(cameraIntent, IMAGE_CAPTURE_CODE);
        } catch (Exception e) {
        }

    }

    private void openGallery() {
        Intent pickVideoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        pickVideoIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(pickVideoIntent, getResources().getString(R.string.select_image)), IMAGE_SELECT_CODE);
    }

    /**
     * Scans every meta tag for exact og:title, og:description and og:image properties; when a
     * property repeats, the last one wins, and absent ones keep LinkMetaData's defaults.
     */
    private LinkMetaData parseOGTag(String url2) {

        Element doc = null;
        LinkMetaData ogTags = new LinkMetaData();
        try {
            doc = Jsoup.connect(url2).get();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Elements metaData = doc.select("meta");
        for (Element el : metaData) {

            if (el.attr("property").equals("og:title")) {
                ogTags.setTitle(el.attr("content"));

            }

            if (el.attr("property").equals("og:description")) {
                ogTags.setDescription(el.attr("content"));

            }

            if (el.attr("property").equals("og:image")) {
                ogTags.setImage(el.attr("content"));

            }

        }
        return ogTags;

    }

    /**
     * The video thumbnail becomes the bitmap, so it is uploaded as the post photo on the video
     * route; the play icon marks the block as a video, and the link card is cleared because an
     * attachment replaces it.
     */
    private void putthumbnailvideo(Uri selectedImageUri) {

        try {
            bitmap = getThumbnailPathForLocalFile(getActivity(), selectedImageUri);
            block_my_image.setVisibility(View.VISIBLE);
            img_my_image.setImageBitmap(bitmap);
            play_btn.setVisibility(View.VISIBLE);
            removelinkpreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets all attachment state. Clearing selectedPath sends the publish button back to the
     * image/text route, and clearing the link URL drops both a video URL and a fetched link.
     */
    private void removeblockmyimage() {

        try {
            block_my_image.setVisibility(View.GONE);
            play_btn.setVisibility(View.GONE);
            bitmap = null;
            url_image = "";
            content.setPhoto("");
            content.setLinkUrl("");
            selectedPath = "";
        } catch (Exception e) {
        }
    }

    private void removelinkpreview() {

        // delete link
        content.setLinkTitle("");
        content.setLinkPhoto("");
        content.setLinkUrl("");
        reviewLink();
        link_preview.setVisibility(View.GONE);
    }

    /**
     * Hides the card when the title is empty or the literal "null"; otherwise it fills text and
     * image, but it never makes the card visible itself, since callers set visibility.
     */
    private void reviewLink() {

        try {

            if (content.getLinkTitle().isEmpty() || content.getLinkTitle().equals("null")) {
                // remove card
                link_preview.setVisibility(View.GONE);
            } else {
                // Display  card
                link_preview_text.setText(content.getLinkTitle());
                Glide.with(getActivity()).load(content.getLinkPhoto()).into(link_preview_image);

            }
        } catch (Exception e) {

            link_preview.setVisibility(View.GONE);
        }

    }

    private void uploadimage() {
        new loaduploadimage().execute();

    }

    /**
     * setText fires the text watcher, so a shared link is fetched only if the shared text ends in
     * a space; the caret is then moved to the end.
     */
    void setSharedText(Intent intent) {
        String sharedText = null;
        try {

            sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (sharedText != null) {
                post_text.setText(sharedText);

                post_text.setSelection(post_text.getText().length());

            }
        } catch (Exception e) {

        }


    }


    // ****************************************************

    public void addlocation(View view) {
        pop_select_location_newpost pop_select_location = new pop_select_location_newpost();
        pop_select_location.show(getFragmentManager(), "");
    }

    /**
     * Any current image or video is cleared before the source chooser opens.
     */
    public void addphoto(View view) {
        removeblockmyimage();
        pop_choosePhotoNewPost pop_choosePhoto = new pop_choosePhotoNewPost();
        pop_choosePhoto.show(getFragmentManager(), "");
    }


    public void addvideoGallery(View view) {
        // Clears the current attachment first, then goes through the permission check to the video
        // picker.
        removeblockmyimage();
        selectvideofromgallery();

    }

    /**
     * Returns the activity itself so listeners and inner tasks can reach it.
     */
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);

        post_text = findViewById(R.id.post_text);
        goBackButton = findViewById(R.id.goBackBtn);
        userName = findViewById(R.id.userName);
        userPhoto = findViewById(R.id.userPhoto);

        publish = findViewById(R.id.publish);
        cityName = findViewById(R.id.cityName);
        link_preview_text = findViewById(R.id.link_preview_text);
        link_preview_image = findViewById(R.id.link_preview_image);
        remove_link = findViewById(R.id.remove_link);
        cityBadgeZone = findViewById(R.id.cityBadgeZone);
        link_preview = findViewById(R.id.link_preview);
        loadingpreview = findViewById(R.id.loadingpreview);

        // Image picker section

        block_my_image = findViewById(R.id.block_my_image);
        img_my_image = findViewById(R.id.img_my_image);
        remove_my_image = findViewById(R.id.remove_my_image);

        remove_city = findViewById(R.id.remove_city);
        play_btn = findViewById(R.id.play_btn);

        Tools.hidebottombar(getActivity());

        post_text = findViewById(R.id.post_text);
        post_text.setKeyBoardInputCallbackListener(new MyEditText.KeyBoardInputCallbackListener() {
            @Override
            public void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
            }
        });

        // Resize mode keeps the input area above the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        final Intent intent = getIntent();

        try {
            // Without the extra, prevScreen is null and equals throws; the catch leaves fromapp
            // false.
            String prevScreen = intent.getStringExtra("app");

            if (prevScreen.equals("ok")) {
                fromapp = true;
            }
        } catch (Exception e) {
        }


        // requesting the focus of the Edit Text
        if (!isFinishing()) {
            try {
                post_text.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(post_text, InputMethodManager.SHOW_IMPLICIT);

            } catch (Exception e) {

            }
        }
        // getting user profile information;
        currentUser = User.getUser(this, false);
        // Name and photo failures are swallowed so the screen still opens without a loaded user.
        try {
            userName.setText(currentUser.getName());
        } catch (Exception e) {
        }
        try {
            currentUser.putPhoto(this, userPhoto, true);
        } catch (Exception e) {
        }

        // Sets the starting card state from content; an empty or failing title hides it.
        reviewLink();

        // Publish post button
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The video route checks login before compressing; the image/text route checks
                // login later, inside doPublish, after the upload.
                if (!selectedPath.isEmpty()) {
                    try {
                        if (!currentUser.getEmail().isEmpty()) {

                            compressvideo();

                        } else {
                            startLogin();

                        }

                    } catch (Exception e) {
                        startLogin();
                    }


                } else {
                    // With no bitmap, imagetoString throws inside the upload's try, url_image
                    // keeps its value and doPublish still runs, so text-only posts go through here
                    // as well.
                    uploadimage();
                }
            }
        });

        // remove link button
        remove_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete link
                content.setLinkTitle("");
                content.setLinkPhoto("");
                content.setLinkUrl("");
                reviewLink();

            }
        });

        // remove city button
        remove_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null location removes the city from the post; the badge is hidden to match.
                content.setLocation(null);
                cityBadgeZone.setVisibility(View.GONE);

            }
        });

        // exit activity button
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // remove image button
        remove_my_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                removeblockmyimage();
            }
        });

        // append a space after pasting so the link check runs on the pasted text
        post_text.setOnCutCopyPasteListener(new CutCopyPasteEditText.OnCutCopyPasteListener() {

            @Override
            public void onPaste() {
                // The pasted text then ends in a space, which is the trigger afterTextChanged
                // waits for.
                post_text.append(" ");
            }

            @Override
            public void onCut() {

            }

            @Override
            public void onCopy() {

            }

        });

        // listener on Text change in the text post
        post_text.addTextChangedListener(new TextWatcher() {
            private final char space = ' ';

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // resets the card state when the text is cleared
                if (post_text.getText().length() == 0 && cangetmetadata == false && content.getLinkUrl().isEmpty()) {
                    cangetmetadata = true;
                    removelinkpreview();

                }

            }

            public void afterTextChanged(Editable text) {

                try {
                    // get(0) throws when the text has no link; the catch below ends the check
                    // silently.
                    String url = pullLinks(String.valueOf(text)).get(0);

                    if (space == text.charAt(text.length() - 1)) {

                        if (!linktaken || content.getLinkUrl().isEmpty() || (content.getLinkUrl() == null)) {

                            if (pullLinks(String.valueOf(text)).size() > 0) {
                                // A link already stored in content blocks further fetches, so
                                // later links in the same text are ignored.
                                if (content.getLinkUrl().isEmpty()) {
                                    if (isValid(url)) {
                                        // loading the card if is empty
                                        if (url_image.isEmpty()) {
                                            if ((cangetmetadata)) {
                                                // The fetch URL still carries the trailing space
                                                // added by pullLinks.
                                                new loadingPostTask(url).execute();
                                            }

                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {

                }


            }
        });

// For parsing Intent.ACTION_SEND of app -- > send to

        try {
            String action = intent.getAction();
            final String type = intent.getType();
            // Handles text shared from other apps through ACTION_SEND with type text/plain.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    setSharedText(intent);
                }
            }
        } catch (Exception e) {
        }


    }

    @Override
    public void onBackPressed() {
        // Opened from inside the app, back works normally; otherwise back opens DashboardActivity.
        if (fromapp) {
            super.onBackPressed();
        } else {
            gotodahsboard();

        }
    }

    /**
     * Each request code opens what asked for the permission (camera, image or video picker)
     * directly, and a grant is judged only by the first permission in the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();

                } else {
                    Tools.showToast(getResources().getString(R.string.permession_denied), this);
                }
                break;
            }
            case IMAGE_SELECT_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    Tools.showToast(getResources().getString(R.string.permession_denied), this);

                }
                break;
            }
            case VIDEO_SELECT_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addvideo();
                } else {
                    Tools.showToast(getResources().getString(R.string.permession_denied), this);

                }
                break;
            }

            default:
                break;
        }

    }

    @Override
    public void postLogin(User user) {
        super.postLogin(user);

        // Reloads the user after login so the email check in doPublish passes, then resumes
        // publishing with the same routing as the publish button.
        currentUser = User.getUser(getActivity(), false);

        // upload the files and publish;
        if (!selectedPath.isEmpty()) {
            compressvideo();
        } else {
            uploadimage();
        }


    }

    public void putCityName(City city) {
        // Shows the city badge and stores the city; remove_city undoes both.
        cityBadgeZone.setVisibility(View.VISIBLE);
        cityName.setText(city.getShortname());
        content.setLocation(city);
    }

    @Override
    public void putcameraphoto() {
        super.putcameraphoto();


        try {
            // The MediaStore orientation is tried first; 0 or below falls back to the EXIF
            // rotation of the captured file.
            int real_orientation = getOrientation(getActivity(), cameraImageUri);
            if (real_orientation <= 0) {
                real_orientation = ImageOrientationUtil.getExifRotation(ImageOrientationUtil.getFromMediaUri(this, this.getContentResolver(), cameraImageUri));
            }

            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), cameraImageUri);
            bitmap = Bitmalrotate(bitmap, real_orientation);
            // The rotation runs before the resize, so the 1024 limit applies to the side that is
            // longest after rotating.
            bitmap = resizeImageForImageView(bitmap);

            block_my_image.setVisibility(View.VISIBLE);

            //displays the selected image in a pop up window.
            pop_Editimage pop = new pop_Editimage();
            pop.image = bitmap;
            pop.fromnewpost = true;
            // The image is shown in the edit popup marked as coming from this screen.
            pop.show(getActivity().getFragmentManager(), "");

            // A photo replaces any link card, and the keyboard is raised again after the capture.
            removelinkpreview();
            //call the soft keyboard
            showkeyboard();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addvideo() {
        Intent pickVideoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        pickVideoIntent.setType("video/*");

        startActivityForResult(Intent.createChooser(
                pickVideoIntent, getResources().getString(R.string.select_video)), VIDEO_SELECT_CODE);
    }

    @Override
    public void putcameravideo(Uri selectedImageUri) {
        super.putcameravideo(selectedImageUri);
        // show the video thumbnail and keep the video path for compressing on publish

        putthumbnailvideo(selectedImageUri);

        // The path is resolved after the thumbnail is shown; if getPath throws, selectedPath stays
        // empty and publishing takes the image route.
        selectedPath = getPath(selectedImageUri);
    }

    /**
     * Scales the longer side to scaleSize and keeps the aspect ratio, enlarging smaller images as
     * well. Example: 3000x2000 becomes 1024x682 (2000/3000 x 1024 = 682.67, truncated), and
     * 500x400 becomes 1024x819.
     */
    public Bitmap resizeImageForImageView(Bitmap bitmap) {

        Bitmap scaledBitmap = null;

        int scaleSize = this.scaleSize;//1024;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int newWidth = -1;
        int newHeight = -1;

        //check if we have landscape or portrait bitmap
        if (h > w) {
            //portrait
            newHeight = scaleSize;
            float ratio = (float) w / h;
            newWidth = (int) (newHeight * ratio);
        } else if (w > h) {
            //landscape
            newWidth = scaleSize;
            float ratio = (float) h / w;
            newHeight = (int) (newWidth * ratio);
        } else if (h == w) {
            //square
            newHeight = scaleSize;
            newWidth = scaleSize;
        }
        // The flag is false, so scaling uses no filtering.
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

        return scaledBitmap;
    }

    /**
     * Takes column 0 of the picked row, keeps the text after the last colon (e.g. "video:42" gives
     * "42"), then looks that _ID up in the video store to read its DATA path.
     */
    public String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        cursor.close();

        return path;
    }

    String[] idProjection = {MediaStore.MediaColumns._ID};

    /**
     * managedQuery ties the cursor to the activity's lifecycle; when there are no rows the id
     * stays 0.
     */
    public long getFileId(Activity activity, Uri uri) {
        Cursor cursor = activity.managedQuery(uri, this.idProjection, null, null, null);
        long id = 0;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            id = cursor.getInt(columnIndex);
        }
        return id;
    }

    public Bitmap getThumbnailPathForLocalFile(Activity context, Uri uri) {
        long fileId = getFileId(context, uri);
        // Fetches the MINI_KIND thumbnail for the video id found by getFileId.
        return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), fileId, MediaStore.Images.Thumbnails.MINI_KIND, null);
    }

    public void selectimagefromgallery() {

        // On API 23 and above it asks for camera and storage together if either is denied, and the
        // answer comes back to onRequestPermissionsResult under IMAGE_SELECT_CODE; below 23 the
        // gallery opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permission, IMAGE_SELECT_CODE);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }

    }

    @Override
    public void selectimg(Uri selectedImageUri) {
        // The orientation lookup below may throw on a provider without that column; the catch
        // keeps -1, so EXIF is tried and the image is still shown.
        super.selectimg(selectedImageUri);

        // A provider without an orientation row still gives the EXIF fallback, and the image is
        // shown either way.
        int real_orientation = -1;
        try {
            real_orientation = getOrientation(getActivity(), selectedImageUri);
        } catch (Exception e) {
        }
        if (real_orientation <= 0) {
            real_orientation = ImageOrientationUtil.getExifRotation(ImageOrientationUtil.getFromMediaUri(this, this.getContentResolver(), selectedImageUri));
        }
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
            bitmap = Bitmalrotate(bitmap, real_orientation);
            bitmap = resizeImageForImageView(bitmap);

            block_my_image.setVisibility(View.VISIBLE);

            pop_Editimage pop = new pop_Editimage();
            pop.image = bitmap;
            pop.fromnewpost = true;

            // The popup is skipped while the activity is finishing, but the image block stays
            // visible.
            if (!isFinishing()) {
                pop.show(getActivity().getFragmentManager(), "");
            }

            removelinkpreview();
            showkeyboard();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void selectvideofromgallery() {
        // Same permission flow as selectimagefromgallery, with the grant routed back under
        // VIDEO_SELECT_CODE to addvideo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permission, VIDEO_SELECT_CODE);
            } else {
                addvideo();
            }
        } else {
            addvideo();
        }
    }

    public void putfinalimage(Bitmap img) {

        // Shows img as a still image with no play icon and stores it as the bitmap that
        // loaduploadimage sends.
        img_my_image.setImageBitmap(img);
        play_btn.setVisibility(View.GONE);
        bitmap = img;

    }

    public void showkeyboard() {
        InputMethodManager keyboard = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // A forced toggle raises the keyboard even without a focused request.
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    public void takephoto() {
        // The grant returns under PERMISSION_CODE, which opens the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permission, PERMISSION_CODE);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }

    }

    public ArrayList<String> pullLinks(String text) {
        ArrayList<String> links = new ArrayList<String>();

        String regex = "\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        while (m.find()) {
            String urlStr = m.group();
            if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                urlStr = urlStr.substring(1, urlStr.length() - 1);
            }
            // Each link is returned with a space appended.
            links.add(urlStr + " ");
        }
        return links;
    }

    /**
     * Sends content on a background thread and turns the server's reply into the publishing
     * dialog's final state.
     */
    private class NewPostTask extends AsyncTask<String, Integer, String> {


        private newPostPublishingPop publishDialog;
        String publishResult;

        @Override
        protected String doInBackground(String... params) {

            // The reply is kept in a field and read in onPostExecute.
            publishResult = DAOG2.addNewPost(getActivity(), content);

            return null;
        }

        @Override
        protected void onPostExecute(String reslt) {

            // The reply is read as "status/argument/extra", split on "/"; only the first part
            // chooses the branch.
            String[] splResult = publishResult.split("/");

            if (splResult[0].equals("ok")) {
                post_text.setText("");
                publishDialog.setMessage(getResources().getString(R.string.publishing_ok));
                publishDialog.setButtonMessage(getResources().getString(R.string.continuer));
                publishDialog.setIcon(R.drawable.icon_success);
            } else if (splResult[0].equals("ban")) {

                // For "ban", part 1 fills the "will be published" message and part 2 is split on
                // ":". Example "ban/x/0:3" gives "<b>3" plus the hours label, while "2:5" gives 2
                // with the day label and 5 with the hours label.
                String UserType = "";
                String minutes = "";
                String hours = "";

                try {
                    Activity activty = getActivity();

                    String dayLabel = activty.getString(R.string.day);
                    String hoursLabel = activty.getString(R.string.hours);

                    String date = splResult[2];

                    String[] dateSpl = date.split(":");

                     minutes = dateSpl[0];
                     hours = dateSpl[1];


                    if(Integer.parseInt(minutes)>0){
                        UserType = "<b>" + minutes + dayLabel + " " + hours + hoursLabel + "</b>";

                    }else{
                        UserType = "<b>" + hours + hoursLabel + "</b>";

                    }

                }catch(Exception e){
                    // Any parse failure, such as a missing part or a non-number, leaves the wait
                    // text empty but still shows the ban message.
                    UserType ="";
                }
                String timetowait = getResources().getString(R.string.timetowait,UserType);

                post_text.setText("");

                String tek = getResources().getString(R.string.willbepublished, splResult[1]);
                publishDialog.setMessage(tek);
                publishDialog.setSubMessage(timetowait);

                publishDialog.setButtonMessage(getResources().getString(R.string.continuer));
                publishDialog.setIcon(R.drawable.ic_header_block);

            } else if (splResult[0].equals("locked")) {
                post_text.setText("");
                publishDialog.setMessage(getResources().getString(R.string.your_account_has_been_locked));
                publishDialog.setSubMessage("");
                publishDialog.setButtonMessage(getResources().getString(R.string.continuer));
                publishDialog.setIcon(R.drawable.ic_header_block);

            } else if (splResult[0].equals("incorrect")) {
                // "incorrect" and "suspend" only switch the dialog type and return before the
                // dashboard flag is set.
                publishDialog.setType(2);
                publishDialog.reloadAssets();
                super.onPostExecute(reslt);
                return;
            } else if (splResult[0].equals("suspend")) {
                publishDialog.setType(1);
                publishDialog.reloadAssets();
                super.onPostExecute(reslt);
                return;
            } else {
                // Any other status offers a retry and keeps the user on this screen.
                publishDialog.setMessage(getResources().getString(R.string.oops));
                publishDialog.setButtonMessage(getResources().getString(R.string.retry));
                publishDialog.setIcon(R.drawable.ic_error_block);
                publishDialog.setToDashboard(false);
                publishDialog.reloadAssets();
                super.onPostExecute(reslt);
                return;

            }

            // Only "ok", "ban" and "locked" reach here; their dialogs lead to the dashboard and
            // their text was cleared.
            publishDialog.setToDashboard(true);
            publishDialog.reloadAssets();
            super.onPostExecute(reslt);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            publishDialog = new newPostPublishingPop();
            // newPostTask is assigned before execute, so the dialog gets this same task, which its
            // cancel button can use.
            publishDialog.taskLoaded = newPostTask;
            publishDialog.setMessage(getResources().getString(R.string.publishing));
            publishDialog.setIcon(R.drawable.ic_header_time);
            publishDialog.setButtonMessage(getResources().getString(R.string.cancel));
            publishDialog.setToDashboard(false);
            publishDialog.reloadAssets();
            if (!isFinishing()) {
                publishDialog.show(getActivity().getFragmentManager(), "");
            }
        }


    }

    /**
     * Fetches Open Graph data for one URL; a page with a title replaces any attachment with a link
     * card, and a page without one blocks further fetches.
     */
    private class loadingPostTask extends AsyncTask<String, Integer, String> {
        private final String url;

        loadingPostTask(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any failure, including a page that could not be loaded, ends as null and hides
                // the card.
                previewLinkData = parseOGTag(url);
            } catch (Exception e) {
                e.printStackTrace();
                previewLinkData = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String reslt) {
            super.onPostExecute(reslt);

            try {
                if (previewLinkData != null) {

                    // displays the card with for a moment
                    link_preview.setVisibility(View.VISIBLE);
                    // A missing title, or the literal "null", hides the card and sets
                    // cangetmetadata false.
                    if (previewLinkData.getTitle().isEmpty() || previewLinkData.getTitle().equals("null")) {
                        link_preview.setVisibility(View.GONE);
                        cangetmetadata = false;
                    } else {
                        //  delete the image post by user.
                        removeblockmyimage();

                        // store the link information in the post
                        try {
                            content.setLinkTitle(previewLinkData.getTitle());
                        } catch (Exception e) {

                        }

                        try {
                            content.setLinkPhoto(previewLinkData.getImage());
                        } catch (Exception e) {

                        }

                        try {
                            content.setLinkUrl(url);
                        } catch (Exception e) {

                        }

                        // With no image, the link URL is cleared again, so afterTextChanged may
                        // fetch a later link and replace this card.
                        try {
                            // clears the link url if there is no photo
                            if (previewLinkData.getImage().isEmpty() || previewLinkData.getImage().equals("null")) {
                                content.setLinkUrl("");
                            }
                        } catch (Exception e) {

                        }

                        // displays the new card
                        reviewLink();


                    }
                } else {

                    link_preview.setVisibility(View.GONE);

                }

            } catch (Exception e) {

                link_preview.setVisibility(View.GONE);
                cangetmetadata = false;

            }
            // The spinner is hidden on every outcome.
            loadingpreview.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The card is shown with its spinner while the fetch runs.
            link_preview.setVisibility(View.VISIBLE);
            loadingpreview.setVisibility(View.VISIBLE);

        }


    }

    /**
     * Fetches Open Graph data into fetchedLinkData and sets cangetmetadata to whether the page has
     * an image; it reads everything through its activity field.
     */
    private class loadingPostTask2 extends AsyncTask<String, Integer, String> {
        NewPostActivity activity;
        private String url2;

        @Override
        protected String doInBackground(String... params) {
            try {
                activity.fetchedLinkData = activity.parseOGTag(url2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String reslt) {
            super.onPostExecute(reslt);

            try {
                if (activity.fetchedLinkData.getImage().isEmpty() || activity.fetchedLinkData.getImage().equals("null")) {
                    activity.cangetmetadata = false;
                } else {
                    activity.cangetmetadata = true;

                }

            } catch (Exception e) {

            }

            activity.loadingpreview.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            activity.loadingpreview.setVisibility(View.VISIBLE);

        }


    }


    /**
     * Uploads bitmap as Base64 JPEG, stores the returned URL as the post photo and, on the
     * image/text route, publishes.
     */
    private class loaduploadimage extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                url_image = DAOG2.uploadimage(imagetoString(bitmap));
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String reslt) {
            super.onPostExecute(reslt);

            try {
                // Only a result beginning with "https:" becomes the photo; anything else leaves
                // the photo unchanged.
                if (url_image.startsWith("https:")) {
                    content.setPhoto(url_image);
                }
            } catch (Exception e) {

            }

            try {
                publish.setText(getResources().getString(R.string.publish));
                publish.setClickable(true);
            } catch (Exception e) {

            }

            // just do the publication if there is no video
            try {
                // On the video route loaduploadvideo publishes, so this step does nothing there.
                if (selectedPath.isEmpty()) {
                    doPublish();
                }
            } catch (Exception e) {

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            publish.setText(getResources().getString(R.string.dowlaoding));
            try {
                publish.setTextColor(getResources().getColor(R.color.read_news_continue_reading));
            } catch (Exception e) {

            }

            // The button stays disabled during the upload so a second tap cannot start another
            // publish.
            publish.setClickable(false);


        }


    }

    /**
     * Uploads the compressed file, stores the returned URL in the post, deletes the file and
     * publishes unless the upload returns "error".
     */
    private class loaduploadvideo extends AsyncTask<String, Integer, String> {

        String videoPath;

        public loaduploadvideo(String videoPath) {
            this.videoPath = videoPath;
        }

        @Override
        protected String doInBackground(String... params) {
            Upload u = new Upload();
            // The result is also kept in the activity's msg field.
            msg = u.uploadVideo(videoPath);
            return msg;
        }

        @Override
        protected void onPostExecute(String reslt) {
            super.onPostExecute(reslt);
            uploading.dismiss();

            // The result goes into the link URL before being checked, and "error" is stored too.
            content.setLinkUrl(reslt);

            // The compressed file is deleted whatever the upload outcome.
            deleteTempFolder(videoPath);

            if (reslt.equals("error")) {
                Tools.showToast(getResources().getString(R.string.error_upload_video), getActivity());
            } else {
                doPublish();

            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            uploading = ProgressDialog.show(getActivity(), getResources().getString(R.string.upload_video),
                    getResources().getString(R.string.please_wait), false, false);
            uploading.setCancelable(false);

        }


    }


}
