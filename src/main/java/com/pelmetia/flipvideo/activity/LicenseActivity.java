/*
 * Shows the license screen: onCreate builds the LicenseBinding on first access of the lazy holder,
 * sets its root as the content view and gives its back button a CloseClickListener bound to this
 * activity.
 */
package com.pelmetia.flipvideo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.BindingLambda;
import app.listeners.CloseClickListener;

import databinding.LicenseBinding;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LicenseActivity extends AppCompatActivity {
    public final Lazy binding = LazyKt.lazy(new BindingLambda(this, 1));

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(((LicenseBinding) binding.getValue()).root);
        ((LicenseBinding) binding.getValue()).backButton.setOnClickListener(new CloseClickListener(this));
    }
}
