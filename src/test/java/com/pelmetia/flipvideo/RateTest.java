/*
 * Checks when MainActivity shows the rate dialog and what each button stores, reading the
 * "android_rate_pref_file" preferences the rate code keeps. Every start counts one launch, and
 * afterExport runs an export's completion and returns the dialog it showed, so each case is set up
 * by writing a preference with commit and then starting or exporting.
 */
package com.pelmetia.flipvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import app.listeners.MainTask;

import com.pelmetia.flipvideo.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RateTest extends AppTestBase {
    @Before
    public void noInterstitials() {
        // An interstitial shown after an export leaves out the rate prompt; ad-free shows none.
        app.getSharedPreferences("ads", 0).edit().putBoolean("ad_free", true).commit();
    }

    private SharedPreferences preferences() {
        return app.getSharedPreferences("android_rate_pref_file", 0);
    }

    // Runs what an export's completion runs, and returns the rate dialog it showed, if any.
    private static AlertDialog afterExport(MainActivity activity) {
        // Reset so an earlier dialog is not returned as this export's.
        ShadowAlertDialog.reset();
        new MainTask(activity, 0).run();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void dialogShowsAfterAnExportOnceLaunchesAreCounted() {
        MainActivity first = start(new Intent(Intent.ACTION_MAIN));
        assertNotEquals(0L, preferences().getLong("android_rate_install_date", 0L));
        assertEquals(1, preferences().getInt("android_rate_launch_times", 0));
        // One counted launch is too few, so no dialog follows the first export.
        assertNull(afterExport(first));

        // Raising the count to 3 lets the next start make it 4, which is enough for the dialog
        // here.
        preferences().edit().putInt("android_rate_launch_times", 3).commit();
        AlertDialog dialog = afterExport(start(new Intent(Intent.ACTION_MAIN)));
        assertEquals(4, preferences().getInt("android_rate_launch_times", 0));
        assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
        assertEquals("If you enjoy flipping videos with this app, please take a moment to rate it.", shadowOf(dialog).getMessage().toString());
        assertEquals("Rate now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No, thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void dialogButtonsStoreTheAnswer() {
        preferences().edit().putInt("android_rate_launch_times", 3).commit();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));

        afterExport(activity).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // Later stores the time of the click; being within a minute of now shows it was just
        // written, and the next export shows nothing while the remind interval runs.
        assertTrue(System.currentTimeMillis() - preferences().getLong("android_rate_remind_interval", 0L) < 60_000);
        assertNull(afterExport(activity));

        // Zeroing the stored time puts the remind interval long past, so the dialog returns.
        preferences().edit().putLong("android_rate_remind_interval", 0L).commit();
        afterExport(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page opens for the app's own package name.
        assertEquals("market://details?id=com.pelmetia.flipvideo", store.getDataString());
        assertFalse(preferences().getBoolean("android_rate_is_agree_show_dialog", true));

        // The flag must be turned back on to see the dialog again before testing the negative
        // button.
        preferences().edit().putBoolean("android_rate_is_agree_show_dialog", true).commit();
        afterExport(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(preferences().getBoolean("android_rate_is_agree_show_dialog", true));
        // After "No, thanks" the flag stays false and no dialog shows again.
        assertNull(afterExport(activity));
    }
}
