/*
 * Holds the ad state that the ad callbacks share: the banner load state and the preloaded
 * interstitial. loadAd requests an interstitial and stores it when it arrives, and getAdSize turns
 * a pixel width into the dp width of an adaptive banner.
 */
package ads;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pelmetia.flipvideo.R;

/**
 * The banner's load state (0 nothing asked, 1 consent asked, 2 SDK ready and banner loaded) and
 * the interstitial that waits to be shown.
 */
public final class AdManager {
    public int loadState;
    public InterstitialAd interstitialAd;

    public void loadAd(Context context) {
        InterstitialAd.load(context, context.getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Only success stores the ad; a failed load leaves the field as it was, which is
                // null after AdCallback has cleared it.
                interstitialAd = ad;
            }
        });
    }

    // The anchored adaptive banner for a width in pixels, or for the screen's width when it is 0.
    public static AdSize getAdSize(Context context, int widthPx) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = widthPx == 0 ? metrics.widthPixels : widthPx;
        // The SDK takes dp: with 1080 px at density 2.75 the banner is sized for 392 dp, because
        // the cast truncates 392.7.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (width / metrics.density));
    }
}
