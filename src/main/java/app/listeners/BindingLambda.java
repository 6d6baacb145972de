/*
 * A no-argument Kotlin function that, when invoked, inflates a secondary screen's layout with the
 * activity's inflater and wraps the root and its required child views in a binding object; the
 * caller casts the Object result to the binding for its kind. Views are looked up by id under the
 * root, and a missing one stops the binding with an exception.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmetia.flipvideo.R;

import databinding.LicenseBinding;
import databinding.PrivacyPolicyBinding;
import databinding.SettingsBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import util.UiUtils;

/**
 * Builds the view binding of a secondary screen chosen by kind: 1 the licence screen, 2 the
 * privacy policy, and any other value the settings screen.
 */
public final class BindingLambda extends Lambda implements Function0 {
    public final int kind;
    public final Activity activity;

    public BindingLambda(Activity activity, int kind) {
        // Arity 0, matching Function0.
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1: {
                View root = inflate(R.layout.license);
                // The casts throw ClassCastException if the layout's root or the view with that id
                // is of another type.
                return new LicenseBinding((LinearLayout) root, (Button) find(root, R.id.back_button));
            }
            case 2: {
                View root = inflate(R.layout.privacy_policy);
                return new PrivacyPolicyBinding((LinearLayout) root, (Button) find(root, R.id.back_button));
            }
            default: {
                View root = inflate(R.layout.settings);
                // Any kind other than 1 and 2, such as 0 or 3, builds the settings binding.
                return new SettingsBinding((LinearLayout) root, (Button) find(root, R.id.rate_button), (Button) find(root, R.id.back_button), (Button) find(root, R.id.privacy_button), (Button) find(root, R.id.license_button), (RecyclerView) find(root, R.id.recycler_view));
            }
        }
    }

    private View inflate(int layout) {
        // A null parent with attachToRoot false returns the view unattached, with no layout params
        // from a parent.
        return this.activity.getLayoutInflater().inflate(layout, null, false);
    }

    // As in MainActionLambda, a missing view ends in a NullPointerException naming its resource.
    private static View find(View root, int id) {
        View view = UiUtils.findChildViewById(root, id);
        if (view == null) {
            // getResourceName gives the full package:type/name of the id, so the message tells
            // which view is missing.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
