// Stand-in for the Google User Messaging Platform SDK, which no registry here serves: called members only, no network.
package com.google.android.ump;

public final class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
