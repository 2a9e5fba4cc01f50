/*
 * Builds a bottom-sheet dialog of report reasons and sends the tapped reason to the server. Static
 * helpers, also used by other pops in the package, make the sheet window, inflate option rows and
 * add a cancel row. onCreateDialog chains these helpers. Each reason row calls the overridable
 * send, shows a thank-you toast and dismisses the sheet. The news field must be set before the
 * dialog is shown, because send passes it on.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;

/**
 * Bottom sheet of report reasons for a news item; a tap sends the reason through send, which the
 * other report sheets override.
 */
public class Pop_ReportnewsReason extends DialogFragment {

    /**
     * Assigned by the caller before showing; nothing here checks it for null.
     */
    public News news;

    /**
     * Adds one option row (the row_optiondialog layout) to an option sheet's list.
     */
    static void addOption(Activity activity, LinearLayout list, int icon, String title, String description, View.OnClickListener click) {
        // Inflating against list with attachToRoot false gives the row the list's layout params,
        // and the addView below is what actually shows it.
        View row = LayoutInflater.from(activity).inflate(R.layout.row_optiondialog, list, false);
        ((ImageButton) row.findViewById(R.id.iconOpion)).setImageResource(icon);
        ((TextView) row.findViewById(R.id.titleOption)).setText(title);
        ((TextView) row.findViewById(R.id.descriptionOption)).setText(description);
        // The listener goes on the row's bannsource child, not on the row root.
        row.findViewById(R.id.bannsource).setOnClickListener(click);
        list.addView(row);
    }

    static void addCancel(final DialogFragment pop, LinearLayout list) {
        addOption(pop.getActivity(), list, R.drawable.cancel_dialog, pop.getString(R.string.cancel), pop.getString(R.string.cancel_bann_description), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Makes a pop's dialog: the layout as a sheet across the bottom of the screen.
     */
    static Dialog sheet(Activity activity, int layout) {
        Dialog dialog = new Dialog(activity);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        // Copying the current attributes keeps the window's defaults, so only the animation style
        // changes.
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lWindowParams);
        // requestFeature must run before setContentView, or Android throws an exception.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // These window settings come after the content is set: full width, content height, a
        // transparent background so the layout's own shape shows, and the sheet pinned to the
        // bottom.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = sheet(getActivity(), R.layout.pop_option_sheet);

        LinearLayout list = dialog.findViewById(R.id.optionsList);
        int[] reasons = {R.string.report_reason_spam, R.string.report_reason_fake, R.string.report_reason_offensive,
                R.string.report_reason_violence, R.string.Others};
        // The loop variable is final so the listener can capture the resource id; the string is
        // looked up again on each tap.
        for (final int reason : reasons) {
            addOption(getActivity(), list, R.drawable.ic_report, getString(reason), "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any failure in send or the toast is swallowed and dismiss still runs, so the
                    // sheet always closes after a tap.
                    try {
                        send(getString(reason));
                        Tools.toast(getActivity(), getString(R.string.thankyou_for_your_eedback), 0);
                    } catch (Exception e) {
                    }
                    dismiss();
                }
            });
        }
        addCancel(this, list);
        return dialog;
    }

    void send(String reason) {
        DAOG2.reportNews(getActivity(), reason, news);
    }
}
