/*
 * Full-screen callback for an interstitial: whether the ad is dismissed or fails to show, the
 * manager's interstitial is cleared and a fresh one is requested through the same activity.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * An interstitial that was dismissed or failed to show is dropped, and the next one loads.
 */
public final class AdCallback extends FullScreenContentCallback {
    public final AdManager adManager;
    public final Activity activity;

    public AdCallback(AdManager adManager, Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        loadNext();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        loadNext();
    }

    /**
     * Clearing first means the used ad is never offered again while the new load is pending;
     * loadAd sets the field again only on success.
     */
    private void loadNext() {
        this.adManager.interstitialAd = null;
        this.adManager.loadAd(this.activity);
    }
}
