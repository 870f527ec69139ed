/*
 * Holds one stored chat message as plain fields with getters and setters. readMessages fills every
 * field from its matching column, and KapchatMessageInsertion writes all of them back except
 * conversationId. isSelected is screen state and is not among the columns read or written.
 */
package com.solnebex.kapchatsdk;

/**
 * One row of the kapchatmessages table. messageType: "1" received, "2" sent, "3" session notice.
 */
public class KapchatMessageList {
    private String conversationId;
    private String fromJid;
    private String toJid;
    /**
     * Kept as text, but readMessages sorts rows by it cast to an integer, so it must hold a number
     * for that order to hold.
     */
    private String sendDate;
    private String message;
    private String messageType;
    private String messageStatus;
    private String mime;
    private String mimeurl;
    private String download;
    private String downloadPath;
    /**
     * Bytes of the image column; the setter and getter share the same array, with no copy.
     */
    private byte[] blob;
    private String stanzaId;

    /** Highlighted while the list is in selection mode. */
    public boolean isSelected = false;

    public String getConversationId() {
        return conversationId;
    }

    /**
     * Set only on messages read back from the store; KapchatMessageInsertion does not write this
     * value.
     */
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getFromJid() {
        return fromJid;
    }

    public void setFromJid(String fromJid) {
        this.fromJid = fromJid;
    }

    public String getToJid() {
        return toJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getMimeurl() {
        return mimeurl;
    }

    public void setMimeurl(String mimeurl) {
        this.mimeurl = mimeurl;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public byte[] getBlob() {
        return blob;
    }

    public void setBlob(byte[] blob) {
        this.blob = blob;
    }

    public String getStanzaId() {
        return stanzaId;
    }

    public void setStanzaId(String stanzaId) {
        this.stanzaId = stanzaId;
    }
}
