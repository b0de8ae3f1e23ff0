/*
 * Stand-in for the ad service SDK (no registry serves it; an ad service is not rebuilt here): only
 * what this app calls. There is no ad server, so every ad is a blank one.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /** The banner's height in dp. */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
