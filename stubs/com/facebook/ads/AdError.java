/*
 * Stand-in for the ad service SDK (no registry serves it; an ad service is not rebuilt here): only
 * what this app calls. There is no ad server, so every ad is a blank one.
 */
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
