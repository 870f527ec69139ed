package com.solnebex.kapchatsdk;

/**
 * The "supportChatMessage" part of a chat message body, serialised with Gson.
 */
public class KapchatSendMessageStructure {
    public String enquiryId;
    public String fromJid;
    public int leadId;
    public String message;
    public String messageId;
    public String receiverName;
    public long sentDate;
    public String senderName;
    public String supportId;
    public int taskId;
    public String toJid;
    public String fromResource;
    public String ticketId;
    public String mime;
    public String label;
    public String url;
}
