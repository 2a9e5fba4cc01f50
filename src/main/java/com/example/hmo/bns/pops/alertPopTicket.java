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
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Ticket;

/**
 * Options sheet of a support ticket: close it (state 2, open tickets only), delete it, or cancel.
 * With fromactivity 1 the ticket screen behind is closed after a change.
 */
public class alertPopTicket extends DialogFragment {

    public Ticket ticket;
    public int fromactivity = 0;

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
        if (ticket.getState() == 0 || ticket.getState() == 1) {
            Pop_ReportnewsReason.addOption(getActivity(), list, R.drawable.ic_hide, getString(R.string.close_ticket), "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update(2, 0);
                }
            });
        }
        Pop_ReportnewsReason.addOption(getActivity(), list, R.drawable.ic_deletecomment, getString(R.string.delete_ticket), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update(ticket.getState(), 1);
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

    private void update(int state, int delete) {
        DAOG2.updateTicket(getActivity(), ticket, state, delete);
        ticket.setState(state);
        if (fromactivity == 1) {
            getActivity().finish();
        }
        dismiss();
    }
}
