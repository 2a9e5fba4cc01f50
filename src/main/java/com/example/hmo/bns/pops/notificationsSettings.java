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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * Switches for the kinds of notifications the user receives (Setting.getNotificationsSettings);
 * each change is stored and synced by Setting.updateActive.
 */
public class notificationsSettings extends DialogFragment {

    private static DialogFragment dialogFragment;

    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new notificationsSettings();
        }
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lWindowParams);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_settings_list);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        dialog.findViewById(R.id.backSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout list = dialog.findViewById(R.id.settingsList);
        for (final Setting setting : new ArrayList<>(Setting.getNotificationsSettings(getActivity()))) {
            Switch row = new Switch(getActivity());
            row.setText(setting.getTitle());
            row.setPadding(0, 24, 0, 24);
            row.setChecked(setting.isActive(getActivity()));
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        setting.updateActive(isChecked, getActivity());
                    } catch (Exception e) {
                    }
                    Tools.showToast(isChecked ? setting.getToastActive() : setting.getToastDesactive(), getActivity());
                }
            });
            list.addView(row);
        }
        return dialog;
    }
}
