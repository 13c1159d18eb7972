// Stand-in for the ad service's consent SDK (always UNKNOWN, never in the EEA), written from the app's callers.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
            }
        });
    }

    public boolean f() {
        return false;
    }

    public DebugGeography c() {
        return DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    }
}
