/*
 * Shows the conversation by replacing the whole list with a fresh database read limited to
 * nPageLimit rows. Sending, arrivals, deletes, downloads and uploads all end by growing or keeping
 * that limit and calling callpagination. Reads run on plain threads and come back on the UI thread
 * through getPaginationList, which swaps the list contents and picks a scroll position. While
 * resumed, the screen is KapchatConnection.listener, the hook through which status changes and
 * arrivals reach it. Attachments go from the picker, which returns one path, to the preview
 * screen, which stores messages with status "5"; on return those messages are uploaded, then sent.
 */
package com.solnebex.kapchatsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.solnebex.kapchatsdk.KapchatConnection;
import com.solnebex.kapchatsdk.KapchatHelper;
import com.solnebex.kapchatsdk.KapchatListAdapter;
import com.solnebex.kapchatsdk.KapchatMessageInsertion;
import com.solnebex.kapchatsdk.KapchatMessageList;
import com.solnebex.kapchatsdk.KapchatNotifcationParse;
import com.solnebex.kapchatsdk.KapchatNotificationStructure;
import com.solnebex.kapchatsdk.KapchatOfflineMessage;
import com.solnebex.kapchatsdk.R;
import com.solnebex.kapchatsdk.animation.KapchatImageUtils;
import com.solnebex.kapchatsdk.customattachments.KapchatAttachmentFolderViewActivity;
import com.solnebex.kapchatsdk.database.KapchatDatabaseHelper;
import com.solnebex.kapchatsdk.interfaces.IkapchatMessages;
import com.solnebex.kapchatsdk.interfaces.MessageListItemClickListner;

import org.jivesoftware.smack.packet.id.StanzaIdUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The conversation with support: stored messages page by page (20 more each time the list is
 * scrolled to the top, then older ones from the server), sending text and images, and deleting
 * selected messages.
 */
public class KapchatScreenActivity extends AppCompatActivity implements IkapchatMessages {

    /**
     * These request codes tell onActivityResult whether the picker (12) or the preview screen (13)
     * has returned.
     */
    public static final int PICK_ATTACHMENT = 12;
    public static final int SEND_ATTACHMENT = 13;

    public TextView timeLayout;
    public LinearLayoutManager layoutManager;
    /**
     * This is true only when the last local read came back full. It is cleared before each local
     * page request, so one scroll to the top asks for one page.
     */
    public Boolean isPagination = false;
    /**
     * This is the row limit for every local read. It grows by 20 per local page, by the size of
     * each history answer, by each sent batch and by one per arrival. No code here lowers it.
     */
    public int nPageLimit = 20;
    /**
     * This stays false while a history request is in flight. It comes back to true on success or
     * on an exception, but an empty history answer leaves it false, so server paging stops for
     * this screen.
     */
    public boolean isPaginationFromServer = true;
    public ArrayList<KapchatMessageList> messageLists = new ArrayList<>();
    public ActionMode mActionMode;
    public View popupNotification;
    public RecyclerView recyclerView;
    public KapchatListAdapter adapter;
    public EditText messageText;
    public String toJid;
    public SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.KapchatTheme_Base_Activity);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kapchat_screen);
        preferences = getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE);
        toJid = preferences.getString("supportId", "");
        timeLayout = findViewById(R.id.kapchatdate);
        popupNotification = findViewById(R.id.kapchatpopup);
        messageText = findViewById(R.id.kapchatmessage);
        recyclerView = findViewById(R.id.kapchatlist);
        layoutManager = new LinearLayoutManager(this);
        // Rows fill from the bottom, so a short conversation sits next to the input field.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new KapchatListAdapter(this, messageLists, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is idle: once scrolling stops, a visible date label animates out.
                if (newState == 0 && timeLayout.getVisibility() == View.VISIBLE) {
                    Animation loadAnimation = AnimationUtils.loadAnimation(KapchatScreenActivity.this, R.anim.kapchatanimatetop);
                    timeLayout.startAnimation(loadAnimation);
                    loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                        /**
                         * The date label is hidden only after the slide animation ends, so it stays visible while it
                         * animates out.
                         */
                        public void onAnimationEnd(Animation animation) {
                            timeLayout.setVisibility(View.GONE);
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                        }
                    });
                }
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the oldest message shown, because reads put the newest message
                // last.
                int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // At the top of the list, local paging runs first and then server paging. The flag is
                // cleared so one scroll to the top fires one local request.
                if (findFirstVisibleItemPosition == 0) {
                    if (isPagination) {
                        isPagination = Boolean.valueOf(false);
                        // The limit grows by 20 per page: 20, 40, 60.
                        nPageLimit = nPageLimit + 20;
                        callpagination("" + nPageLimit);
                    } else if (isPaginationFromServer) {
                        // This branch is reached when isPagination is false: either the last local
                        // page was short or a local page is still loading.
                        getPaginationFromServer();
                    }
                    timeLayout.setVisibility(View.GONE);
                } else if (findFirstVisibleItemPosition > 0) {
                    try {
                        timeLayout.setVisibility(View.VISIBLE);
                        // The label shows the date of the first visible message; a non-numeric send date
                        // is caught and logged.
                        timeLayout.setText(KapchatHelper.getFormattedDate(KapchatScreenActivity.this, Long.parseLong(((KapchatMessageList) messageLists.get(findFirstVisibleItemPosition)).getSendDate())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        final MessageListItemClickListner clickListner = new MessageListItemClickListner() {
            /**
             * A plain tap changes selection only while action mode is active; a long press always calls
             * onListItemSelect.
             */
            public void onClick(View view, int position) {
                if (mActionMode != null) {
                    onListItemSelect(position);
                }
            }

            public void onLongClick(View view, int position) {
                onListItemSelect(position);
            }
        };
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The position comes from the adapter, so a view that is being removed can report
                // -1. onListItemSelect rejects that value.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListner.onClick(child, recyclerView.getChildAdapterPosition(child));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListner.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                gestureDetector.onTouchEvent(e);
                // Returning false leaves scrolling and child clicks to the list. The gesture
                // detector only observes the touches.
                return false;
            }
        });
        findViewById(R.id.kapchatsend).setOnClickListener(new View.OnClickListener() {
            /**
             * Hands the send button tap to the activity's send routine.
             */
            public void onClick(View view) {
                sendButtonClick();
            }
        });
        popupNotification.setOnClickListener(new View.OnClickListener() {
            /**
             * Tapping the popup notification only dismisses it.
             */
            public void onClick(View view) {
                popupNotification.setVisibility(View.GONE);
            }
        });
        messageText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Warns once the text reaches 2000 characters and repeats on every later change; nothing
                // here stops further typing.
                if (charSequence.length() >= 2000) {
                    showSnackbar("You have reached maximum of 2000 character");
                }
            }
        });
        findViewById(R.id.kapchatattach).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The picker's result comes back in onActivityResult under PICK_ATTACHMENT.
                startActivityForResult(new Intent(KapchatScreenActivity.this, KapchatAttachmentFolderViewActivity.class), PICK_ATTACHMENT);
            }
        });
        // The first load reads the latest 20 stored messages.
        callpagination("" + nPageLimit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other code reaches this screen through this static field. onPause clears it, so
        // callbacks reach only a resumed screen.
        KapchatConnection.listener = this;
        // Opening the conversation resets the stored unread counter to zero.
        preferences.edit().putInt("unreadCount", 0).commit();
    }

    @Override
    protected void onPause() {
        KapchatConnection.listener = null;
        super.onPause();
    }

    /**
     * Stores the typed text as an unsent message; updateMessageList then sends it.
     */
    public void sendButtonClick() {
        String text = messageText.getText().toString().trim();
        // Text that is blank after trimming sends nothing, and the input field is kept as it is.
        if (text.length() == 0) {
            return;
        }
        messageText.setText("");
        KapchatMessageList message = new KapchatMessageList();
        message.setSendDate("" + System.currentTimeMillis());
        message.setFromJid(preferences.getString("userName", "") + KapchatHelper.serviceName);
        message.setToJid(toJid);
        message.setMessage(text);
        message.setMessageType("2");
        message.setMessageStatus("2");
        message.setMime("0");
        message.setMimeurl("0");
        message.setDownload("0");
        message.setDownloadPath("0");
        // Plain text fills the attachment columns with "0" and a one-byte zero blob, the same
        // filler the preview screen uses for non-image files.
        message.setBlob(new byte[]{(byte) 0});
        // A fresh stanza id is generated here, while attachment messages start with stanza id "0".
        message.setStanzaId(StanzaIdUtil.newStanzaId());
        ArrayList<KapchatMessageList> list = new ArrayList<>();
        list.add(message);
        // The insert runs on the shared pool with this screen as its callback. When
        // updateMessageList is called with true, it grows the limit and sends.
        new KapchatMessageInsertion(this, this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
    }

    /**
     * Reloads the latest stored messages, as many as the limit.
     */
    public void callpagination(final String limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // No filter is given, only the row limit, so the read returns the latest limit
                // messages.
                final ArrayList<KapchatMessageList> list = KapchatHelper.readMessages(KapchatScreenActivity.this, null, null, limit);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is posted to the UI thread because getPaginationList changes
                        // the adapter and the list view.
                        getPaginationList(list);
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the chat service for messages older than the oldest one stored.
     */
    public void getPaginationFromServer() {
        // The flag is cleared on the UI thread before the thread starts, so a second scroll to the
        // top cannot start another request.
        isPaginationFromServer = false;
        // The anchor is the send date of the oldest message shown, or the current time when the
        // list is empty.
        final String before = messageLists.size() > 0 ? messageLists.get(0).getSendDate() : "" + System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String user = preferences.getString("userName", "");
                    // The user name is URL-encoded. The before value is a millisecond string and
                    // is added unchanged.
                    KapchatNotifcationParse history = new Gson().fromJson(new String(KapchatHelper.request(KapchatScreenActivity.this, "GET",
                            "kapchat/history?user=" + URLEncoder.encode(user, "UTF-8") + "&before=" + before, null), "UTF-8"), KapchatNotifcationParse.class);
                    if (history.getList() == null || history.getList().size() == 0) {
                        return;
                    }
                    KapchatDatabaseHelper db = KapchatHelper.database(KapchatScreenActivity.this);
                    for (KapchatNotificationStructure m : history.getList()) {
                        // Messages already stored under the same id are skipped, so overlapping
                        // pages add no duplicate rows.
                        if (!db.isMessagePresent(m.messageId)) {
                            // A message counts as the user's own when its sender starts with the
                            // user name plus the service suffix.
                            boolean mine = m.fromJid != null && m.fromJid.startsWith(user + KapchatHelper.serviceName);
                            // The user's own messages get "1" in the status argument. Received
                            // messages get "9" when they have a URL and "4" when they do not. A
                            // missing mime or URL is stored as "0", and a missing text as "".
                            db.insertMessage("" + m.fromJid, "" + m.toJid, "" + m.sentDate, m.message == null ? "" : m.message, mine ? "2" : "1",
                                    m.url != null ? (mine ? "1" : "9") : (mine ? "1" : "4"), m.mime == null ? "0" : m.mime, m.url == null ? "0" : m.url,
                                    "0", "0", new byte[]{(byte) 0}, m.messageId);
                        }
                    }
                    // The count includes skipped rows, so a 25-row answer at limit 40 makes the
                    // next read 65.
                    final int received = history.getList().size();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The limit and flag are changed on the UI thread, where the scroll
                            // listener also reads them.
                            nPageLimit = nPageLimit + received;
                            isPaginationFromServer = true;
                            callpagination("" + nPageLimit);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure only reopens server paging, so the next scroll to the top tries
                    // the request again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isPaginationFromServer = true;
                        }
                    });
                }
            }
        }).start();
    }

    public void onListItemSelect(int position) {
        // Positions outside the list, including -1, are ignored.
        if (position < 0 || position >= messageLists.size()) {
            return;
        }
        messageLists.get(position).isSelected = !messageLists.get(position).isSelected;
        adapter.notifyDataSetChanged();
        int count = selectedIds().size();
        // Action mode starts on the first selection and is reused for the selections after it.
        if (count > 0 && mActionMode == null) {
            mActionMode = startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    menu.add(Menu.NONE, 1, Menu.NONE, "Delete");
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false means the menu built in onCreateActionMode is never changed.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // The ids are taken when Delete is tapped and removed off the UI thread.
                    // clearMultiple then ends action mode and reloads the list.
                    final ArrayList<String> ids = selectedIds();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            KapchatHelper.database(KapchatScreenActivity.this).deleteMultiple(ids);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clearMultiple(true, ids);
                                }
                            });
                        }
                    }).start();
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Selection flags are cleared however the mode ends: by Back, by the count
                    // reaching zero, or after a delete.
                    for (KapchatMessageList m : messageLists) {
                        m.isSelected = false;
                    }
                    adapter.notifyDataSetChanged();
                    mActionMode = null;
                }
            });
        }
        if (mActionMode != null) {
            if (count == 0) {
                // Finishing the mode runs onDestroyActionMode, which resets mActionMode to null.
                mActionMode.finish();
            } else {
                mActionMode.setTitle(count + " selected");
            }
        }
    }

    /**
     * Returns the conversation ids of the selected messages in list order; the list is empty when
     * none are selected.
     */
    ArrayList<String> selectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (KapchatMessageList m : messageLists) {
            if (m.isSelected) {
                ids.add(m.getConversationId());
            }
        }
        return ids;
    }

    public void showSnackbar(String text) {
        Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT).show();
    }

    public boolean isOnline(Context context) {
        return KapchatHelper.isOnline(context);
    }

    public void requestPermission() {
        // Asks for the adapter's permission list with request code 15.
        ActivityCompat.requestPermissions(this, adapter.PERMISSIONS_LIST, 15);
    }

    /**
     * Uploads an attachment again after its upload failed.
     */
    public void retry(String conversationId, String mimeurl) {
        // Every message with that id is set back to status "5", redrawn and uploaded again.
        for (KapchatMessageList m : messageLists) {
            if (m.getConversationId().equals(conversationId)) {
                m.setMessageStatus("5");
                adapter.notifyDataSetChanged();
                upload(m);
            }
        }
    }

    /**
     * Stores a received attachment under external storage (Kapchat/) and shows it.
     */
    public void downloadAttach(final String conversationId, final String mimeurl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                KapchatDatabaseHelper db = KapchatHelper.database(KapchatScreenActivity.this);
                try {
                    byte[] bytes = KapchatHelper.request(KapchatScreenActivity.this, "GET", mimeurl, null);
                    File dir = new File(Environment.getExternalStorageDirectory(), "Kapchat");
                    dir.mkdirs();
                    // The file keeps the last path segment of the URL, so a URL ending in
                    // /files/a.jpg is saved as Kapchat/a.jpg.
                    File file = new File(dir, mimeurl.substring(mimeurl.lastIndexOf('/') + 1));
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(bytes);
                    } finally {
                        out.close();
                    }
                    // Success writes status "4" and the local path. Any exception while fetching
                    // or writing sets status "9" instead.
                    db.updateStatusFromDownload(conversationId, "4", mimeurl, file.getAbsolutePath(), "1", new byte[]{(byte) 0});
                } catch (Exception e) {
                    e.printStackTrace();
                    db.updateStatusUsingConversationId(conversationId, "9");
                }
                // The reload runs in both cases. It is safe to call from this worker because
                // callpagination posts its result to the UI thread.
                callpagination("" + nPageLimit);
            }
        }).start();
    }

    /**
     * Uploads the (compressed) file of an attachment to the chat bucket, then sends its message.
     * A failed upload leaves status "7", shown with a retry label.
     */
    public void upload(final KapchatMessageList message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                KapchatDatabaseHelper db = KapchatHelper.database(KapchatScreenActivity.this);
                try {
                    File file = new File(message.getDownloadPath());
                    // Only mimes starting with "image" are compressed into a JPEG in the cache
                    // directory. If compression reports failure, the original file is sent.
                    if (message.getMime() != null && message.getMime().startsWith("image")) {
                        File compressed = new File(getCacheDir(), "kapchatsend_" + System.currentTimeMillis() + ".jpg");
                        if (KapchatImageUtils.compressImage(file.getPath(), compressed)) {
                            file = compressed;
                        }
                    }
                    byte[] bytes = new byte[(int) file.length()];
                    FileInputStream in = new FileInputStream(file);
                    try {
                        in.read(bytes);
                    } finally {
                        in.close();
                    }
                    // The URL is the base URL, then kapchat/upload/, the stored bucket name and
                    // the file name, so a compressed image ends in kapchatsend_ plus milliseconds
                    // plus .jpg. The same URL is stored on the message with status "2".
                    String url = getString(R.string.kapchat_base_url) + "kapchat/upload/" + preferences.getString("bucketName", "") + "/" + file.getName();
                    KapchatHelper.request(KapchatScreenActivity.this, "PUT", url, bytes);
                    db.updateAttachmentMessage(message.getConversationId(), url, "2");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the constructor is called and the object is not kept, so
                            // constructing it is what sends this conversation's message.
                            new KapchatOfflineMessage(KapchatScreenActivity.this, message.getConversationId());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Status "7" marks the failed upload, and retry sets it back to "5".
                    db.updateStatusUsingConversationId(message.getConversationId(), "7");
                }
                // The list is reloaded whether the upload succeeded or failed, so the new status
                // shows.
                callpagination("" + nPageLimit);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_ATTACHMENT && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = new ArrayList<>();
            // The picker returns a single path, which is wrapped in the list form the preview
            // screen reads.
            paths.add(data.getStringExtra("path"));
            startActivityForResult(new Intent(this, KapchatAttachmentActivity.class).putStringArrayListExtra("paths", paths), SEND_ATTACHMENT);
        } else if (requestCode == SEND_ATTACHMENT && resultCode == RESULT_OK) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Every stored message at status "5" is uploaded, not only the ones the
                    // preview screen has just added.
                    for (KapchatMessageList m : KapchatHelper.readMessages(KapchatScreenActivity.this, "messagestatus = ?", new String[]{"5"}, null)) {
                        upload(m);
                    }
                }
            }).start();
            // This reload runs at once, before the uploads finish. Each upload reloads again when
            // it ends.
            callpagination("" + nPageLimit);
        }
    }

    @Override
    public void getMessageList(ArrayList<KapchatMessageList> messageList) {
    }

    /**
     * Messages were stored or their status changed: the list is reloaded, and new messages are
     * sent when the flag says so and the connection is up.
     */
    @Override
    public void updateMessageList(Boolean send, ArrayList<KapchatMessageList> list) {
        if (send) {
            // The limit grows by the batch size so the new rows do not push older ones off the
            // page: 20 shown plus 1 sent reads 21.
            nPageLimit = nPageLimit + list.size();
            // Sending happens only with network and a live connection. Otherwise the message stays
            // stored with its status.
            if (isOnline(this) && KapchatConnection.mConnection != null && KapchatConnection.mConnection.isConnected()) {
                new KapchatOfflineMessage(this, toJid);
            }
        }
        callpagination("" + nPageLimit);
    }

    @Override
    public void getPaginationList(ArrayList<KapchatMessageList> list) {
        // For example, with 20 messages shown and 40 read, added is 20. If the newest id is
        // unchanged, the view moves to index 20, the message that was at the top before.
        int added = list.size() - messageLists.size();
        // Older messages came in on top when the newest one stays the same: the view stays where
        // it was; otherwise it moves to the newest message.
        boolean older = added > 0 && messageLists.size() > 0
                && messageLists.get(messageLists.size() - 1).getConversationId().equals(list.get(list.size() - 1).getConversationId());
        messageLists.clear();
        messageLists.addAll(list);
        // More may be stored when the page came back full.
        isPagination = list.size() >= nPageLimit;
        adapter.notifyDataSetChanged();
        // The scroll happens after the adapter is told, so the position refers to the new
        // contents.
        recyclerView.scrollToPosition(older ? added : messageLists.size() - 1);
    }

    @Override
    public void clearMultiple(Boolean clear, ArrayList<String> conversationIds) {
        // Finishing the mode runs onDestroyActionMode, which clears the selection flags before the
        // reload.
        if (mActionMode != null) {
            mActionMode.finish();
        }
        callpagination("" + nPageLimit);
    }

    @Override
    public void clearMessages(Boolean clear) {
        callpagination("" + nPageLimit);
    }

    /**
     * A message arrived while this screen is shown.
     */
    @Override
    public void readMessageList(int count) {
        // The limit grows by one so the arrival is read without dropping the oldest message shown.
        nPageLimit = nPageLimit + 1;
        // The popup appears only when the last message is not visible, that is, when the user has
        // scrolled up.
        if (layoutManager.findLastVisibleItemPosition() < messageLists.size() - 1) {
            popupNotification.setVisibility(View.VISIBLE);
        }
        callpagination("" + nPageLimit);
    }
}
