/*
 * Builds a bottom options sheet for one ticket message, with a single delete row and a cancel row.
 * The caller fills mticket, ticketDataset and ticketAdapter before showing it. The delete click
 * sends the removal through DAOG2, drops the same object from the shared list and refreshes the
 * adapter, so the screen matches the list.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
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

    /**
     * All three must be set by the caller before show; the delete handler uses each of them and
     * none is checked for null.
     */
    public MessageTicket mticket;
    public ArrayList<MessageTicket> ticketDataset;
    public MessageTicketAdapter ticketAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_option_sheet);

        LinearLayout list = dialog.findViewById(R.id.optionsList);
        Pop_ReportnewsReason.addOption(getActivity(), list, R.drawable.ic_deletecomment, getString(R.string.delete_message), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DAOG2.deletemessageticket(mticket, getActivity());
                // Removal goes through the list's equals lookup, so the message instance must be
                // the one held in ticketDataset. Notifying after removing keeps the adapter's
                // count in step with the list.
                ticketDataset.remove(mticket);
                ticketAdapter.notifyDataSetChanged();
                dismiss();
            }
        });
        Pop_ReportnewsReason.addCancel(this, list);
        return dialog;
    }
}
