/* Stand-in for Google User Messaging Platform (UMP consent SDK, not served): the consent form (never shown here). */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
