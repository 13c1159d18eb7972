// Stand-in for the ad service's consent SDK (load fails with no network; show closes at once), written from the app's callers.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Context context, ConsentFormListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        if (listener == null) {
            return;
        }
        if (ConsentInformation.isOnline(context)) {
            listener.onConsentFormLoaded();
        } else {
            listener.onConsentFormError("No network");
        }
    }

    /**
     * The consent SDK shows the form in a dialog; this stub shows nothing and at once reports it
     * closed as NON_PERSONALIZED, not ad-free.
     */
    public void show() {
        if (listener != null) {
            listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
        }
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(context, listener);
        }
    }
}
