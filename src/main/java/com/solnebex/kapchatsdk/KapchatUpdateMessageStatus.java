/*
 * Runs a background pass that writes each message's status, send date and stanza id into the local
 * database, keyed by conversation id. It then hands the same list to two receivers on the main
 * thread: the caller's callback with the flag true, and the screen registered in
 * KapchatConnection.listener, if any, with the flag false.
 */
package com.solnebex.kapchatsdk;

import android.content.Context;
import android.os.AsyncTask;

import com.solnebex.kapchatsdk.database.KapchatDatabaseHelper;
import com.solnebex.kapchatsdk.interfaces.IkapchatMessages;

import java.util.ArrayList;

/**
 * Writes the status, send date and stanza id of sent messages (by conversation id), then tells
 * the caller and the open conversation screen.
 */
public class KapchatUpdateMessageStatus extends AsyncTask<ArrayList<KapchatMessageList>, Void, ArrayList<KapchatMessageList>> {
    public Context context;
    public IkapchatMessages ikapchatMessages;

    public KapchatUpdateMessageStatus(Context context, IkapchatMessages ikapchatMessages) {
        this.context = context;
        this.ikapchatMessages = ikapchatMessages;
    }

    @Override
    protected ArrayList<KapchatMessageList> doInBackground(ArrayList<KapchatMessageList>... lists) {
        KapchatDatabaseHelper db = KapchatHelper.database(context);
        // Only the first argument list is used. It is copied into a new list, so the loop and both
        // callbacks share one snapshot.
        ArrayList<KapchatMessageList> list = new ArrayList<>(lists[0]);
        for (KapchatMessageList m : list) {
            db.updateAttachmentStatus(m.getConversationId(), m.getStanzaId(), m.getMessageStatus(), m.getSendDate());
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<KapchatMessageList> list) {
        // KapchatScreenActivity treats a true flag as a cue to send pending messages. The
        // registered screen gets false, so it only reloads.
        ikapchatMessages.updateMessageList(true, list);
        if (KapchatConnection.listener != null) {
            KapchatConnection.listener.updateMessageList(false, list);
        }
    }
}
