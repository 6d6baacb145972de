/*
 * Shows the settings screen, whose binding is created lazily on first access through getBinding.
 * onCreate sets the binding root as content, gives the rate, back, privacy and license buttons
 * each a SettingsClickListener with its own index, and fills the recycler view with a
 * SettingsAdapter.
 */
package com.pelmetia.flipvideo.activity;

import adapter.SettingsAdapter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import databinding.SettingsBinding;

import app.listeners.BindingLambda;
import app.listeners.SettingsClickListener;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SettingsActivity extends AppCompatActivity {
    public final Lazy binding = LazyKt.lazy(new BindingLambda(this, 3));

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getBinding().root);
        getBinding().rateButton.setOnClickListener(new SettingsClickListener(this, 1));
        getBinding().backButton.setOnClickListener(new SettingsClickListener(this, 0));
        getBinding().privacyButton.setOnClickListener(new SettingsClickListener(this, 3));
        getBinding().licenseButton.setOnClickListener(new SettingsClickListener(this, 2));
        getBinding().recyclerView.setAdapter(new SettingsAdapter());
    }

    /**
     * Every call resolves the same Lazy, so the first call builds the binding and later calls in
     * onCreate reuse it.
     */
    public final SettingsBinding getBinding() {
        return (SettingsBinding) this.binding.getValue();
    }
}
