/*
 * Holds an error reply that Gson fills from its code and message fields, and turns it into text.
 * getUserText maps the numeric code to a localized string resource through the application
 * context. getServerMessage returns the raw server text, or "Not defined" when it is absent.
 * getErrorCode exposes the code so callers can compare it, for example with
 * TERMINAL_NOT_AUTHENTIC.
 */
package com.norvidex.ziroo.network;

import com.google.gson.annotations.SerializedName;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;

/**
 * Failure message from the server
 */
public class FailureMessage {
    public static final int TERMINAL_NOT_AUTHENTIC = 11;
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String serverMessage;

    public String getUserText() {
        return App.getAppContext().getString(getResourceCode());
    }

    public String getServerMessage(){
        if (serverMessage == null){
            return "Not defined";
        }
        return serverMessage;
    }

    public int getErrorCode() {
        return code;
    }

    /**
     * Codes 5 and 6 share the login error text, and any other code, including 11, falls to the
     * unknown error text.
     */
    private int getResourceCode() {
        switch (code) {
            case 1:
                return R.string.singup_email_missing_error;

            case 2:
                return R.string.singup_email_reserved_error;

            case 3:
                return R.string.singup_password_missing_error;

            case 4:
                return R.string.singup_device_missing_error;
            case 5:
                return R.string.login_error;
            case 6:
                return R.string.login_error;

            case 7:
                return R.string.invalid_terminal_order;

            case 8:
                return R.string.terminal_order_email_failed;

            default:
                return R.string.unknown_error;
        }
    }

}
