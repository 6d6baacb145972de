/*
 * Static view and intent helpers with no state; the class cannot be instantiated.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class UiUtils {
    private UiUtils() {
    }

    /** The view with the given id under root, or null. */
    public static View findChildViewById(View root, int id) {
        return root.findViewById(id);
    }

    /** Opens the app store's page of a package. */
    public static void openStorePage(Context context, String packageName) {
        // The market scheme goes to whatever app handles it; with none installed, startActivity
        // throws.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
