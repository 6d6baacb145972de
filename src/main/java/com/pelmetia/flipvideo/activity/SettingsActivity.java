package com.pelmetia.flipvideo.activity;

import Q2.a_2;

import adapter.SettingsAdapter;

import android.os.Bundle;

import androidx.lifecycle.J_2;

import databinding.SettingsBinding;

import e.f;

import app.listeners.SettingsClickListener;

import v2.d_2;

/**
 * Settings screen with rate, back, privacy and license buttons, plus a list filled by
 * SettingsAdapter.
 */
public final class SettingsActivity extends f {
    public static final int NONE = 0;
    public final d_2 binding = a_2.C(new J_2(this, 3));

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getBinding().root);
        // The same listener class serves all four buttons, and the index 0 to 3 selects which
        // action runs.
        getBinding().rateButton.setOnClickListener(new SettingsClickListener(this, 0));
        getBinding().backButton.setOnClickListener(new SettingsClickListener(this, 1));
        getBinding().privacyButton.setOnClickListener(new SettingsClickListener(this, 2));
        getBinding().licenseButton.setOnClickListener(new SettingsClickListener(this, 3));
        getBinding().recyclerView.setAdapter(new SettingsAdapter());
    }

    public final SettingsBinding getBinding() {
        return (SettingsBinding) this.binding.a();
    }
}
