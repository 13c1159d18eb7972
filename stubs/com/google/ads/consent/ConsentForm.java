// Stand-in for the ad service's consent SDK (a = load, b = show: closes at once), written from the app's callers.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    public void a() {
        if (listener != null) {
            listener.a();
        }
    }

    public void b() {
        if (listener != null) {
            listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
        }
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder a() {
            return this;
        }

        public Builder b() {
            return this;
        }

        public ConsentForm c() {
            return new ConsentForm(listener);
        }
    }
}
