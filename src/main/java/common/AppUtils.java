/*
 * Static helpers; the private constructor keeps the class from being instantiated.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppUtils {
    private AppUtils() {
    }

    /** The rate prompt's preferences. */
    public static SharedPreferences getPreferences(Context context) {
        // Every caller gets the same private preferences file by name, so they all share its
        // values.
        return context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
    }
}
