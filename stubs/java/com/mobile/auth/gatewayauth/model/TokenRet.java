/* Stand-in for the Aliyun one-key phone login SDK (com.mobile.auth.gatewayauth, not served): there is no carrier gateway here, so the environment check fails and a token request fails. The result of a token request, as parsed from JSON. */
package com.mobile.auth.gatewayauth.model;

public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
