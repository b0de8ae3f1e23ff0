/*
 * Stand-in for the ad service SDK (no registry serves it; an ad service is not rebuilt here): only
 * what this app calls. There is no ad server, so every ad is a blank one.
 */
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad that closes as soon as it is shown; a shown ad is used up until loadAd(). */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded && listener != null) {
            loaded = false;
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
