package com.pelmetia.flipvideo.activity;

import Q2.a_2;

import android.os.Bundle;

import androidx.lifecycle.J_2;

import com.google.android.material.datepicker.k_2;

import databinding.PrivacyPolicyBinding;

import e.f;

import v2.d_2;

/**
 * Screen that shows the privacy policy layout. Its only wired control is the back button, set
 * after the content view.
 */
public final class PrivacyPolicyActivity extends f {
    public static final int NONE = 0;
    public final d_2 binding = a_2.C(new J_2(this, 2));

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(((PrivacyPolicyBinding) binding.a()).root);
        ((PrivacyPolicyBinding) binding.a()).backButton.setOnClickListener(new k_2(this, 5));
    }
}
