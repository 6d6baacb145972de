/*
 * Holds rate-prompt settings as plain fields; a shared instance sits in a static field.
 */
package rate;

import android.content.Context;

/**
 * When to ask for a rating, set by MainActivity and read by MainTask after an export: the launch
 * count to reach, and the days to wait after the install and after "later".
 */
public final class RateManager {
    public static RateManager instance;
    public final Context context;
    public final DialogOptions dialogOptions = new DialogOptions();
    public int installDays;
    public int launchTimes;
    public int remindInterval;
    public boolean debug;

    public RateManager(Context context) {
        // The application context is kept, so the shared instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }
}
