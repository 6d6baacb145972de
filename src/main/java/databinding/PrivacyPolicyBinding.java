/*
 * Holds the privacy policy screen's root layout and its back button as BindingLambda built them,
 * so callers reach them without looking up ids.
 */
package databinding;

import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The views of the privacy_policy layout, bound by BindingLambda kind 2.
 */
public final class PrivacyPolicyBinding {
    public final LinearLayout root;
    public final Button backButton;

    public PrivacyPolicyBinding(LinearLayout root, Button backButton) {
        this.root = root;
        this.backButton = backButton;
    }
}
