/*
 * Drives the banner once consent is settled. The consent form's dismissal, or a failed consent
 * update through ConsentFailureListener, checks whether ads may be requested and, if so,
 * initialises the Mobile Ads SDK with this object as the listener. Initialisation adds a new
 * AdView to the container and loads it, and the banner's load event hides the placeholder, sets
 * the manager's load state to 2 and preloads an interstitial. The same object serves as consent
 * listener, SDK listener and AdListener, so each step hands on to the next.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.pelmetia.flipvideo.R;

/**
 * Once consent is settled and allows ads, initialises the SDK and loads a banner into the
 * container; when it has loaded, the placeholder hides and an interstitial is preloaded.
 */
public final class BannerLoadCallback extends AdListener implements ConsentForm.OnConsentFormDismissedListener, OnInitializationCompleteListener {
    public final AdManager manager;
    public final Activity activity;
    public final FrameLayout adContainer;
    public final View placeholder;

    public BannerLoadCallback(AdManager manager, Activity activity, FrameLayout adContainer, View placeholder) {
        this.manager = manager;
        this.activity = activity;
        this.adContainer = adContainer;
        this.placeholder = placeholder;
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
        // When consent does not allow requests, nothing is initialised, the banner never loads and
        // the placeholder stays as it is.
        if (UserMessagingPlatform.getConsentInformation(this.activity).canRequestAds()) {
            MobileAds.initialize(this.activity, this);
        }
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        AdView adView = new AdView(this.activity);
        adView.setAdUnitId(this.activity.getString(R.string.banner_ad_unit_id));
        // The container's width is 0 if it has not been laid out yet; getAdSize then falls back to
        // the screen width.
        adView.setAdSize(AdManager.getAdSize(this.activity, this.adContainer.getWidth()));
        adView.setAdListener(this);
        this.adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdLoaded() {
        // placeholder may be null; the banner still counts as loaded and the interstitial is still
        // requested.
        if (this.placeholder != null) {
            this.placeholder.setVisibility(View.GONE);
        }
        this.manager.loadState = 2;
        this.manager.loadAd(this.activity);
    }
}
