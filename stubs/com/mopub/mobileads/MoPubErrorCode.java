/*
 * Stand-in for the ad service's error codes. There is no ad server here: every load is a no fill.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * The SDK defines many more error codes; this stub has only this one.
     */
    NETWORK_NO_FILL
}
