package com.solnebex.kapchatsdk.interfaces;

import com.solnebex.kapchatsdk.KapchatMessageList;

import java.util.ArrayList;

/**
 * Results of the message tasks, handed back to the screen (or to KapchatOfflineMessage).
 */
public interface IkapchatMessages {
    /** Unsent messages read by KapchatReadOfflineMessage. */
    void getMessageList(ArrayList<KapchatMessageList> messageList);

    /** Messages inserted or whose status was updated; the flag is the one the task was given. */
    void updateMessageList(Boolean updated, ArrayList<KapchatMessageList> messageList);

    /** A page of stored messages, oldest first. */
    void getPaginationList(ArrayList<KapchatMessageList> messageList);

    /** The messages with these conversation ids were deleted. */
    void clearMultiple(Boolean clear, ArrayList<String> conversationIds);

    /** All stored messages were deleted. */
    void clearMessages(Boolean clear);

    /** A message arrived from the server; count is the unread count. */
    void readMessageList(int count);
}
