package com.solnebex.kapchatsdk.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.solnebex.kapchatsdk.KapchatHelper;
import com.solnebex.kapchatsdk.KapchatMessageList;
import com.solnebex.kapchatsdk.interfaces.IkapchatMessages;

import java.util.ArrayList;

/**
 * Reads the messages the user wrote that are not sent yet (status "2" or "10"): all those to the
 * given support JID, or the one with that conversation id.
 */
public class KapchatReadOfflineMessage extends AsyncTask<Void, Void, ArrayList<KapchatMessageList>> {
    public Context context;
    public IkapchatMessages ikapchatMessages;
    public String supportId;

    public KapchatReadOfflineMessage(Context context, IkapchatMessages ikapchatMessages, String supportId) {
        this.context = context;
        this.ikapchatMessages = ikapchatMessages;
        this.supportId = supportId;
    }

    @Override
    protected ArrayList<KapchatMessageList> doInBackground(Void... voids) {
        return KapchatHelper.readMessages(context, "messagestatus IN (?, ?) AND messagetype != ? AND (tojid = ? OR conversationid = ?)",
                new String[]{"2", "10", "1", "" + supportId, "" + supportId}, null);
    }

    @Override
    protected void onPostExecute(ArrayList<KapchatMessageList> list) {
        ikapchatMessages.getMessageList(list);
    }
}
