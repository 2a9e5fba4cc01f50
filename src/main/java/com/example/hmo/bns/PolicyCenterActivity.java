/*
 * Reuses MyListActivity's paging for the ticket list, binding rows straight from items in a
 * hand-written adapter, and adds a compose form. The picker result is decoded in onActivityResult
 * into the screenshot field, which the form then shows; sending runs sendTicketTask, which uploads
 * that bitmap as Base64 JPEG, creates the ticket, then clears the form and the list and loads it
 * again. The screenshot field is shared by the picker result, the send task and the form reset, so
 * a send always uses the latest pick.
 */
package com.example.hmo.bns;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Support inbox: the user's tickets (a row opens DetailsTicketActivity) and a form that opens a new
 * ticket, optionally with a screenshot.
 */
public class PolicyCenterActivity extends MyListActivity<Ticket> {
    /**
     * Matched in onActivityResult to recognise the screenshot pick.
     */
    public static final int IMAGE_SELECT_CODE = 1;
    private EditText ticket_text;
    private ImageView ticket_screenshot;
    /**
     * Held from the pick until a send finishes; null means no screenshot.
     */
    private Bitmap screenshot;

    @Override
    protected ArrayList<Ticket> fetch() throws Exception {
        // replace stays false, so each page is appended after the tickets already held.
        return DAOG2.getTickets(getActivity(), items);
    }

    private static class ticketViewHolder extends RecyclerView.ViewHolder {
        TextView text, timeago;

        ticketViewHolder(View v) {
            super(v);
            text = v.findViewById(R.id.ticket_row_text);
            timeago = v.findViewById(R.id.ticket_row_time);
        }
    }

    /**
     * Uploads the screenshot if one was picked, opens the ticket with its address, then reloads
     * the inbox.
     */
    private class sendTicketTask extends AsyncTask<String, Integer, String> {
        /**
         * url_image stays empty unless the upload returns an https address, so the ticket is sent
         * with or without an image.
         */
        private String text, url_image = "";
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read here on the main thread because views must not be touched from doInBackground.
            text = ticket_text.getText().toString();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.adding_your_ticket));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // With no screenshot, imagetoString throws on the null bitmap, the catch skips the
                // upload and the ticket goes out without an image.
                String url = DAOG2.uploadscreenshot(imagetoString(screenshot));
                // Any reply not starting with "https:" is dropped.
                if (url.startsWith("https:")) url_image = url;
            } catch (Exception e) {
            }
            // Outside the try, so the ticket is created whatever happened to the upload.
            DAOG2.addNewTicket(getActivity(), text, url_image);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog.isShowing()) dialog.dismiss();
            ticket_text.setText("");
            screenshot = null;
            ticket_screenshot.setVisibility(View.GONE);
            // items is emptied before load so the reload starts from nothing, as on first open,
            // rather than appending to the old rows.
            items.clear();
            adapter.notifyDataSetChanged();
            load();
        }
    }

    private String imagetoString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 80, then Base64 with DEFAULT flags, which wrap the output into
        // 76-character lines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; if the pick brings back no data, getData throws and the catch
        // leaves the form as it was.
        if (requestCode == IMAGE_SELECT_CODE) {
            try {
                screenshot = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                ticket_screenshot.setImageBitmap(screenshot);
                ticket_screenshot.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_center);
        setTitle(R.string.support_inbox);
        // An empty inbox shows these inbox texts; a failed load still uses the default error
        // title.
        emptyTitle = R.string.support_inbox;
        emptyText = R.string.support_inbox_desc;
        ticket_text = findViewById(R.id.ticket_text);
        ticket_screenshot = findViewById(R.id.ticket_screenshot);
        showList(new RecyclerView.Adapter<ticketViewHolder>() {
            @Override
            public ticketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ticketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_policy_ticket, parent, false));
            }

            @Override
            public void onBindViewHolder(ticketViewHolder holder, int position) {
                // Captured for the click listener below, which passes it to DetailsTicketActivity
                // as the "ticket" extra.
                final Ticket ticket = items.get(position);
                holder.text.setText(ticket.getTextticket());
                try {
                    // getTemps is a number held as text; if it does not parse, the time label is
                    // left as it was.
                    holder.timeago.setText(TimeUtils.ago(Long.parseLong(ticket.getTemps()), getActivity(), false));
                } catch (Exception e) {
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DetailsTicketActivity.class);
                        intent.putExtra("ticket", ticket);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        findViewById(R.id.ticket_add_screenshot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, IMAGE_SELECT_CODE);
            }
        });
        findViewById(R.id.ticket_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty message is refused with a toast; the text is not trimmed, so spaces
                // alone pass.
                if (ticket_text.getText().toString().isEmpty()) {
                    Tools.toast(getActivity(), getString(R.string.pleasefillthefeild), Toast.LENGTH_SHORT);
                } else {
                    // A new task each tap, since an AsyncTask instance can execute only once.
                    new sendTicketTask().execute();
                }
            }
        });
    }
}
