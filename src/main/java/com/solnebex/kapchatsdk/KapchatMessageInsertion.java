/*
 * Writes a batch of messages to the shared message store on a background thread. Then, on the main
 * thread, it passes the same list and the send flag to the callback given at construction. Only
 * the first list passed to execute is used.
 */
package com.solnebex.kapchatsdk;

import android.content.Context;
import android.os.AsyncTask;

import com.solnebex.kapchatsdk.database.KapchatDatabaseHelper;
import com.solnebex.kapchatsdk.interfaces.IkapchatMessages;

import java.util.ArrayList;

/**
 * Stores new messages, then hands them and the flag it was given to updateMessageList (the
 * conversation screen sends them when the flag is true).
 */
public class KapchatMessageInsertion extends AsyncTask<ArrayList<KapchatMessageList>, Void, ArrayList<KapchatMessageList>> {
    public Context context;
    public IkapchatMessages iUpdatenotify;
    public Boolean send;

    public KapchatMessageInsertion(Context context, IkapchatMessages iUpdatenotify, Boolean send) {
        this.context = context;
        this.iUpdatenotify = iUpdatenotify;
        this.send = send;
    }

    @Override
    protected ArrayList<KapchatMessageList> doInBackground(ArrayList<KapchatMessageList>... lists) {
        KapchatDatabaseHelper db = KapchatHelper.database(context);
        for (KapchatMessageList m : lists[0]) {
            // The message's conversationId is not among the values written.
            db.insertMessage(m.getFromJid(), m.getToJid(), m.getSendDate(), m.getMessage(), m.getMessageType(), m.getMessageStatus(), m.getMime(), m.getMimeurl(), m.getDownload(), m.getDownloadPath(), m.getBlob(), m.getStanzaId());
        }
        return lists[0];
    }

    @Override
    protected void onPostExecute(ArrayList<KapchatMessageList> list) {
        // Runs on the main thread, so the callback may update views.
        iUpdatenotify.updateMessageList(send, list);
    }
}
