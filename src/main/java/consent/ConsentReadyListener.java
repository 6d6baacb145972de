/*
 * A success listener for the consent info update: it asks the User Messaging Platform to load and
 * show the consent form only when one is required, with BannerLoadCallback as the dismissal
 * listener. When no form is required, that listener is called at once and the banner path
 * continues without showing anything.
 */
package consent;

import android.app.Activity;

import ads.BannerLoadCallback;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The consent information is up to date: the consent form shows if it is required, and the banner
 * load goes on once it is dismissed.
 */
public final class ConsentReadyListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Activity activity;
    public final ConsentInformation info;
    public final BannerLoadCallback loadCallback;

    public ConsentReadyListener(Activity activity, ConsentInformation info, BannerLoadCallback loadCallback) {
        this.activity = activity;
        this.info = info;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this.activity, this.loadCallback);
    }
}
