/*
 * Holds the license screen's root layout and its back button as BindingLambda built them, so
 * callers reach them without looking up ids.
 */
package databinding;

import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The views of the license layout, bound by BindingLambda kind 1.
 */
public final class LicenseBinding {
    public final LinearLayout root;
    public final Button backButton;

    public LicenseBinding(LinearLayout root, Button backButton) {
        this.root = root;
        this.backButton = backButton;
    }
}
