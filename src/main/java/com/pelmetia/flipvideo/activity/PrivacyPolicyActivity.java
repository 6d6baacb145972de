/*
 * Shows the privacy policy screen: onCreate builds the PrivacyPolicyBinding on first access of the
 * lazy holder, uses its root as the content view and gives its back button a CloseClickListener
 * bound to this activity.
 */
package com.pelmetia.flipvideo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.BindingLambda;
import app.listeners.CloseClickListener;

import databinding.PrivacyPolicyBinding;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PrivacyPolicyActivity extends AppCompatActivity {
    public final Lazy binding = LazyKt.lazy(new BindingLambda(this, 2));

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(((PrivacyPolicyBinding) binding.getValue()).root);
        ((PrivacyPolicyBinding) binding.getValue()).backButton.setOnClickListener(new CloseClickListener(this));
    }
}
