// Stands in for MoEngage's inbox module (com.moengage.inbox.core.MoEInboxHelper, not served by
// Maven Central): the inbox holds the push messages MoEngage delivered to the device; they come
// through MoEngage's servers, which are not had here: it keeps the messages given to it (addMessage,
// as a delivery adds them), newest first. The listener is answered on the main thread, as the SDK
// answers it.
package com.moengage.inbox.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.moengage.inbox.core.listener.OnMessagesAvailableListener;
import com.moengage.inbox.core.model.InboxData;
import com.moengage.inbox.core.model.InboxMessage;

import java.util.ArrayList;
import java.util.List;

public class MoEInboxHelper {
    private static final MoEInboxHelper INSTANCE = new MoEInboxHelper();
    private final List<InboxMessage> messages = new ArrayList<>();

    public static MoEInboxHelper getInstance() {
        return INSTANCE;
    }

    /** A message delivered to the device. */
    public void addMessage(InboxMessage message) {
        synchronized (messages) {
            messages.add(0, message);
        }
    }

    public void fetchAllMessagesAsync(Context context, OnMessagesAvailableListener listener) {
        final InboxData data;
        synchronized (messages) {
            data = new InboxData(new ArrayList<>(messages));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onMessagesAvailable(data));
    }
}
