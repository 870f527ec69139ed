/*
 * Wraps the outcome of a web call as one object: a state from ApiStateBB2 plus whichever payload
 * the chosen constructor fills, which is typed response data, error data or a plain message
 * string, with an optional Bundle of extra data. Payload fields that no constructor or setter
 * fills stay null. Nothing checks that the state matches the payload that was set.
 */
package com.torsalix.bb2coreModule.webservices;

import android.os.Bundle;

import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.google.gson.annotations.SerializedName;

public class ApiResponseBB2<T> {

    /**
     * Gson maps this field to and from the JSON key "response" instead of the field name.
     */
    @SerializedName("response")
    private T responseData;
    /**
     * Every constructor sets this field, so it is the one value that is always given.
     */
    private ApiStateBB2 apiStateBB2;
    private String msgResponse;
    private ErrorData errorData;
    private Bundle extraData;
    /**
     * No constructor sets status, msg or message; they stay 0 or null unless Gson or a setter
     * fills them.
     */
    public int status;
    public String msg;
    public String message;


    /**
     * Error form: responseData and msgResponse stay null here.
     */
    public ApiResponseBB2(ApiStateBB2 apiStateBB2, ErrorData errorData) {
        this.errorData = errorData;
        this.apiStateBB2 = apiStateBB2;
    }

    public ApiResponseBB2(ApiStateBB2 apiStateBB2, ErrorData errorData, Bundle bundle) {
        this.errorData = errorData;
        this.apiStateBB2 = apiStateBB2;
        this.extraData = bundle;
    }

    public ApiResponseBB2(ApiStateBB2 apiStateBB2, T responseData) {
        this.responseData = responseData;
        this.apiStateBB2 = apiStateBB2;
    }

    public ApiResponseBB2(ApiStateBB2 apiStateBB2, T responseData, Bundle bundle) {
        this.responseData = responseData;
        this.extraData = bundle;
        this.apiStateBB2 = apiStateBB2;
    }

    public ApiResponseBB2(ApiStateBB2 apiStateBB2, String msgResponse) {
        this.msgResponse = msgResponse;
        this.apiStateBB2 = apiStateBB2;
    }

    /**
     * With no payload, every getter except getApiStateBB2 returns null, or 0 for getStatus.
     */
    public ApiResponseBB2(ApiStateBB2 apiStateBB2) {
        this.apiStateBB2 = apiStateBB2;
    }

    public ApiStateBB2 getApiStateBB2() {
        return apiStateBB2;
    }

    public ErrorData getErrorData() {
        return errorData;
    }

    public T getResponseData() {
        return responseData;
    }

    public String getMsgResponse() {
        return msgResponse;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only responseData and extraData can change after construction; the state, error data and
     * msgResponse cannot.
     */
    public void setResponseData(T responseData) {
        this.responseData = responseData;
    }

    public void setExtraData(Bundle extraData) {
        this.extraData = extraData;
    }

    public Bundle getExtraData() {
        return extraData;
    }
}
