/*
 * Shows the messages of one ticket. Each row has HTML text, a relative time, the author's photo
 * and name, an online marker and a nested grid of attachments. Each field is bound in its own try,
 * so a failure in one leaves the others bound. A more icon appears only on messages whose author
 * id equals the ticket user's id. It opens a popup that receives the message, the shared message
 * list and this adapter.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.MessageTicket;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.pops.alertPopMessageTicket;
import com.example.hmo.bns.tools.TimeUtils;

import java.util.ArrayList;

public class MessageTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The ticket whose user id decides which rows show the more icon.
     */
    private Ticket ticket;
    private ArrayList<MessageTicket> mDataset;

    public MessageTicketAdapter(ArrayList<MessageTicket> myDataset, Context context, Ticket ticket) {
        this.mDataset = myDataset;
        this.context = context;
        this.ticket = ticket;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView messageText,timeAgo,username;
        View cardView;
        public RecyclerView listattachment;
        ImageView userPhoto, moreIcon;
        ImageButton liveButton;

        public myViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cview);
            messageText =  view.findViewById(R.id.texte);
            liveButton =  view.findViewById(R.id.userLive);
            userPhoto =  view.findViewById(R.id.userPhoto);
            timeAgo =  view.findViewById(R.id.timeago);
            username =  view.findViewById(R.id.username);
            listattachment =  view.findViewById(R.id.listattachment);
            moreIcon =  view.findViewById(R.id.ic_more);

        }
    }
    /**
     * Lets the anonymous click listener hand this adapter to the popup, since this inside the
     * listener refers to the listener itself.
     */
    private MessageTicketAdapter getAdapter() {return this;}
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_message_ticket, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final MessageTicket messageTicket = mDataset.get(position);
        if (holder != null) {
            final myViewHolder myViewHolder_ = (myViewHolder) holder;
            try {
                // Html.fromHtml renders the message markup as styled text rather than raw tags.
                myViewHolder_.messageText.setText(Html.fromHtml(messageTicket.getTextmessage()));
            } catch (Exception e) {}

            try {
                // The time field is a string holding a number; a non-numeric value makes parseLong
                // throw and leaves the time view unchanged.
                final long currentTime = Long.parseLong(messageTicket.getTemps());
                myViewHolder_.timeAgo.setText(TimeUtils.ago(currentTime, context,false));
            } catch (Exception e) {}

            try {messageTicket.getUser().putPhoto(context,myViewHolder_.userPhoto,false);} catch (Exception e) {}
            try {if (messageTicket.getUser().isConnected()) {myViewHolder_.liveButton.setVisibility(View.VISIBLE);} else {myViewHolder_.liveButton.setVisibility(View.GONE);}} catch (Exception e) {}
            try {myViewHolder_.username.setText(messageTicket.getUser().getName());} catch (Exception e) {}
            try {
                // Each bind builds a new five-column staggered grid and a new AttachmentAdapter
                // for this message's attachments, replacing whatever a recycled row held.
                RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
                myViewHolder_.listattachment.setLayoutManager(mLayoutManager);
                RecyclerView.Adapter mAdapter = new AttachmentAdapter(context,messageTicket.getAttachmentsmessage());
                myViewHolder_.listattachment.setAdapter(mAdapter);
            }catch (Exception e) {}

            myViewHolder_.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertPopMessageTicket ticketPop = new alertPopMessageTicket();
                    ticketPop.mticket = messageTicket;
                    // Passing the same list and adapter means the popup works on exactly the list
                    // this adapter displays.
                    ticketPop.ticketDataset = mDataset;
                    ticketPop.ticketAdapter = getAdapter();
                    // The popup is shown only while the Activity is not finishing, since showing a
                    // dialog fragment on a finishing Activity can fail.
                    if (!((Activity) context).isFinishing()) {ticketPop.show(((Activity) context).getFragmentManager(), "");}
                }
            });
            // Ids are compared with equals, so they are objects matched by value. Visibility is
            // set in both branches, so a recycled row never keeps a stale state.
            if (messageTicket.getUser().getId().equals(ticket.getUser().getId())) {
                myViewHolder_.moreIcon.setVisibility(View.VISIBLE);
            } else {
                myViewHolder_.moreIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
