// Stands in for MoEngage's inbox module (not served by Maven Central): the inbox's messages.
package com.moengage.inbox.core.model;

import java.util.List;

public class InboxData {
    private final List<InboxMessage> inboxMessages;

    public InboxData(List<InboxMessage> inboxMessages) {
        this.inboxMessages = inboxMessages;
    }

    public List<InboxMessage> getInboxMessages() {
        return inboxMessages;
    }
}
