// Stand-in for the Google User Messaging Platform SDK, which no registry here serves: called members only, no network.
package com.google.android.ump;

public final class ConsentRequestParameters {
    public static final class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            // Ignores the flag, which the SDK keeps.
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
