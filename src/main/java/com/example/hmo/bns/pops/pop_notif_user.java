/*
 * Shows a modal notice to a banned user, with the ban's remaining time, using the same layout as
 * the post-comment dialog. onCreateDialog sets up the window and views, shows a spinner, and after
 * a three-second delay runs loadingData, whose onPostExecute fills the content and wires the
 * buttons. Only type 0 fills any text, and all three buttons simply dismiss the dialog.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.tools.MyBounceInterpolator;

public class pop_notif_user extends DialogFragment {
    private TextView msg,headermsg,btncontinuetxt,timetowait;
    private ImageButton icclose,icheader;
    private LinearLayout footer;
    private String timeduration,tryagain,ok,continuetxt;
    private LinearLayout btnaction,btncancel;
    /**
     * Only 0 is handled; any other value leaves the layout's default texts while the icon still
     * animates and the buttons are still wired.
     */
    public int type = 0;
    /**
     * duration is expected as "days:hours"; message is passed as the format argument of the
     * usernotifwillbepublished string.
     */
    public String duration,message;
    private ProgressBar loadingdata;
    public CommentAdapter cmadapter;




    public pop_notif_user() {

    }

    /**
     * Plays the bouncelike animation on the given view through a bounce interpolator; here it is
     * used on the header icon.
     */
    public void didTapButton(View view) {
        final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bouncelike);

        // Use bounce interpolator with amplitude 0.2 and frequency 20
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);

        view.startAnimation(myAnim);
    }

    /**
     * Builds a borderless, transparent, full-width dialog; unlike the post-comment dialog it does
     * not call setCancelable, so the defaults for back and outside taps apply.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only the dialog animation changes.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        // Must precede setContentView, because Android rejects a feature request once content has
        // been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Reuses the post-comment dialog layout, so it finds the same view ids.
        dialog.setContentView(R.layout.pop_msg_after_comment);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);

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

        ok = getActivity().getString(R.string.continuetxt);
        tryagain = getActivity().getString(R.string.tryagain);


        // Shows the spinner, then starts loadingData on the UI thread's looper after 3000 ms.
        loadingdata.setVisibility(View.VISIBLE);
        Handler handler=new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                new loadingData().execute();
            }
        };
        handler.postDelayed(r, 3000);

        //Dialog declaration
        if(!getActivity().isFinishing()){
            // Shows the dialog here only while the host activity is not finishing.
            dialog.show();

        }
        return dialog;
    }


    /**
     * The background step returns null right away, so after the three-second delay onPostExecute
     * does all the work on the UI thread.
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
            loadingdata.setVisibility(View.GONE);
            btnaction.setVisibility(View.VISIBLE);

            // One try wraps the content and listener setup, so an exception (for example from a
            // malformed duration) silently leaves the buttons without listeners.
            try {
                //
                // Invoke when a user has been banned
                //
                if(type==0) {
                    String headerm = getActivity().getString(R.string.banneduser);

                    String daystxt="",hourstxt="";

                    // The caller's message is formatted into the usernotifwillbepublished text.
                    String strend = getResources().getString(R.string.usernotifwillbepublished,message);

                    //
                    // Getting the suffixex
                    //
                    daystxt = getActivity().getString(R.string.day);
                    hourstxt = getActivity().getString(R.string.hours);
                    getActivity().getString(R.string.second);

                    headermsg.setText(headerm);
                    btncontinuetxt.setText(ok);
                    icheader.setImageResource(R.drawable.ic_header_block);
                    msg.setText(strend);

                    // Example: "3:4" gives nb_day "3" and nb_hour "4"; a value without ":" throws
                    // at tokensVal[1] and ends the setup through the catch.
                    String[] tokensVal = duration.split(":");
                    String nb_day = tokensVal[0];
                    String nb_hour = tokensVal[1];

                    // "3:4" yields "<b>3" + day suffix + " 4" + hours suffix + "</b>"; "0:4" drops
                    // the day part and keeps only the hours.
                    if(Integer.parseInt(nb_day)>0){
                        timeduration = "<b>"+nb_day+daystxt+" "+nb_hour+hourstxt+"</b>";
                    }else{
                        timeduration = "<b>"+nb_hour+hourstxt+"</b>";
                    }
                    String timerend = getResources().getString(R.string.timetowait,timeduration);
                    // fromHtml renders the <b> tags of the span as bold text.
                    timetowait.setText(Html.fromHtml(timerend));

                }
                didTapButton(icheader);

                icclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                // Unlike the post-comment dialog, continue only closes this dialog and touches no
                // other fragment or activity.
                btncontinuetxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

            }catch (Exception e){}

        }
    }
}
