/*
 * Stand-in for the ad service's native ad: its texts and picture addresses.
 */
package com.mopub.nativeads;

/**
 * Only holds five strings fixed at construction; each getter returns one unchanged.
 */
public class StaticNativeAd {
    private final String title, text, callToAction, mainImageUrl, iconImageUrl;

    public StaticNativeAd(String title, String text, String callToAction, String mainImageUrl, String iconImageUrl) {
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
        this.mainImageUrl = mainImageUrl;
        this.iconImageUrl = iconImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }
}
