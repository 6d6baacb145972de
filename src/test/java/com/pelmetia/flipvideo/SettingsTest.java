/*
 * Drives the settings flow under Robolectric. The main screen's settings button must start
 * SettingsActivity. That screen's rate, privacy and license buttons must each start the right link
 * or screen, and its back button must finish it. Each click's started intent is popped from the
 * shadow and checked before the next click, so clicks and checks must stay paired in this order.
 * The two text screens are also built on their own.
 */
package com.pelmetia.flipvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelmetia.flipvideo.activity.LicenseActivity;
import com.pelmetia.flipvideo.activity.MainActivity;
import com.pelmetia.flipvideo.activity.PrivacyPolicyActivity;
import com.pelmetia.flipvideo.activity.SettingsActivity;

import databinding.SettingsBinding;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTestBase {
    /**
     * Fails unless the intent names exactly the expected class, so a click that opened a different
     * screen stops here. The activity is then built from that same intent and taken through
     * create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void settingsButtonsDoTheirJobs() {
        MainActivity main = start(new Intent(Intent.ACTION_MAIN));
        main.getBinding().settingsButton.performClick();
        SettingsActivity settings = open(SettingsActivity.class, shadowOf(main).getNextStartedActivity());
        SettingsBinding binding = settings.getBinding();
        assertEquals(3, binding.recyclerView.getAdapter().getItemCount());
        // The cast needs the first laid-out row to be a TextView itself; a row wrapped in another
        // layout makes this throw.
        assertEquals("Flip Video 1.0", ((TextView) binding.recyclerView.getChildAt(0)).getText().toString());

        binding.rateButton.performClick();
        assertEquals("market://details?id=com.pelmetia.flipvideo", shadowOf(settings).getNextStartedActivity().getDataString());
        binding.privacyButton.performClick();
        open(PrivacyPolicyActivity.class, shadowOf(settings).getNextStartedActivity());
        binding.licenseButton.performClick();
        open(LicenseActivity.class, shadowOf(settings).getNextStartedActivity());
        binding.backButton.performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void textScreensShowTheirTextAndCloseOnBack() {
        checkTextScreen(PrivacyPolicyActivity.class, "sends no video anywhere");
        checkTextScreen(LicenseActivity.class, "Apache License, Version 2.0");
    }

    private static void checkTextScreen(Class<? extends Activity> type, String text) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Matches any view whose text contains the phrase, ignoring case, so the phrase must
        // appear in exactly one view on the screen.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
