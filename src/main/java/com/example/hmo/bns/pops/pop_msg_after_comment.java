/*
 * Shows a modal result dialog after a comment is posted, picking its header, icon, message and
 * buttons from the public type field. onCreateDialog builds the window, finds the views and shows
 * a spinner, then after a three-second delay runs loadingData, whose onPostExecute fills the views
 * for the current type and wires the close, continue and cancel buttons. Types 7 and 8 instead log
 * the user out and close the dialog at once. The continue button acts on the caller-supplied
 * publishdialog or parentfrag, depending on the type, and then asks the host ReadNewsActivity to
 * scroll to the comment view.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.tools.MyBounceInterpolator;
import com.example.hmo.bns.tools.Tools;

public class pop_msg_after_comment extends DialogFragment {
    private TextView msg,headermsg,btncontinuetxt,timetowait;
    private ImageButton icclose,icheader;
    private LinearLayout footer;
    /**
     * Bold HTML span built from duration in the type 1 branch and then inserted into the
     * timetowait string.
     */
    private String timeduration;
    private String ok,tryagain,continuetxt;
    private LinearLayout btnaction,btncancel;
    /**
     * Read both in onPostExecute and in the continue button listener, about three seconds after
     * the dialog is created, so the caller must set it before that; 0, 2 and any value not listed
     * below fall into the error branch.
     */
    public int type = 0;
    /**
     * duration is split on ":" into a day count and an hour count and is used only for type 1;
     * message is passed as the format argument of the willbepublished string.
     */
    public String duration,message;
    private ProgressBar loadingdata;
    public CommentAdapter cmadapter;
    /**
     * The continue button uses publishdialog for types 5 and 6 and parentfrag for every other type
     * except 0, so whichever one the type reaches must be set by the caller.
     */
    public pop_addComment publishdialog;
    public DialogFragment parentfrag;


    /*
    *
    * type =1 comment sent by a banned user
    * type =3 comment posted will be published
    * type =4 comment will appear after it has been reviewed as spam
    * type =5 comment with a bad word
    * */
    public pop_msg_after_comment() {

    }

    /**
     * Plays the bouncelike animation on the given view with a bounce interpolator; onPostExecute
     * calls it on the header icon once the content is filled.
     */
    public void didTapButton(View view) {
        final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bouncelike);

        // Use bounce interpolator with amplitude 0.2 and frequency 20
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);

        view.startAnimation(myAnim);
    }

    /**
     * Builds a borderless, transparent, full-width dialog that the back key and outside taps
     * cannot close, so only its own buttons dismiss it, then defers all content filling to
     * loadingData.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only the enter and exit animation is
        // changed.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        // Must come before setContentView, because Android rejects a feature request once content
        // has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_msg_after_comment);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        //Declaration of the views in the dialog
        msg = (TextView)dialog.findViewById(R.id.msg);
        icclose = (ImageButton)dialog.findViewById(R.id.icclose);
        btncontinuetxt = (TextView)dialog.findViewById(R.id.btncontinuetxt);
        icheader = (ImageButton)dialog.findViewById(R.id.icheader);
        headermsg = (TextView)dialog.findViewById(R.id.headermsg);
        timetowait = (TextView)dialog.findViewById(R.id.timetowait);
        footer = (LinearLayout)dialog.findViewById(R.id.footer);
        loadingdata = (ProgressBar)dialog.findViewById(R.id.loadingdata);
        btnaction = (LinearLayout)dialog.findViewById(R.id.btnaction);
        btncancel = (LinearLayout)dialog.findViewById(R.id.btncancel);

        // These labels are resolved once here and reused by several type branches in
        // onPostExecute.
        ok = getActivity().getString(R.string.continuetxt);
        tryagain = getActivity().getString(R.string.tryagain);

        // The spinner shows during the delay, and the action row stays hidden until onPostExecute
        // makes it visible.
        loadingdata.setVisibility(View.VISIBLE);
        // The Handler is bound to the current thread's looper, which is the UI thread here, so the
        // task is started from the UI thread as AsyncTask requires.
        Handler handler=new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                new loadingData().execute();
            }
        };
        // A fixed 3000 ms wait before the content appears; the background step itself does no
        // work.
        handler.postDelayed(r, 3000);

        //Dialog declaration
        if(!getActivity().isFinishing()){
            // The dialog is shown here only if the host activity is not already finishing.
            dialog.show();

        }
        return dialog;
    }


    /**
     * Hides the soft keyboard, if it is open for a focused view, whenever the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null && imm.isActive() && getActivity().getCurrentFocus() != null){
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
    /**
     * The background step returns null right away, so onPostExecute runs on the UI thread almost
     * at once and does all the work of filling the dialog.
     */
    private class loadingData extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingdata.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... params) {

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Swaps the spinner for the action row before any type-specific content is set.
            loadingdata.setVisibility(View.GONE);
            btnaction.setVisibility(View.VISIBLE);

            // A single try covers all type branches and the listener setup, so an exception in a
            // branch silently skips the button listeners that follow.
            try {
                //
                //Setting the view depending on the type of the dialog
                // Invoke when a user has been banned
                //
                if(type==1) {
                    String headerm = getActivity().getString(R.string.banneduser);

                    String daystxt="",hourstxt="";

                    // The caller's message is formatted into the willbepublished text.
                    String strend = getResources().getString(R.string.willbepublished,message);

                    //
                    // Getting the suffixex
                    //
                    daystxt = getActivity().getString(R.string.day);
                    hourstxt = getActivity().getString(R.string.hours);

                    headermsg.setText(headerm);
                    btncontinuetxt.setText(ok);
                    icheader.setImageResource(R.drawable.ic_header_block);
                    msg.setText(strend);

                    // Example: duration "2:5" gives nb_day "2" and nb_hour "5"; a value with no
                    // ":" makes tokensVal[1] throw, and the outer catch ends the setup.
                    String[] tokensVal = duration.split(":");
                    String nb_day = tokensVal[0];
                    String nb_hour = tokensVal[1];

                    // With "2:5" the span is "<b>2" + day suffix + " 5" + hours suffix + "</b>";
                    // with "0:7" the day part is dropped, leaving "<b>7" + hours suffix + "</b>".
                    // A non-numeric day count throws NumberFormatException.
                    if(Integer.parseInt(nb_day)>0){
                        timeduration = "<b>"+nb_day+daystxt+" "+nb_hour+hourstxt+"</b>";
                    }else{
                        timeduration = "<b>"+nb_hour+hourstxt+"</b>";
                    }
                    String timerend = getResources().getString(R.string.timetowait,timeduration);
                    // fromHtml turns the <b> tags of the span into bold text.
                    timetowait.setText(Html.fromHtml(timerend));
                }
                //
                //The comment posted by a logged in user will be published
                //
                else if(type==3) {
                    String strend = getActivity().getString(R.string.commentadded);
                    String headerm = getActivity().getString(R.string.success);

                    headermsg.setText(headerm);
                    msg.setText(strend);
                    icheader.setImageResource(R.drawable.icon_success);
                    // Types 3 to 6 and the error branch hide the wait line, which only type 1
                    // uses.
                    timetowait.setVisibility(View.GONE);
                    btncontinuetxt.setText(ok);
                }
                //
                //Invoke when the comment posted by a logged in user will be reviewed as spam
                //
                else if(type==4) {
                    String strend = getActivity().getString(R.string.willbepublishedasspam);
                    String headerm = getActivity().getString(R.string.underreview);

                    icheader.setImageResource(R.drawable.ic_header_time);
                    headermsg.setText(headerm);
                    msg.setText(strend);
                    timetowait.setVisibility(View.GONE);
                    btncontinuetxt.setText(ok);

                }
                //
                // Invoke when the comment contains a bad word
                //
                else if(type==5){
                    String actiontxt="";
                    String headerm = getActivity().getString(R.string.warning);
                    String strend =getActivity().getString(R.string.bad_word_msg);
                    actiontxt = getActivity().getString(R.string.continuer);

                    msg.setText(strend);
                    icheader.setImageResource(R.drawable.ic_error_block);
                    headermsg.setText(headerm);
                    timetowait.setVisibility(View.GONE);

                    // Type 5 labels the action button with the continuer string and also shows the
                    // cancel button, so the user can either go ahead or back out.
                    btncontinuetxt.setText(actiontxt);
                    btncancel.setVisibility(View.VISIBLE);


                }
                //
                // Invoke when the account has been locked
                //
                else if(type==6){
                    String actiontxt="",headerm="",strend="";

                    headerm = getActivity().getString(R.string.warning);
                    strend =getActivity().getString(R.string.your_account_has_been_locked);
                    actiontxt = getActivity().getString(R.string.continuer);

                    msg.setText(strend);
                    icheader.setImageResource(R.drawable.ic_error_block);
                    headermsg.setText(headerm);
                    timetowait.setVisibility(View.GONE);


                    btncontinuetxt.setText(actiontxt);
                    btncancel.setVisibility(View.VISIBLE);

                }
                //
                // Logs the user out and closes the dialog
                //
                else if(type==7){
                    // Types 7 and 8 differ only in the boolean passed to logoutUser; both hide the
                    // buttons, ignore any logout exception and dismiss at once.
                    btnaction.setVisibility(View.GONE);
                    btncancel.setVisibility(View.GONE);
                    try {
                        Tools.logoutUser(getActivity(), true);
                    }catch (Exception e){

                    }
                    dismiss();
                }
                //
                // Logs the user out and closes the dialog
                //
                else if(type==8){
                    btnaction.setVisibility(View.GONE);
                    btncancel.setVisibility(View.GONE);
                    try {
                        Tools.logoutUser(getActivity(), false);
                    }catch (Exception e){

                    }
                    dismiss();

                }
                else {
                    // Reached for type 0, type 2 and any other unlisted value; the action button
                    // reads tryagain and the cancel button is shown.
                    String strend = getActivity().getString(R.string.msgerror);
                    String headerm = getActivity().getString(R.string.error);

                    msg.setText(strend);
                    icheader.setImageResource(R.drawable.ic_error_block);
                    headermsg.setText(headerm);
                    timetowait.setVisibility(View.GONE);

                    btncontinuetxt.setText(tryagain);
                    btncancel.setVisibility(View.VISIBLE);

                }
                // Animating the header icon
                didTapButton(icheader);


                // Closes only this dialog; any exception from dismiss is ignored.
                icclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dismiss();
                        }catch(Exception e){}
                    }
                });

                // After its type-specific step, every path tries to scroll the host activity to
                // the comment view; a host that is not a ReadNewsActivity, or a null publishdialog
                // or parentfrag, throws, the catch swallows it, and the scroll does not happen.
                btncontinuetxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                           if(type==0){
                               dismiss();
                            }else if(type==5){
                                // Dismisses first, then sets ignorebadword to 1 on the publishing
                                // dialog and calls its uploadimage.
                                dismiss();
                                publishdialog.ignorebadword = 1;
                               publishdialog.uploadimage();



                            }else if(type==6){
                               dismiss();
                               // Closes both this dialog and the publishing dialog.
                               publishdialog.dismiss();
                            }else {
                               dismiss();
                               // Closes this dialog and the parent fragment; reached for type 1,
                               // 3, 4 and every other type except 0, 5 and 6.
                               parentfrag.dismiss();
                            }
                            ((ReadNewsActivity)getActivity()).scrollToViewComment();
                        }catch (Exception e){}
                    }
                });

                // Cancel only closes this dialog and never scrolls the host.
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dismiss();
                        }catch (Exception e){}
                    }
                });

            }catch (Exception e){
            }

        }
    }
}
