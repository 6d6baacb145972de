/*
 * Base for the app's Robolectric tests: start builds MainActivity through setup, which runs
 * create, start and resume, then drains the main looper so posted work is done before any assert;
 * share wraps a video uri in an ACTION_SEND intent.
 */
package com.pelmetia.flipvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.pelmetia.flipvideo.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rate.RateManager;

/** Starts MainActivity as the app is started: a launch, or a share of a video. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetRateManager() {
        // The static instance would keep the previous test's application.
        RateManager.instance = null;
    }

    protected static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    protected static MainActivity share(Uri video) {
        return start(new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, video));
    }

    /**
     * Runs only tasks already due on the main looper; delayed ones need idleFor.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
