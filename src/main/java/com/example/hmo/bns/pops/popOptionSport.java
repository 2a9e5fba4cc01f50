/*
 * Builds a sheet with a hide row and a cancel row; addHide is shared with popOptionMoreWeather,
 * which passes its own setting id and texts. Callers set news, mDataset and adaper, because the
 * hide click turns off the setting, removes news from mDataset and refreshes adaper.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * Options sheet of the matches block: hide the matches (setting 88, and the block leaves the
 * list), or cancel.
 */
public class popOptionSport extends DialogFragment {

    public NewsAdapter adaper;
    public News news;
    public ArrayList<News> mDataset;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_option_sheet);

        LinearLayout list = dialog.findViewById(R.id.optionsList);
        addHide(list, 88, R.string.sport, R.string.sport_desc, R.string.sport_disabled);
        Pop_ReportnewsReason.addCancel(this, list);
        return dialog;
    }

    /**
     * Adds the option that turns the block's setting off and takes the block out of the list.
     */
    void addHide(LinearLayout list, final int settingId, int name, int description, final int done) {
        // The title is the disable text, a space, then the block's name string passed as name.
        Pop_ReportnewsReason.addOption(getActivity(), list, R.drawable.ic_hide, getString(R.string.disable) + " " + getString(name),
                getString(description), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Setting carries only settingId into updateActive(false).
                Setting setting = new Setting();
                setting.setId(settingId);
                try {
                    setting.updateActive(false, getActivity());
                } catch (Exception e) {
                }
                // The list and adapter are updated even if turning the setting off throws, so the
                // block leaves the screen either way.
                mDataset.remove(news);
                adaper.notifyDataSetChanged();
                Tools.showToast(getString(done), getActivity());
                dismiss();
            }
        });
    }
}
