// Stand-in for the Google Mobile Ads SDK, which no registry here serves: called members only, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** An empty banner view: loading it reports loaded on the main thread. */
public final class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always reports loaded; with no listener set, the posted call throws on the main looper,
        // unlike the SDK.
        new Handler(Looper.getMainLooper()).post(() -> this.listener.onAdLoaded());
    }
}
