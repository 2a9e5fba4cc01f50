/*
 * Builds the options sheet for one support ticket and sends both actions through update. update
 * passes the new state and a delete flag to DAOG2.updateTicket, mirrors the state on the local
 * Ticket and closes the sheet. Callers set ticket before showing; fromactivity decides whether the
 * hosting activity is also finished.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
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
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_option_sheet);

        LinearLayout list = dialog.findViewById(R.id.optionsList);
        // Only states 0 and 1 get a close row; any other state, such as an already closed ticket
        // in state 2, gets only delete and cancel.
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
                // Deleting keeps the ticket's current state and only sets the delete flag to 1.
                update(ticket.getState(), 1);
            }
        });
        Pop_ReportnewsReason.addCancel(this, list);
        return dialog;
    }

    private void update(int state, int delete) {
        DAOG2.updateTicket(getActivity(), ticket, state, delete);
        ticket.setState(state);
        // Finishing the host before dismiss means the sheet goes away together with the ticket
        // screen when it was opened from there.
        if (fromactivity == 1) {
            getActivity().finish();
        }
        dismiss();
    }
}
