/*
 * Wraps the consent SDK to decide whether a consent form is needed before continuing.
 * requestConsentInfo asks for the consent status using AppConfig.publisherId. It opens the form
 * only when the status is UNKNOWN and the location is in the EEA or unknown. In every other case
 * it calls the EmptyListener right away. When the form is shown, the callback runs once the form
 * closes or fails.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.EmptyListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentManager {
  private Context context;
  private ConsentForm consentForm;
  private EmptyListener callback;

  public ConsentManager(Context context, EmptyListener callback) {
    this.context = context;
    this.callback = callback;
  }

  private void showForm() {
    if (consentForm != null) {
      consentForm.show();
    }
  }

  public void requestConsentInfo() {
    String[] publisherIds = {AppConfig.publisherId};
    // The update runs asynchronously, so the callback fires later on the listener, not before this
    // method returns.
    ConsentInformation.getInstance(context).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
      @Override
      public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        Log.d("consentStatus", consentStatus.toString());

        switch (consentStatus){
          // UNKNOWN outside the EEA skips the break and reaches callback.onEmpty() below, the same
          // as a known status.
          case UNKNOWN:
            if(ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
              showConsentForm();
              break;
            }
            // Otherwise fall through and continue without the form.
          case PERSONALIZED:
          case NON_PERSONALIZED:
            callback.onEmpty();
            break;
          default: break;
        }
      }

      @Override
      public void onFailedToUpdateConsentInfo(String reason) {
        // A failed lookup still calls the callback, so the caller continues without blocking on
        // consent.
        Log.e("aaa","a");
        callback.onEmpty();
      }
    });
  }

  public void showConsentForm() {
    URL privacyUrl = null;
    try {
      privacyUrl = new URL(context.getString(R.string.privacy_policy_url));
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    // The form is kept in a field so that showForm, called from onConsentFormLoaded, can reach it.
    consentForm = new ConsentForm.Builder(context, privacyUrl)
        .withListener(new ConsentFormListener() {
          @Override
          public void onConsentFormLoaded() {
            // The form can only be shown once loading has finished, so it is shown from here
            // rather than straight after load().
            showForm();
          }

          @Override
          public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
            Log.d("consentStatus_form", consentStatus.toString());
            // The chosen status is only logged here. The callback just signals that the flow may
            // continue.
            callback.onEmpty();
          }

          @Override
          public void onConsentFormError(String errorDescription) {
            Log.d("errorDescription", errorDescription);
            callback.onEmpty();
          }

          @Override
          public void onConsentFormOpened() {

          }
        })
        .withPersonalizedAdsOption()
        .withNonPersonalizedAdsOption()
        .build();

    // Loading is asynchronous. Display happens in onConsentFormLoaded.
    consentForm.load();

  }

  public Boolean isInEea(){
    return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
  }
}
