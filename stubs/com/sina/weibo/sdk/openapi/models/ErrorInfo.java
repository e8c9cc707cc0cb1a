/*
 * Stand-in for the Weibo SDK's ErrorInfo: the error body of an open-API answer.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {

    public String error;
    public String error_code;
    public String request;

    /**
     * A body that is not JSON is kept whole as the error.
     */
    public static ErrorInfo parse(String body) {
        ErrorInfo info = new ErrorInfo();
        try {
            JSONObject json = new JSONObject(body);
            info.error = json.optString("error");
            info.error_code = json.optString("error_code");
            info.request = json.optString("request");
        } catch (JSONException e) {
            info.error = body;
        }
        return info;
    }

    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + error_code + ", request: " + request;
    }
}
