/*
 * A click listener that finishes the activity it was given, whatever view it is set on.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

/**
 * The back button of the licence and privacy screens: closes the screen.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
