// Stand-in for the Google User Messaging Platform SDK, which no registry here serves: called members only, no network.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
