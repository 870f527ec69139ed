/*
 * Holds the login reply decoded by Gson, where each SerializedName maps a JSON key onto a field,
 * so renaming a Java field is harmless but changing a key string breaks decoding. Gson writes the
 * fields directly by reflection, so the setters serve only other code. The public fields and the
 * plain getters and setters give two equal ways in, and neither checks or transforms values.
 */
package com.solnebex.kapchatsdk;

import com.google.gson.annotations.SerializedName;

public class KapchatLoginResponse {

    /**
     * Gson leaves int fields at 0 when their key is absent, so leadId, cmId and taskId cannot tell
     * a missing value from a real zero.
     */
    @SerializedName("lead_id")
    public int leadId;
    @SerializedName("support_id")
    public String supportId;
    @SerializedName("cm_id")
    public int cmId;
    /**
     * status and errorCode are raw strings that nothing here interprets, so callers decide which
     * values mean success.
     */
    @SerializedName("status")
    public String status;
    @SerializedName("errorcode")
    public String errorCode;
    @SerializedName("name")
    public String customerName;
    @SerializedName("username")
    public String chatUserName;
    /**
     * The chat user name and password are kept exactly as the server sends them.
     */
    @SerializedName("password")
    public String chatPassword;

    @SerializedName("ticketid")
    public String ticketId;
    @SerializedName("taskid")
    public int taskId;
    @SerializedName("resourcePrefix")
    public String resourcePrefix;

    @SerializedName("customer_id")
    public String customerId;


    /**
     * Here and in the next two fields the JSON key differs from the Java name, so match server
     * output against "bpartner", "baccess" and "bkey".
     */
    @SerializedName("bpartner")
    public String bucketName;
    @SerializedName("baccess")
    public String uploadAccessKey;
    @SerializedName("bkey")
    public String uploadSecretKey;

    //Getters
    public int getLeadId() {
        return leadId;
    }

    public String getSupportId() {
        return supportId;
    }

    public String getStatus() {
        return status;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getCmId() {
        return cmId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getChatUserName() {
        return chatUserName;
    }

    public String getChatPassword() {
        return chatPassword;
    }

    public String getTicketId() {
        return ticketId;
    }

    public int getTaskId() {
        return taskId;
    }


    public String getResourcePrefix() {
        return resourcePrefix;
    }

    public String getCustomerId() {
        return customerId;
    }


    public String getBucketName() {
        return bucketName;
    }

    public String getUploadAccessKey() {
        return uploadAccessKey;
    }

    public String getUploadSecretKey() {
        return uploadSecretKey;
    }


    //Setters

    public void setLeadId(int leadId) {
        this.leadId = leadId;
    }

    public void setSupportId(String supportId) {
        this.supportId = supportId;
    }

    public void setCmId(int cmId) {
        this.cmId = cmId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setChatUserName(String chatUserName) {
        this.chatUserName = chatUserName;
    }

    public void setChatPassword(String chatPassword) {
        this.chatPassword = chatPassword;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setResourcePrefix(String resourcePrefix) {
        this.resourcePrefix = resourcePrefix;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }


    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setUploadAccessKey(String uploadAccessKey) {
        this.uploadAccessKey = uploadAccessKey;
    }

    public void setUploadSecretKey(String uploadSecretKey) {
        this.uploadSecretKey = uploadSecretKey;
    }


}
