/*
 * Lists one Switch per Setting returned by Setting.getNotificationsSettings inside the settings
 * sheet, each checked from isActive. A change calls updateActive with the new value and then shows
 * the setting's matching toast. getInstance hands out a single shared fragment.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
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

    /**
     * Created lazily by getInstance and kept in a static field, so every caller gets the same
     * fragment.
     */
    private static DialogFragment dialogFragment;

    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new notificationsSettings();
        }
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_settings_list);

        dialog.findViewById(R.id.backSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout list = dialog.findViewById(R.id.settingsList);
        for (final Setting setting : new ArrayList<>(Setting.getNotificationsSettings(getActivity()))) {
            // Rows are built in code rather than from a layout; 24 pixels of top and bottom
            // padding space them apart.
            Switch row = new Switch(getActivity());
            row.setText(setting.getTitle());
            row.setPadding(0, 24, 0, 24);
            // The check is set before the listener is attached, so applying the initial state
            // triggers no update and no toast.
            row.setChecked(setting.isActive(getActivity()));
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        setting.updateActive(isChecked, getActivity());
                    } catch (Exception e) {
                    }
                    // The toast follows the switch position even when updateActive throws.
                    Tools.showToast(isChecked ? setting.getToastActive() : setting.getToastDesactive(), getActivity());
                }
            });
            list.addView(row);
        }
        return dialog;
    }
}
