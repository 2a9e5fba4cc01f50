/*
 * Runs a one-to-one chat screen with the user passed in the "user" extra. onResume starts a
 * background thread that launches a loadingMessages task every 3 seconds until onPause or back
 * sets the stop flag. Each poll fetches messages newer than lastFetchedId off the main thread,
 * then appends them on the UI thread and adds or removes a "typing" placeholder with id 0. Sending
 * first shows the message at once through insertMessage, then addMessage posts the typed text and
 * urlimage to the server, clears the box and maps result codes to toasts. The messagings list,
 * urlimage, typing and lastFetchedId are shared between these paths.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.MessageingAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Conversation;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.alertblockuserfrommessage;
import com.example.hmo.bns.tools.MyEditText;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class MessagingActivity extends MyAppCompatActivity {

    /**
     * The other party of the chat, read from the "user" extra; it is used for fetching, sending,
     * the profile screen and the block dialog.
     */
    private User receiver;
    private ImageButton goBackBtn;
    private TextView lastconnect;
    private TextView namereciever;
    private ImageButton userLive;
    private ImageView userPhoto;
    private ImageView recieverphoto;
    private ImageButton sendBdn;
    private ProgressBar loading;
    private MyEditText addMessageTxt;
    private User currentUser;
    /**
     * True only when the "notification" extra equals "ok"; it makes back open DashboardActivity
     * instead of returning.
     */
    private Boolean fromNotification = false;
    /**
     * Stays true until the first poll's onPostExecute, so the initial batch of history plays no
     * chat sound.
     */
    private Boolean firstTimeLoad = true;

    private MessageingAdapter cmAdapter;
    private RecyclerView cmRecyclerView;
    private LinearLayoutManager cmLayoutManager;
    private ArrayList<Messaging> messagings = new ArrayList<>();

    /**
     * Whether the input box held text when the latest poll started; it is sent to the server with
     * every poll.
     */
    private Boolean typing = false;
    /**
     * Image link for the next send; empty means a text-only message. It is reset to "" on the UI
     * thread once addMessage gets the server's answer.
     */
    private String urlimage = "";

    private Thread thread;
    /**
     * Volatile because the UI thread writes it and the polling thread reads it in its loop.
     */
    private volatile boolean stopThread;
    private volatile int lastFetchedId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_messaging);

        receiver = (User) getIntent().getSerializableExtra("user");


        Intent intent = getIntent();
        try {
            String a = intent.getStringExtra("notification");
            // getStringExtra returns null when the extra is absent, so equals throws and the empty
            // catch leaves fromNotification false.
            if (a.equals("ok"))
                fromNotification = true;
        } catch (Exception e) {

        }

        lastconnect = (TextView) findViewById(R.id.lastconnect);
        userLive = (ImageButton) findViewById(R.id.userLive);
        userPhoto = (ImageView) findViewById(R.id.userPhoto);
        recieverphoto = (ImageView) findViewById(R.id.recieverphoto);
        namereciever = (TextView) findViewById(R.id.namereciever);
        goBackBtn = (ImageButton) findViewById(R.id.goBackBtn);
        findViewById(R.id.alert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertblockuserfrommessage alert = new alertblockuserfrommessage();
                alert.chatUser = receiver;
                if (!isFinishing()) {
                    alert.show(getFragmentManager(), "");
                }
            }
        });

        lastconnectWork();
        loading = (ProgressBar) findViewById(R.id.loading);
        sendBdn = (ImageButton) findViewById(R.id.sendBdn);
        addMessageTxt = (MyEditText) findViewById(R.id.addMessageTxt);
        this.addMessageTxt.setKeyBoardInputCallbackListener(new MyEditText.KeyBoardInputCallbackListener() {
            @Override
            public void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
                // A keyboard-committed image is sent as its link URI with whatever text is in the
                // box. A missing link URI is sent as an empty image link.
                urlimage = inputContentInfo.getLinkUri() != null ? inputContentInfo.getLinkUri().toString() : "";
                insertMessage();
                new addMessage().execute();
            }
        });
        recieverphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goprofile();
            }
        });
        namereciever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goprofile();
            }
        });

        // Wrapped in try because receiver may be null when the extra is missing.
        try {
            namereciever.setText(receiver.getName());
        } catch (Exception e) {

        }

        if (receiver != null) {
            receiver.putPhoto(this.getActivity(), recieverphoto, false);
        }

        cmRecyclerView = (RecyclerView) findViewById(R.id.MessageListRecyclerView);
        cmLayoutManager = new LinearLayoutManager(this);
        // Stacks the list from the bottom, so a short conversation sits next to the input box as
        // in a chat.
        cmLayoutManager.setStackFromEnd(true);
        cmRecyclerView.setLayoutManager(cmLayoutManager);

        cmAdapter = new MessageingAdapter(messagings, this.getActivity());
        cmRecyclerView.setAdapter(cmAdapter);

        sendBdn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertMessage();
                // insertMessage must run before execute, because addMessage.onPreExecute reads the
                // box text, which is cleared only after the server call.
                new addMessage().execute();
            }
        });
        goBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        currentUser = User.getUser(getActivity(), true);
        if (currentUser != null) {
            currentUser.putPhoto(this.getActivity(), userPhoto, true);
        }
        addMessageTxt.requestFocus();


        Tools.trackFirebase(getActivity(), "Messaging", "Activity page");

    }


    /**
     * Shows the outgoing message at once as the user's own, before the server has it; it uses the
     * box text and the current urlimage, and then scrolls to it.
     */
    private void insertMessage() {

        // Unix time in seconds as a string, e.g. 1700000000123 ms gives "1700000000".
        String ago = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        Messaging newMessage = new Messaging();
        newMessage.setMessage(this.addMessageTxt.getText().toString());
        newMessage.setIsme(true);
        newMessage.setAgo(ago);
        newMessage.setImageChat(this.urlimage);
        this.messagings.add(newMessage);
        try {
            this.cmAdapter.notifyDataSetChanged();
            this.focusOnView();
        } catch (Exception e) {
        }
    }

    /**
     * Highest server id fetched so far, passed to the server so that only newer messages come
     * back. It is 0 before the first poll, which asks for everything. Only the polls' background
     * work raises it, one poll at a time, so it never walks the list the UI thread changes.
     */
    public int lastId() {
        return lastFetchedId;
    }

    /**
     * When the receiver is connected, shows the live icon and the "actif" text; otherwise it hides
     * the icon and shows the time since their last connection, and any failure from TimeUtils.ago
     * is swallowed.
     */
    private void lastconnectWork() {
        if (this.receiver.isConnected()) {
            this.userLive.setVisibility(View.VISIBLE);
            this.lastconnect.setText(getActivity().getString(R.string.actif));
        } else {
            this.userLive.setVisibility(View.GONE);
            try {
                this.lastconnect.setText(TimeUtils.ago(this.receiver.getLastconnect(), getActivity(), false));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Scrolls to the last item, which is the newest message or the typing placeholder.
     */
    private void focusOnView() {
        try {
            cmRecyclerView.smoothScrollToPosition(messagings.size() - 1);
        } catch (Exception e) {
        }

    }

    /**
     * One poll: onPreExecute records the typing flag, doInBackground fetches newer messages, and
     * onPostExecute merges them and refreshes the typing state on the UI thread.
     */
    private class loadingMessages extends AsyncTask<String, Integer, String> {
        Conversation conversation;
        /**
         * Set when the list must be redrawn: new messages came, or a placeholder was removed or
         * added.
         */
        Boolean changed = false;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Runs off the main thread; the list itself is only changed in onPostExecute on
                // the UI thread. Polls run one after another, so each asks from the highest id
                // that the ones before it fetched, even if their onPostExecute has not run yet.
                this.conversation = DAOG2.getMessages(receiver, lastId(), typing, getActivity());
                if (this.conversation.getMessages().size() > 0) {
                    this.changed = true;
                    // Example: with lastFetchedId 40 and fetched ids 41, 43, 42, the loop leaves
                    // 43, so the next poll asks from 43.
                    for (Messaging m : this.conversation.getMessages()) lastFetchedId = Math.max(lastFetchedId, m.getIdmessage());
                    if (!firstTimeLoad) {
                        Tools.playSound(getActivity(), R.raw.chat);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (this.changed) {
                // New messages are appended in the order the server returned them.
                messagings.addAll(this.conversation.getMessages());
            }

            // Drop the previous "typing" placeholder (id 0)
            try {
                for (Messaging message : messagings) {
                    if (message.getIdmessage() == 0) {
                        messagings.remove(message);
                        this.changed = true;
                    }
                }
            } catch (Exception e) {
            }

            // A fresh placeholder is added on each poll where the receiver is typing; id 0 marks
            // it so the next poll removes it first, and adding it last puts it below the newest
            // message.
            if (this.conversation.isTyping()) {
                lastconnect.setText(getString(R.string.typing));
                Messaging messaging = new Messaging();
                messaging.setIdmessage(0);
                messaging.setIsme(false);
                messaging.setSeen(false);
                messaging.setAgo("0");
                messaging.setMessage("");
                messaging.setIstypin(true);
                messaging.setUser(receiver);
                messagings.add(messaging);
                changed = true;
            } else {
                // When not typing, the header goes back from "typing" to the live or last-seen
                // text.
                lastconnectWork();
            }


            if (changed) {
                cmAdapter.notifyDataSetChanged();
                focusOnView();
            }

            Messaging.setMessageDisplayed(getActivity(), receiver);
            // From now on, polls that bring messages play the chat sound.
            firstTimeLoad = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // True exactly when the box is non-empty.
            typing = addMessageTxt.getText().toString().isEmpty() ? false : true;
        }
    }

    /**
     * Sends one message; typedText is captured on the UI thread before the network call, so the
     * background work never reads the view.
     */
    private class addMessage extends AsyncTask<String, Integer, String> {
        private String typedText = "";

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The server result picks the feedback: 1, 2 and 3 show the blocked or
                // friends-only toasts, and any other value shows nothing.
                final int result = DAOG2.addMessage(receiver, this.typedText, getActivity(), urlimage);
                // The Thread object is only used as a Runnable here; runOnUiThread runs its run
                // method on the UI thread and never starts it as a thread.
                runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        addMessageTxt.setText("");
                        addMessageTxt.getText().clear();
                        // Resetting the link makes the next send text-only unless a new image is
                        // committed.
                        urlimage = "";
                        if (!isFinishing()) {
                            switch (result) {
                                case 1:
                                    Tools.showToast(getResources().getString(R.string.you_have_blocked), getActivity());
                                    break;
                                case 2:
                                    Tools.showToast(getResources().getString(R.string.you_have_been_blocked), getActivity());
                                    break;
                                case 3:
                                    Tools.showToast(getResources().getString(R.string.you_should_be_friends), getActivity());
                                    break;
                            }
                        } else {
                            new loadingMessages().execute();
                        }
                    }
                }));
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            typedText = addMessageTxt.getText().toString();
        }
    }

    /**
     * Returns this activity so inner classes and helpers can use it as the Context.
     */
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, back opens the dashboard instead of returning to an earlier
        // screen; in both cases polling is stopped afterwards.
        if (fromNotification) {
            Intent intent = new Intent(getActivity(), DashboardActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_right);
        } else {
            super.onBackPressed();
        }
        stopThread();
    }

    private void goprofile() {
        Intent intent=new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("user",this.receiver);
        getActivity().startActivity(intent);
    }

    /**
     * Polling runs only while the screen is in the foreground: resume starts a new polling thread
     * and pause sets the stop flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startMessagesLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopMessagesLoading();
    }

    private void startMessagesLoading() {
        stopThread = false;
        startThread();

    }

    /**
     * Only sets the flag, so the thread exits after its current sleep, up to 3 seconds later,
     * without launching another poll.
     */
    private void stopMessagesLoading() {
        stopThread = true;

    }

    // Polls for new messages every 3 seconds until stopped
    private void startThread() {
        // Each call creates and starts a new thread and overwrites the stored reference.
        thread = new Thread() {
            @Override
            public void run() {
                while (!stopThread) {
                    new loadingMessages().execute();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        thread.start();
    }

    public void stopThread() {
        stopThread = true;
        // The interrupt wakes a sleeping thread at once, so it checks the flag and exits without
        // waiting out the 3 seconds.
        thread.interrupt();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The block item is consumed here with no further action.
        if (id == R.id.blockthisuser) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
