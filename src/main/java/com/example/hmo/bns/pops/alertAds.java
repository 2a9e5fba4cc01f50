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
import android.widget.LinearLayout;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.OptionDialogAds;
import com.example.hmo.bns.tools.Tools;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

/**
 * Options sheet of a native ad: report it (reasons sheet), remove ads (the premium app's store
 * page) or cancel.
 */
public class alertAds extends DialogFragment {

    public NativeAd ad;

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
        for (final OptionDialogAds option : new ArrayList<>(OptionDialogAds.getOptions(getActivity()))) {
            Pop_ReportnewsReason.addOption(getActivity(), list, option.getIcon(), option.getTitle(), option.getDescription(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (option.getId() == 1) {
                            popReportReason report = new popReportReason();
                            report.ad = ad;
                            report.type = 4;
                            report.show(getFragmentManager(), "");
                        } else if (option.getId() == 2) {
                            Tools.OpenAppInStore(getActivity(), true);
                        }
                    } catch (Exception e) {
                    }
                    dismiss();
                }
            });
        }
        return dialog;
    }
}
