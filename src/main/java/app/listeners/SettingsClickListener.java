/*
 * Handles clicks on the settings screen by action code: 0 closes the screen, 1 opens the app's
 * store page using its own package name, 2 opens the license screen, and any other code opens the
 * privacy policy screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.pelmetia.flipvideo.activity.LicenseActivity;
import com.pelmetia.flipvideo.activity.PrivacyPolicyActivity;
import com.pelmetia.flipvideo.activity.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

import util.UiUtils;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity, int action) {
        this.action = action;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SettingsActivity settingsActivity = this.activity;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // Finishing returns to the activity below it in the back stack.
                settingsActivity.finish();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                String packageName = settingsActivity.getPackageName();
                Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                UiUtils.openStorePage(settingsActivity, packageName);
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // The Intent is built from the application context rather than from the activity.
                settingsActivity.startActivity(new Intent(settingsActivity.getApplication(), LicenseActivity.class));
                return;
            }
            default: {
                // Reached for code 3 and any other value not matched above.
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.startActivity(new Intent(settingsActivity.getApplication(), PrivacyPolicyActivity.class));
                return;
            }
        }
    }
}
