/*
 * Stand-in for the one-key phone login SDK's result codes (com.mobile.auth.gatewayauth, not served):
 * only the code its callers name, the one the SDK's UI click listener gets for the login button.
 */
package com.mobile.auth.gatewayauth;

public final class ResultCode {
    public static final String CODE_ERROR_USER_LOGIN_BTN = "700002";

    private ResultCode() {}
}
