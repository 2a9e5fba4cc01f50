package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

/**
 * Tells that a newer version is out. Update records the click (the prompt then rests 24 hours)
 * and opens the store page; later only closes.
 */
public class pop_update_app extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lWindowParams);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_message_sheet);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        ((TextView) dialog.findViewById(R.id.messageText)).setText(getString(R.string.update_available));
        Button update = dialog.findViewById(R.id.okBtn);
        Button later = dialog.findViewById(R.id.laterBtn);
        update.setText(getString(R.string.update_now));
        later.setText(getString(R.string.later));
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.putclickupdate(getActivity());
                Tools.OpenAppInStore(getActivity(), false);
                dismiss();
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
