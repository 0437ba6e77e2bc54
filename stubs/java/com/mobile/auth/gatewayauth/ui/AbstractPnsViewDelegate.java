/* Stand-in for the Aliyun one-key phone login SDK (com.mobile.auth.gatewayauth, not served): there is no carrier gateway here, so the environment check fails and a token request fails. Fills the custom part of the login page (never shown here). */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
