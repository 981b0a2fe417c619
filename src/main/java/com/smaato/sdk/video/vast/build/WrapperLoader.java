/*
 * Fetches the wrapper's vastAdTagUri through the NetworkClient, with WrapperParser.parse turning
 * the body into a ParseResult. A WrapperLoadListener built from this loader, the consumer, the
 * wrapper and the logger receives the outcome. loadWrapper returns at once, and that listener is
 * invoked on the client's worker thread.
 */
package com.smaato.sdk.video.vast.build;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.WrapperParser;

/**
 * Loads the VAST document that a wrapper's tag URI names and hands its parse result to a consumer.
 */
public class WrapperLoader {

    private final NetworkClient networkClient;
    private final Logger logger;

    public WrapperLoader(@NonNull NetworkClient networkClient, @NonNull Logger logger) {
        this.networkClient = networkClient;
        this.logger = logger;
    }

    public void loadWrapper(@NonNull Wrapper wrapper, @NonNull NonNullConsumer<ParseResult> consumer) {
        // load only builds the task; without start nothing is fetched and the listener never hears
        // back.
        networkClient.load(wrapper.vastAdTagUri, WrapperParser::parse,
                new WrapperLoadListener(this, consumer, wrapper, logger)).start();
    }
}
