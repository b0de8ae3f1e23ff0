/*
 * Stand-in for the ad service SDK (no registry serves it; an ad service is not rebuilt here): only
 * what this app calls. There is no ad server, so every ad is a blank one.
 */
package com.facebook.ads;

public interface Ad {
}
