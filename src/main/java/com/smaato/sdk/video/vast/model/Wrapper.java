/*
 * Immutable holder of the tag URI naming the next VAST document to load.
 */
package com.smaato.sdk.video.vast.model;

public final class Wrapper {

    public final String vastAdTagUri;

    public Wrapper(String vastAdTagUri) {
        this.vastAdTagUri = vastAdTagUri;
    }
}
