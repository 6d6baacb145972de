/*
 * Holds one flag, whether the rate dialog gets a neutral button.
 */
package rate;

/**
 * Options of the rate dialog.
 */
public final class DialogOptions {
    public boolean showNeutralButton;
}
