/*
 * Shows a list of MessageAttachment items as images in a RecyclerView, with one
 * row_attachment_message_ticket row per item. onCreateViewHolder inflates the row and wraps it in
 * the private holder, which looks up the ImageView once. onBindViewHolder then loads the
 * attachment content into that view through Glide and sets a tap handler that opens a
 * pop_imagezoom_comment dialog with the same content. The list and context are held as given and
 * read at bind time, so the context must be an Activity for the tap handler's casts to work.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.MessageAttachment;
import com.example.hmo.bns.pops.pop_imagezoom_comment;

import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<MessageAttachment> list;
    public Context context;
    public AttachmentAdapter(Context context, ArrayList<MessageAttachment> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so a null list throws here, and the
        // caller must notify the adapter before any change to the list shows.
        return list.size();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_attachment_message_ticket, parent, false);
        return new attachementViewholder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final attachementViewholder viewholder = ((attachementViewholder) holder);
        final MessageAttachment attachment = list.get(position);
        try {
            // Disk caching is turned off, so each bind fetches the content again instead of
            // reusing a stored copy. Any exception from starting the load is swallowed and only
            // this image is skipped.
            Glide.with(context).load(attachment.getAttachmentcontent())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(viewholder.image_attachment);
        }catch (Exception ex){}

        viewholder.image_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_imagezoom_comment image_dialog = new pop_imagezoom_comment();
                image_dialog.urlimage = attachment.getAttachmentcontent();
                // The dialog is shown through the Activity's framework FragmentManager, and only
                // while the Activity is not finishing. A context that is not an Activity makes the
                // cast throw.
                if (!((Activity) context).isFinishing()) {
                    image_dialog.show(((Activity) context).getFragmentManager(), "");
                }
            }
        });
    }
    private class attachementViewholder extends RecyclerView.ViewHolder {
        private ImageView image_attachment;
        public attachementViewholder(@NonNull View itemView) {
            super(itemView);
            image_attachment = (ImageView) itemView.findViewById(R.id.image_attachment);
        }
    }
}
