// Stand-in for the Google Mobile Ads SDK, which no registry here serves: called members only, no network.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked, in dp: 50 dp high, 90 dp from a leaderboard's 728 dp width. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores the context; the SDK sizes the height from the device display.
        return new AdSize(width, width >= 728 ? 90 : 50);
    }

    public int getHeight() {
        return this.height;
    }
}
