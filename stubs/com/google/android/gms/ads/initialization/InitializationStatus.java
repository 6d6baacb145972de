// Stand-in for the Google Mobile Ads SDK, which no registry here serves: called members only, no network.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
