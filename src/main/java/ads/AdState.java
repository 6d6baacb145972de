/*
 * Reads the ads preferences file once, at construction: the interstitial counter (0 when absent)
 * and the ad-free flag. interstitialCount is a plain field, so assigning it does not write the
 * preference, and adFree is final, so a later stored change is seen only by a new AdState.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad settings kept in their own preferences: the interstitial counter that MainTask advances, and
 * the ad-free flag, false unless stored.
 */
public final class AdState {
    public final SharedPreferences preferences;
    public int interstitialCount;
    public final boolean adFree;

    public AdState(Context context) {
        this.preferences = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        this.interstitialCount = this.preferences.getInt("interstitial_ad_number", 0);
        this.adFree = this.preferences.getBoolean("ad_free", false);
    }
}
