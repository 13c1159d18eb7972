// Stand-in for the ad service's consent SDK, written from the app's callers.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
