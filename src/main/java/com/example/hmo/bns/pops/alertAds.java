/*
 * Shows an option sheet for a native ad, using the shared sheet and row helpers from
 * Pop_ReportnewsReason. Each row acts on its option id. Id 1 opens a popReportReason carrying this
 * ad with type 4, id 2 calls Tools.OpenAppInStore, and any other id only closes the sheet.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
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

    /**
     * Must be set before showing; it is handed on to the report pop.
     */
    public NativeAd ad;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_option_sheet);

        LinearLayout list = dialog.findViewById(R.id.optionsList);
        for (final OptionDialogAds option : new ArrayList<>(OptionDialogAds.getOptions(getActivity()))) {
            Pop_ReportnewsReason.addOption(getActivity(), list, option.getIcon(), option.getTitle(), option.getDescription(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Errors while opening the next screen are swallowed and dismiss always
                    // follows, so the sheet closes even if the report pop or store call fails.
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
