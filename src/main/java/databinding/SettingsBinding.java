/*
 * Holds the settings screen's root, its four buttons and its list; BindingLambda builds it for any
 * kind other than 1 or 2. Every field is required, because BindingLambda throws before
 * construction if any view is missing.
 */
package databinding;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the settings layout, bound by BindingLambda kind 3.
 */
public final class SettingsBinding {
    public final LinearLayout root;
    public final Button rateButton;
    public final Button backButton;
    public final Button privacyButton;
    public final Button licenseButton;
    public final RecyclerView recyclerView;

    public SettingsBinding(LinearLayout root, Button rateButton, Button backButton, Button privacyButton, Button licenseButton, RecyclerView recyclerView) {
        this.root = root;
        this.rateButton = rateButton;
        this.backButton = backButton;
        this.privacyButton = privacyButton;
        this.licenseButton = licenseButton;
        this.recyclerView = recyclerView;
    }
}
