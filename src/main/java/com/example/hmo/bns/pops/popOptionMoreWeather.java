package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.hmo.bns.LocationActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * Options sheet of the weather card: choose another city, hide the weather card (setting 888,
 * and the card leaves the list), or cancel.
 */
public class popOptionMoreWeather extends DialogFragment {

    public NewsAdapter adaper;
    public News news;
    public ArrayList<News> mDataset;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lWindowParams);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_option_sheet);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        LinearLayout list = dialog.findViewById(R.id.optionsList);
        Pop_ReportnewsReason.addOption(getActivity(), list, R.drawable.ic_geolocal, getString(R.string.choose_your_city), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LocationActivity.class));
                dismiss();
            }
        });
        Pop_ReportnewsReason.addOption(getActivity(), list, R.drawable.ic_hide, getString(R.string.disable) + " " + getString(R.string.weather),
                getString(R.string.weaher_desc), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Setting setting = new Setting();
                setting.setId(888);
                try {
                    setting.updateActive(false, getActivity());
                } catch (Exception e) {
                }
                mDataset.remove(news);
                adaper.notifyDataSetChanged();
                Tools.showToast(getString(R.string.weather_disabled), getActivity());
                dismiss();
            }
        });
        Pop_ReportnewsReason.addOption(getActivity(), list, R.drawable.cancel_dialog, getString(R.string.cancel), getString(R.string.cancel_bann_description), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
