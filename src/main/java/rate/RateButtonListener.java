/*
 * Handles a rate-dialog click by writing its answer to the preferences from
 * AppUtils.getPreferences; the answer is fixed per listener by action, and the dialog's which
 * argument is ignored.
 */
package rate;

import android.app.Activity;
import android.content.DialogInterface;

import common.AppUtils;

import java.util.Date;

import util.UiUtils;

/**
 * The rate dialog's buttons by action: 0 "later" starts the remind interval again, 1 "no" never
 * asks again, and any other value opens the store page and never asks again.
 */
public final class RateButtonListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int action;

    public RateButtonListener(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.action == 0) {
            // Stores the click time in milliseconds, from which the remind interval is counted
            // again; the agree flag is left as it is.
            AppUtils.getPreferences(this.activity).edit().putLong("android_rate_remind_interval", new Date().getTime()).apply();
            return;
        }
        if (this.action != 1) {
            UiUtils.openStorePage(this.activity, this.activity.getPackageName());
        }
        AppUtils.getPreferences(this.activity).edit().putBoolean("android_rate_is_agree_show_dialog", false).apply();
    }
}
