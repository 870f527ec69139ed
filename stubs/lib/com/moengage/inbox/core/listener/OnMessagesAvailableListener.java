// Stands in for MoEngage's inbox module (not served by Maven Central): receives the inbox messages.
package com.moengage.inbox.core.listener;

import com.moengage.inbox.core.model.InboxData;

public interface OnMessagesAvailableListener {
    void onMessagesAvailable(InboxData inboxData);
}
