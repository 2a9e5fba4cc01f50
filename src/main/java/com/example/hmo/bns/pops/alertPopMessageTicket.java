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
import com.example.hmo.bns.adapters.MessageTicketAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.MessageTicket;

import java.util.ArrayList;

/**
 * Options sheet of one of the user's own ticket messages: delete it from the ticket, or cancel.
 */
public class alertPopMessageTicket extends DialogFragment {

    public MessageTicket mticket;
    public ArrayList<MessageTicket> ticketDataset;
    public MessageTicketAdapter ticketAdapter;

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
        Pop_ReportnewsReason.addOption(getActivity(), list, R.drawable.ic_deletecomment, getString(R.string.delete_message), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DAOG2.deletemessageticket(mticket, getActivity());
                ticketDataset.remove(mticket);
                ticketAdapter.notifyDataSetChanged();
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
