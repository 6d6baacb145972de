/*
 * Checks banner and interstitial loading on MainActivity by reading the ad manager's fields and
 * the "ads" preferences directly. Each MainTask(activity, 0).run() stands in for the end of one
 * export.
 */
package com.pelmetia.flipvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.listeners.MainTask;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.pelmetia.flipvideo.activity.MainActivity;

import org.junit.Test;

public class AdsTest extends AppTestBase {
    @Test
    public void bannerLoadsIntoItsContainerOnce() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        assertEquals(1, activity.getBinding().adView.getChildCount());
        assertTrue(activity.getBinding().adView.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.getBinding().adPlaceholder.getVisibility());
        assertEquals(2, activity.adManager.loadState);
        assertNotNull(activity.adManager.interstitialAd);

        // Loading again must not add a second banner; the child count stays at one.
        activity.loadAds();
        idle();
        assertEquals(1, activity.getBinding().adView.getChildCount());
    }

    @Test
    public void interstitialShowsOnCountsOneToThreeAfterExports() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // Traced: after each export the stored count goes 1, 2, 3, 0, 1, and an interstitial shows
        // on exports 1 to 3, the ones whose count before was 1, 2 or 3; the count wraps from 3 to
        // 0.
        boolean[] shown = {false, true, true, true, false};
        int[] stored = {1, 2, 3, 0, 1};
        for (int i = 0; i < shown.length; i++) {
            InterstitialAd before = activity.adManager.interstitialAd;
            new MainTask(activity, 0).run();
            idle();
            // A shown interstitial is dismissed at once here, and the next one loads in its place.
            assertEquals("export " + i, shown[i], activity.adManager.interstitialAd != before);
            // A fresh interstitial must be loaded after every export, shown or not.
            assertNotNull(activity.adManager.interstitialAd);
            assertEquals(stored[i], app.getSharedPreferences("ads", 0).getInt("interstitial_ad_number", -1));
        }
    }

    @Test
    public void adFreeAsksAndShowsNothing() {
        // commit, not apply, so the flag is written before the activity reads it during start.
        app.getSharedPreferences("ads", 0).edit().putBoolean("ad_free", true).commit();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        new MainTask(activity, 0).run();
        idle();
        assertEquals(0, activity.adManager.loadState);
        assertEquals(0, activity.getBinding().adView.getChildCount());
        assertNull(activity.adManager.interstitialAd);
        // -1 is the getInt default, so the counter was never written.
        assertEquals(-1, app.getSharedPreferences("ads", 0).getInt("interstitial_ad_number", -1));
    }
}
