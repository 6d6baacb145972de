/*
 * Runs on the activity once an export has ended: code 0 handles success and any other code handles
 * failure. Both hide the progress layout and show a long toast at the bottom of the screen. On
 * success an interstitial may be shown, driven by a persisted counter in AdState. When no
 * interstitial is shown, RateManager's stored conditions decide whether a rating dialog appears.
 * Which one happens depends on adShown, which is null when no ad was due, TRUE when one was shown
 * and FALSE when one was due but could not be shown.
 */
package app.listeners;

import ads.AdCallback;
import ads.AdManager;
import ads.AdState;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.pelmetia.flipvideo.R;
import com.pelmetia.flipvideo.activity.MainActivity;

import common.AppUtils;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import rate.DialogOptions;
import rate.RateButtonListener;
import rate.RateManager;

public final class MainTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainTask(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        Boolean adShown;
        switch (this.action) {
            case 0: {
                // Export finished: maybe show an interstitial, otherwise maybe ask for a rating
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.getBinding().progressLayout.setVisibility(View.GONE);
                // adShown stays null when no interstitial is due (ad-free, or counter below 1). It
                // becomes TRUE when one is shown and FALSE when none was ready.
                if (mainActivity.getAdState().adFree || mainActivity.getAdState().interstitialCount < 1) {
                    adShown = null;
                } else {
                    AdManager adManager = mainActivity.adManager;
                    // The ad is shown only when loadState equals 2 and an interstitial object is
                    // held.
                    if (adManager.loadState == 2) {
                        InterstitialAd interstitial = adManager.interstitialAd;
                        if (interstitial != null) {
                            // The callback is attached before show so that events from showing
                            // this ad reach it.
                            AdCallback callback = new AdCallback(adManager, mainActivity);
                            interstitial.setFullScreenContentCallback(callback);
                            interstitial.show(mainActivity);
                            adShown = Boolean.TRUE;
                        } else {
                            Context applicationContext = mainActivity.getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                            // No ad object is held, so a load is started for later exports and
                            // this one counts as not shown.
                            adManager.loadAd(applicationContext);
                            adShown = Boolean.FALSE;
                        }
                    } else {
                        adShown = Boolean.FALSE;
                    }
                }
                // The counter moves on when adShown is null or TRUE but stays put on FALSE, so a
                // failed show is tried again next time. For example, count 0 gives null and
                // becomes 1; then three shown ads take it to 2, 3 and 4, and 4 is reset to 0.
                if (!mainActivity.getAdState().adFree && !Intrinsics.areEqual(adShown, Boolean.FALSE)) {
                    AdState adState = mainActivity.getAdState();
                    adState.interstitialCount++;
                    SharedPreferences.Editor editor = adState.preferences.edit();
                    editor.putInt("interstitial_ad_number", adState.interstitialCount);
                    // Saved under interstitial_ad_number so the count survives restarts. apply
                    // writes in the background.
                    editor.apply();
                    if (mainActivity.getAdState().interstitialCount > 3) {
                        AdState resetState = mainActivity.getAdState();
                        resetState.interstitialCount = 0;
                        SharedPreferences.Editor resetEditor = resetState.preferences.edit();
                        resetEditor.putInt("interstitial_ad_number", resetState.interstitialCount);
                        resetEditor.apply();
                    }
                }
                // The rating dialog is considered only when no interstitial was shown, so the two
                // never appear together.
                if (!Intrinsics.areEqual(adShown, Boolean.TRUE)) {
                    RateManager rateManager = RateManager.instance;
                    // The debug flag forces the dialog and skips all stored checks.
                    boolean showRateDialog = rateManager.debug;
                    if (!showRateDialog) {
                        Context context = rateManager.context;
                        // All four must hold: the user has not declined, the launch count has
                        // reached launchTimes, and both stored times are far enough in the past.
                        // 86400000 is the number of milliseconds in a day, so installDays of 3
                        // needs 259200000 ms. A missing stored time reads as 0, which makes the
                        // elapsed time the full current epoch time.
                        showRateDialog = AppUtils.getPreferences(context).getBoolean("android_rate_is_agree_show_dialog", true)
                                && AppUtils.getPreferences(context).getInt("android_rate_launch_times", 0) >= rateManager.launchTimes
                                && new Date().getTime() - context.getSharedPreferences("android_rate_pref_file", 0).getLong("android_rate_install_date", 0L) >= rateManager.installDays * 86400000
                                && new Date().getTime() - context.getSharedPreferences("android_rate_pref_file", 0).getLong("android_rate_remind_interval", 0L) >= rateManager.remindInterval * 86400000;
                    }
                    // The dialog is skipped while the activity is finishing.
                    if (showRateDialog && !mainActivity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, 0);
                        DialogOptions options = RateManager.instance.dialogOptions;
                        builder.setMessage(mainActivity.getString(R.string.rate_dialog_message));
                        builder.setTitle(mainActivity.getString(R.string.rate_dialog_title));
                        // Not cancelable, so a back press or an outside tap does not close it and
                        // the user must choose a button.
                        builder.setCancelable(false);
                        // RateButtonListener codes: 2 for positive, 0 for neutral, 1 for negative.
                        builder.setPositiveButton(mainActivity.getString(R.string.rate_dialog_positive), new RateButtonListener(mainActivity, 2));
                        if (options.showNeutralButton) {
                            builder.setNeutralButton(mainActivity.getString(R.string.rate_dialog_neutral), new RateButtonListener(mainActivity, 0));
                        }
                        builder.setNegativeButton(mainActivity.getString(R.string.rate_dialog_negative), new RateButtonListener(mainActivity, 1));
                        builder.create().show();
                    }
                }
                // The message is formatted with DIRECTORY_MOVIES, the name of the shared movies
                // folder.
                String message = mainActivity.getString(R.string.export_done, Environment.DIRECTORY_MOVIES);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                Toast toast = Toast.makeText(mainActivity, message, Toast.LENGTH_LONG);
                // The 320 px y offset lifts the long toast above the bottom edge.
                toast.setGravity(Gravity.BOTTOM, 0, 320);
                toast.show();
                return;
            }
            default: {
                // Export failed
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // GONE, so that the export layout stops taking space.
                mainActivity.getBinding().progressLayout.setVisibility(View.GONE);
                String message = mainActivity.getString(R.string.export_fail);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                Toast toast = Toast.makeText(mainActivity, message, Toast.LENGTH_LONG);
                // Same placement as the success toast.
                toast.setGravity(Gravity.BOTTOM, 0, 320);
                toast.show();
                return;
            }
        }
    }
}
