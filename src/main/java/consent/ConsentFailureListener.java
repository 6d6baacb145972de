/*
 * Handles a failed consent info update by logging a warning and calling the banner callback's
 * dismissal handler directly, so the ads path goes on as if a form had closed.
 */
package consent;

import android.util.Log;

import ads.BannerLoadCallback;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * The consent information could not be updated: the banner load goes on with the consent given
 * before, if any.
 */
public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final BannerLoadCallback loadCallback;

    public ConsentFailureListener(BannerLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        Log.w("Consent", error.getMessage());
        // The callback then asks canRequestAds, which reflects consent stored earlier; with none
        // stored, no ads load.
        this.loadCallback.onConsentFormDismissed(error);
    }
}
