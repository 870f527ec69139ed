/*
 * Carries one failed call's error. Gson fills the four annotated fields from the server's body,
 * and the transient fields, set through setters, describe the HTTP side. Parcelable support writes
 * every field except errorJson in a fixed order, so an ErrorData can travel in a Bundle.
 * constructJsonStringForSnowplow and toString render the same data for event logging and
 * debugging.
 */
package com.torsalix.bb2coreModule.webservices.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * One error of a failed call: an entry of the "errors" list of an error body, or built by
 * BBNetworkCallbackBB2 from the HTTP response.
 */
public class ErrorData implements Parcelable {

    /**
     * Only the four annotated fields come from the server JSON; a missing key leaves errorCode at
     * 0 and the strings null.
     */
    @SerializedName("code")
    public int errorCode;
    @SerializedName("msg")
    public String errorMsg;
    @SerializedName("display_msg")
    public String errorDisplayMsg;
    @SerializedName("title")
    public String errorTitle;

    /**
     * Gson skips transient fields, so they are never read from a response nor written by the Gson
     * fallback below; they are set only through setters or the Parcel constructor.
     */
    private transient String requestUrl;
    private transient int httpErrorCode;
    /**
     * Not written to the Parcel, so after unparcelling this is always null.
     */
    private transient JSONObject errorJson;
    private transient boolean errorThrownByServer;
    private transient String xTrackerID;
    private transient String actualErrorMessageForLoggingPurpose;
    private transient String sourceBB1AndBB2;
    // fields of the old (bb1) error body: error_code, message, show_message
    private transient String errorCodeSupportBB1;
    private transient String messageSupportBB1;
    private transient boolean showMessageSupportBB1;

    public ErrorData() {
    }

    public ErrorData(int errorCode, String errorMsg, String errorDisplayMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.errorDisplayMsg = errorDisplayMsg;
    }

    /**
     * Copies the old message into errorMsg and errorDisplayMsg as well, so code that reads only
     * the new fields still finds a text.
     */
    public ErrorData(int errorCode, String errorCodeSupportBB1, String messageSupportBB1, boolean showMessageSupportBB1) {
        this.errorCode = errorCode;
        this.errorCodeSupportBB1 = errorCodeSupportBB1;
        this.messageSupportBB1 = messageSupportBB1;
        this.showMessageSupportBB1 = showMessageSupportBB1;
        this.errorMsg = messageSupportBB1;
        this.errorDisplayMsg = messageSupportBB1;
    }

    /**
     * Must read in exactly the order writeToParcel writes: three strings after errorCode, then
     * requestUrl, httpErrorCode and so on. A change to one side without the other shifts every
     * later field.
     */
    protected ErrorData(Parcel in) {
        errorCode = in.readInt();
        errorMsg = in.readString();
        errorDisplayMsg = in.readString();
        errorTitle = in.readString();
        requestUrl = in.readString();
        httpErrorCode = in.readInt();
        errorThrownByServer = in.readByte() != 0;
        xTrackerID = in.readString();
        actualErrorMessageForLoggingPurpose = in.readString();
        sourceBB1AndBB2 = in.readString();
        errorCodeSupportBB1 = in.readString();
        messageSupportBB1 = in.readString();
        showMessageSupportBB1 = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
        dest.writeString(errorDisplayMsg);
        dest.writeString(errorTitle);
        dest.writeString(requestUrl);
        dest.writeInt(httpErrorCode);
        // A boolean is stored as one byte, 1 or 0, and read back as "!= 0".
        dest.writeByte((byte) (errorThrownByServer ? 1 : 0));
        dest.writeString(xTrackerID);
        dest.writeString(actualErrorMessageForLoggingPurpose);
        dest.writeString(sourceBB1AndBB2);
        dest.writeString(errorCodeSupportBB1);
        dest.writeString(messageSupportBB1);
        dest.writeByte((byte) (showMessageSupportBB1 ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<ErrorData> CREATOR = new Creator<ErrorData>() {
        @Override
        public ErrorData createFromParcel(Parcel in) {
            return new ErrorData(in);
        }

        @Override
        public ErrorData[] newArray(int size) {
            return new ErrorData[size];
        }
    };

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorDisplayMsg() {
        return errorDisplayMsg;
    }

    public void setErrorDisplayMsg(String errorDisplayMsg) {
        this.errorDisplayMsg = errorDisplayMsg;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    public void setHttpErrorCode(int httpErrorCode) {
        this.httpErrorCode = httpErrorCode;
    }

    public JSONObject getErrorJson() {
        return errorJson;
    }

    public void setErrorJson(JSONObject errorJson) {
        this.errorJson = errorJson;
    }

    public boolean isErrorThrownByServer() {
        return errorThrownByServer;
    }

    public void setErrorThrownByServer(boolean errorThrownByServer) {
        this.errorThrownByServer = errorThrownByServer;
    }

    public String getxTrackerID() {
        return xTrackerID;
    }

    /**
     * The X-Tracker id of the failed call, under the name the product pages read it.
     */
    public String getErrorTracker() {
        return xTrackerID;
    }

    public void setxTrackerID(String xTrackerID) {
        this.xTrackerID = xTrackerID;
    }

    public String getActualErrorMessageForLoggingPurpose() {
        return actualErrorMessageForLoggingPurpose;
    }

    public void setActualErrorMessageForLoggingPurpose(String actualErrorMessageForLoggingPurpose) {
        this.actualErrorMessageForLoggingPurpose = actualErrorMessageForLoggingPurpose;
    }

    public String getSourceBB1AndBB2() {
        return sourceBB1AndBB2;
    }

    public void setSourceBB1AndBB2(String sourceBB1AndBB2) {
        this.sourceBB1AndBB2 = sourceBB1AndBB2;
    }

    public String getErrorCodeSupportBB1() {
        return errorCodeSupportBB1;
    }

    public String getMessageSupportBB1() {
        return messageSupportBB1;
    }

    public boolean isShowMessageSupportBB1() {
        return showMessageSupportBB1;
    }

    /**
     * The error as the JSON string sent in error-popup events: code, messages and request URL.
     */
    public String constructJsonStringForSnowplow() {
        // JSONObject.put with a null value removes the key, so a null errorMsg, url or tracker is
        // left out. E.g. code 500 with only a display message gives
        // {"code":500,"http_code":0,"display_msg":"..."}.
        try {
            JSONObject json = new JSONObject();
            json.put("code", errorCode);
            json.put("http_code", httpErrorCode);
            json.put("msg", errorMsg);
            json.put("display_msg", errorDisplayMsg);
            json.put("url", requestUrl);
            json.put("x_tracker", xTrackerID);
            return json.toString();
        } catch (Exception e) {
            // Gson writes only the non-transient fields (code, msg, display_msg, title), so the
            // HTTP code, URL and tracker are absent from this form.
            return new Gson().toJson(this);
        }
    }

    @Override
    public String toString() {
        // Includes the request URL and HTTP code but not the tracker id or the old bb1 fields.
        return "ErrorData{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "', errorDisplayMsg='"
                + errorDisplayMsg + "', httpErrorCode=" + httpErrorCode + ", requestUrl='" + requestUrl + "'}";
    }
}
