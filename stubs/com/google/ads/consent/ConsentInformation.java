// Stand-in for the ad service's consent SDK (always UNKNOWN, never in the EEA; fails with no network), written from the app's callers.
package com.google.ads.consent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final boolean online = isOnline(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
                } else {
                    listener.onFailedToUpdateConsentInfo("No network");
                }
            }
        });
    }

    /**
     * Always false here; the consent SDK answers true when the last update placed the request in
     * the EEA or could not tell.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }
}
