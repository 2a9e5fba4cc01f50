/*
 * Shows one support ticket's message thread and lets the user reply with text and an optional
 * picked image, or rate the ticket. onCreate reads the ticket from the intent, wires the views,
 * and starts loadingTicketMessage, which appends fetched messages to messageticketdataset, the
 * list the adapter also displays. Sending runs loaduploadimage: it uploads the chosen bitmap as
 * Base64 JPEG only while url_image is empty, then addnewticket posts the text with url_image, and
 * insertlocalmessageticket appends a local copy and clears the image state. Picking an image goes
 * from selectimagefromgallery through the permission result, openGallery and onActivityResult to
 * selectimg, which rotates and scales the bitmap and resets url_image so the next send uploads it.
 */
package com.example.hmo.bns;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.MessageTicketAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.MessageAttachment;
import com.example.hmo.bns.models.MessageTicket;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.alertPopTicket;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.ImageOrientationUtil;
import com.example.hmo.bns.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class DetailsTicketActivity extends MyAppCompatActivity {

    public static final int IMAGE_CAPTURE_CODE = 1001;
    /**
     * Serves as both the permission request code and the gallery result code, so
     * onRequestPermissionsResult and onActivityResult each match on this value.
     */
    public static final int IMAGE_SELECT_CODE = 1;
    public static final int PERMISSION_CODE = 1000;
    private ImageButton icback,ic_more;
    private StaggeredGridLayoutManager mLayoutManager;
    private RecyclerView messages_list;
    private MessageTicketAdapter tmAdapter;
    private ProgressBar loading;
    private EditText replyTextbox;
    private View block_reply;
    private ImageView userPhoto;
    private ImageButton userLive;
    private TextView username;
    private TextView timeago;
    /**
     * Replaced in onCreate by the "ticket" intent extra; that cast sits in a try, so if it throws,
     * this default instance stays.
     */
    Ticket ticket = new Ticket();
    /**
     * The same list is handed to MessageTicketAdapter in onCreate, and both loadingTicketMessage
     * and insertlocalmessageticket append to it and then call notifyDataSetChanged.
     */
    private ArrayList<MessageTicket> messageticketdataset = new ArrayList<>();
    /**
     * Set true in onPreExecute and back to false in onPostExecute of loadingTicketMessage.
     */
    private boolean taskCurrentlyLoading = false;
    /**
     * Target length in pixels for the longer side in resizeImageForImageView, e.g. a 4000x3000
     * image becomes 1024x768.
     */
    private int scaleSize = 1024;
    private TextView add_photo;
    private View block_my_image;
    private ImageView img_my_image;

    private ImageButton remove_my_image;
    /**
     * Created fresh in each loaduploadimage.onPreExecute and dismissed in its onPostExecute.
     */
    private ProgressDialog dialog;
    /**
     * Set by selectimg after rotation and scaling, nulled by removeimage, and encoded by
     * loaduploadimage only while url_image is empty.
     */
    private Bitmap bitmap;
    /**
     * Empty means no uploaded image yet; once set by an upload it is reused for later sends until
     * the image is replaced or removed, and also attached to each locally inserted message.
     */
    private String url_image = "";
    private Button send_btn;

    private View block_feedback;
    private ImageView sad,nothappy,normal,happy;
    /**
     * True only when the "notification" extra equals "ok"; it makes back navigation open
     * PolicyCenterActivity instead of returning.
     */
    private boolean fromNotification = false;

    /**
     * Loaded in onCreate; its email goes with each upload and its name, email and photo are copied
     * into each locally inserted message.
     */
    User user;

    private Activity getActivity(){
        return DetailsTicketActivity.this;
    }
    /**
     * Fetches this ticket's messages off the UI thread and appends them to the shared dataset,
     * showing the progress bar while it runs.
     */
    private class loadingTicketMessage extends AsyncTask<String, Integer, String> {
        private Boolean error = false;
        private Collection<? extends MessageTicket> fetched;

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // The current dataset is passed in and the result is appended to it on the UI
                // thread, so repeated runs add to, not replace, what is shown.
                fetched = DAOG2.getMessagesTicket(getActivity(),messageticketdataset,ticket.getId());
            } catch (Exception e) {
                // On failure fetched stays null, so onPostExecute appends nothing but still hides
                // the progress bar.
                error = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
           try {
               if (fetched != null) {
                   messageticketdataset.addAll(fetched);
               }
               // Must run here on the UI thread after the append, or the RecyclerView
               // would be out of sync with its list.
               tmAdapter.notifyDataSetChanged();
           }catch (Exception e){

           }
            // Kept outside the try so the progress bar is hidden and the flag cleared even if the
            // append or notify throws.
            loading.setVisibility(View.GONE);
            taskCurrentlyLoading = false;
            // A new scroll listener, built on mLayoutManager with 7 as its second argument, is
            // added each time a load completes.
            messages_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if(taskCurrentlyLoading){

                    }
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            taskCurrentlyLoading = true;
        }
    }

    /**
     * Uploads the chosen image when one has not been uploaded yet, then sends the message on the
     * UI thread behind a progress dialog.
     */
    private class loaduploadimage extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // With no image chosen bitmap is null, so imagetoString throws, the exception is
                // caught, url_image stays empty and the message goes out with text only.
                if(url_image.isEmpty()){
                    url_image =  DAOG2.uploadimageticket(imagetoString(bitmap),user.getEmail());

                }



            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try{
                if(url_image.startsWith("https:")){

                }
            }catch (Exception e){

            }
            // Runs whether or not the upload succeeded; if the text box is empty, addnewticket
            // only shows a toast and the uploaded url_image is kept, so the next send does not
            // upload again.
            addnewticket();  if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            //showing a dialog to user while the message is being sent
            dialog.setMessage(getResources().getString(
                    R.string.adding_your_ticket));
            dialog.show();
        }
    }

    /**
     * Asks for any image via ACTION_GET_CONTENT; the pick comes back through onActivityResult
     * under IMAGE_SELECT_CODE.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra("scale", true);
            startActivityForResult(intent, IMAGE_SELECT_CODE);
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_ticket);
        messages_list = findViewById(R.id.messages_list);
        icback = findViewById(R.id.icback);
        ic_more = findViewById(R.id.ic_more);
        loading = findViewById(R.id.loading);
        block_reply = findViewById(R.id.block_reply);
        userPhoto = findViewById(R.id.userPhoto);
        userLive = findViewById(R.id.userLive);
        username = findViewById(R.id.username);
        timeago = findViewById(R.id.timeago);
        replyTextbox = findViewById(R.id.replyTextbox);
        block_my_image = findViewById(R.id.block_my_image);
        img_my_image = findViewById(R.id.img_my_image);
        remove_my_image = findViewById(R.id.remove_my_image);
        add_photo = findViewById(R.id.add_photo);
        send_btn = findViewById(R.id.send_btn);
        block_feedback = findViewById(R.id.block_feedback);
        sad = findViewById(R.id.sad);
        nothappy = findViewById(R.id.nothappy);
        normal = findViewById(R.id.normal);
        happy = findViewById(R.id.happy);
        Intent intent = getIntent();
        // SOFT_INPUT_ADJUST_RESIZE shrinks the window when the keyboard opens, keeping the reply
        // box and list visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (!isFinishing()) {
            try {
                //showing keyboard immediately
                replyTextbox.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(replyTextbox, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception ex) {

            }
        }
        try {
            // Must come before the adapter is built and before the state checks at the end of
            // onCreate, both of which use ticket.
            ticket = (Ticket) getIntent().getSerializableExtra("ticket");
        } catch (Exception e) {
        }
        try {
            // getStringExtra returns null when the extra is absent, so equals throws, the catch
            // swallows it, and fromNotification stays false.
            if(intent.getStringExtra("notification").equals("ok")){
                fromNotification = true;
            }
        } catch (Exception e) {
        }
        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            messages_list.setLayoutManager(mLayoutManager);
            tmAdapter = new MessageTicketAdapter(messageticketdataset, getActivity(), ticket);
            messages_list.setAdapter(tmAdapter);

        } catch (Exception e) {

        }
        // Each of the four faces sends its own fixed value (1, 3, 5 or 8) to DAOG2.rateTicket
        // after a thank-you toast, then opens PolicyCenterActivity.
        sad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Tools.showToast(getResources().getString(R.string.thankyou_for_your_eedback),getActivity());
                    DAOG2.rateTicket(getActivity(),ticket,1);
                    gotoPolicyCenter();
                }catch (Exception e){

                }
            }
        });
        nothappy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Tools.showToast(getResources().getString(R.string.thankyou_for_your_eedback),getActivity());
                    DAOG2.rateTicket(getActivity(),ticket,3);
                    gotoPolicyCenter();
                }catch (Exception e){

                }
            }
        });
        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Tools.showToast(getResources().getString(R.string.thankyou_for_your_eedback),getActivity());
                    DAOG2.rateTicket(getActivity(),ticket,5);
                    gotoPolicyCenter();
                }catch (Exception e){

                }
            }
        });
        happy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Tools.showToast(getResources().getString(R.string.thankyou_for_your_eedback),getActivity());
                    DAOG2.rateTicket(getActivity(),ticket,8);
                    gotoPolicyCenter();
                }catch (Exception e){

                }
            }
        });
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              selectimagefromgallery();
            }
        });
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending always goes through loaduploadimage, even with no image chosen; that
                // task decides whether to upload.
                uploadimage();
            }
        });
        remove_my_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeimage();
            }
        });
        ic_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The ticket and fromactivity are set on the popup before it is shown, and
                    // only while this activity is not finishing.
                    alertPopTicket alertPopTicket = new alertPopTicket();
                    alertPopTicket.ticket = ticket;
                    alertPopTicket.fromactivity = 1;
                    if (!isFinishing())
                        alertPopTicket.show(getFragmentManager(), "");

            }
        });
        try {
            // If this fails user stays null; the following uses are each wrapped in their own try
            // so one failure does not skip the rest.
            user = User.getUser(this, false);
        } catch (Exception ex) {

        }
        try {
            user.putPhoto(getActivity(), userPhoto, true);
        }catch (Exception e){

        }
        try {
            username.setText(user.getName());
        }catch (Exception e){

        }
        try {
            timeago.setText(getResources().getString(R.string.now));
        }catch (Exception e){

        }
        // Started after the adapter is attached, so appended messages have somewhere to show.
        new loadingTicketMessage().execute();
        // Unlike the steps above, these state reads are not guarded, so ticket must be non-null
        // here; states 0 and 1 allow replies and state 2 shows the rating faces.
        if(ticket.getState()== 0 || ticket.getState()== 1){
            block_reply.setVisibility(View.VISIBLE);
        }else{
            block_reply.setVisibility(View.GONE);
        }
        if(ticket.getState() == 2){
            block_feedback.setVisibility(View.VISIBLE);
        }else{
            block_feedback.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Matches the request code used by selectimagefromgallery, so a grant opens the
            // gallery.
            case IMAGE_SELECT_CODE:
                // Only the first result, CAMERA in the request order, decides whether the gallery
                // opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openGallery();
                } else {

                    Tools.showToast("Permission denied...", this);
                }
        }
    }
    /**
     * Scales so the longer side equals scaleSize and the other side keeps the ratio, truncated to
     * an int; e.g. 3000x4000 gives height 1024 and width 0.75*1024 = 768, and smaller images are
     * scaled up too, e.g. 500x500 to 1024x1024.
     */
    public Bitmap resizeImageForImageView(Bitmap bitmap) {
        Bitmap scaledBitmap = null;
        int targetWidth = -1;
        int targetHeight = -1;
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        if (sourceHeight > sourceWidth) {
            targetHeight = scaleSize;
            targetWidth = (int) (((float) sourceWidth / (float) sourceHeight) * (float) targetHeight);

        } else if (sourceWidth > sourceHeight) {
            targetWidth = scaleSize;
            targetHeight = (int) (((float) sourceHeight / (float) sourceWidth) * (float) targetWidth);

        } else if (sourceWidth == sourceHeight) {
            targetWidth = scaleSize;
            targetHeight = scaleSize;
        }
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
        return scaledBitmap;
    }

    public void selectimagefromgallery() {
        // From API 23 on, the permissions are requested at runtime when either is denied, and the
        // gallery opens later from onRequestPermissionsResult; older versions open it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                String per[] = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(per, IMAGE_SELECT_CODE);
            } else
                openGallery();
        } else {
            openGallery();
        }
    }


    public  void selectimg(Uri uri){
        // Starts at -1 so a failed MediaStore query falls through to the EXIF lookup below.
        int angle = -1;
        try {
            angle = getOrientation(getActivity(), uri);
        } catch (Exception e) {
        }
        // A MediaStore angle of 0 also takes the EXIF path; that path is outside the try, so if it
        // throws, the exception reaches onActivityResult's catch and no image is shown.
        if(angle > 0){

        }else{
            File imagefile = ImageOrientationUtil.getFromMediaUri(this, getContentResolver(), uri);

            angle = ImageOrientationUtil.getExifRotation(imagefile);

        }
        try {

            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            // Rotation happens before resizing, so a 4000x3000 source rotated by 90 becomes
            // 3000x4000 and then 768x1024.
            bitmap = DetailsTicketActivity.Bitmalrotate(bitmap,angle);
            bitmap = resizeImageForImageView(bitmap);
            // Cleared so the next send uploads this new image instead of reusing an earlier URL.
            url_image = "";
            block_my_image.setVisibility(View.VISIBLE);
            img_my_image.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_SELECT_CODE) {
            try{
                // When the picker returns no data the call throws and is caught, leaving any
                // previously chosen image in place.
                Uri uri = data.getData();
                selectimg(uri);

            }catch (Exception e){

            }
        }
    }

    /**
     * Reads the MediaStore ORIENTATION column for the URI and returns -1 unless exactly one row
     * comes back; a null cursor throws, which selectimg catches.
     */
    private static int getOrientation(Context context, Uri photoUri) {

        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        return result;
    }
    /**
     * Rotates by angle degrees with filtering; Bitmap.createBitmap sizes the result to the rotated
     * bounds, so 90 or 270 swaps width and height.
     */
    public static Bitmap Bitmalrotate(Bitmap source, int angle)
    {
        int width = source.getWidth();
        int height = source.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }
    private void uploadimage() {
        new DetailsTicketActivity.loaduploadimage().execute();
    }
    private String imagetoString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality, and Base64.DEFAULT inserts line breaks in the
        // encoded text sent by loaduploadimage.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * An empty text box blocks sending even when an image is attached; otherwise the server call
     * comes first, then the local insert, which reads the same text and url_image before clearing
     * them.
     */
    private void addnewticket() {

        if(replyTextbox.getText().toString().isEmpty()){
            Tools.toast(getActivity(),getActivity().getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
        }else{
            DAOG2.addNewMessageTicket(getActivity(),ticket.getId(),replyTextbox.getText().toString(),url_image);
            insertlocalmessageticket();

        }

    }

    private void insertlocalmessageticket() {
        // Builds the message locally, so it shows at once without refetching the thread.
        MessageTicket messageTicket = new MessageTicket();
        messageTicket.setTextmessage(replyTextbox.getText().toString());
        // A fresh User carries only email, name and photo copied from the signed-in user.
        User user1 = new User();
        user1.setEmail(user.getEmail());
        user1.setName(user.getName());
        user1.setPhoto(user.getPhoto());
        messageTicket.setUser(user1);
        MessageAttachment messageAttachment = new MessageAttachment();
        // The attachment is added even when url_image is empty, so each local message carries one
        // attachment entry.
        messageAttachment.setAttachmentcontent(url_image);
        messageTicket.getAttachmentsmessage().add(messageAttachment);
        messageticketdataset.add(messageTicket);
        try {
            tmAdapter.notifyDataSetChanged();
        }catch (Exception e){

        }
        // Cleared only after the text was read into the message above.
        replyTextbox.setText("");
        // Hides the preview and clears bitmap and url_image, so the next send carries no image.
        removeimage();
    }

    private void removeimage() {
        block_my_image.setVisibility(View.GONE);
        bitmap = null;
        url_image = "";
    }

    private void gotoPolicyCenter(){
        // Starts PolicyCenterActivity without finishing this one.
        Intent intent = new Intent(getActivity(), PolicyCenterActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, back leads to PolicyCenterActivity instead of the
        // previous screen.
        if(fromNotification){
            gotoPolicyCenter();
        }else {
            super.onBackPressed();
        }
    }
}
