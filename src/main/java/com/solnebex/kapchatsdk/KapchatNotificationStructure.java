package com.solnebex.kapchatsdk;

/**
 * A message from the chat server's history (see KapchatNotifcationParse).
 */
public class KapchatNotificationStructure {
    public String messageId;
    public String fromJid;
    public String toJid;
    public String message;
    public long sentDate;
    public String mime;
    public String url;
}
