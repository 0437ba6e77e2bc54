/* Stand-in for the Aliyun one-key phone login SDK (com.mobile.auth.gatewayauth, not served): there is no carrier gateway here, so the environment check fails and a token request fails. Told the result (JSON of TokenRet) of a token request. */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
