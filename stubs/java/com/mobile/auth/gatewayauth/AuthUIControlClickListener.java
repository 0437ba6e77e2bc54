/* Stand-in for the Aliyun one-key phone login SDK (com.mobile.auth.gatewayauth, not served): there is no carrier gateway here, so the environment check fails and a token request fails. Told about taps on the login page. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
