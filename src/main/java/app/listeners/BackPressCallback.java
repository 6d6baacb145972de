/*
 * An always-enabled back callback for MainActivity: while the progress layout is visible, back
 * acts as the close button; otherwise it steps aside so the dispatcher's default handling runs.
 */
package app.listeners;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.pelmetia.flipvideo.activity.MainActivity;

/**
 * Back while an export runs cancels it as the close button does; otherwise back leaves the
 * screen as usual.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public BackPressCallback(MainActivity mainActivity) {
        super(true);
        this.activity = mainActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        if (this.activity.getBinding().progressLayout.getVisibility() == View.VISIBLE) {
            this.activity.getBinding().closeButton.performClick();
            return;
        }
        // Disabling first keeps the dispatcher from calling this callback again and recursing;
        // re-enabling keeps it active for the next press.
        setEnabled(false);
        this.activity.getOnBackPressedDispatcher().onBackPressed();
        setEnabled(true);
    }
}
