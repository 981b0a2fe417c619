/*
 * Turns the outcome of loading a wrapper's VAST tag into one parse-result callback. A successful
 * load passes its result through unchanged. A network failure is logged and turned into an error
 * result labelled "Wrapper", so the consumer always gets a ParseResult.
 */
package com.smaato.sdk.video.vast.build;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.ParseResult;

/**
 * Passes the result of loading a wrapper's VAST tag URI on to the consumer,
 * turning network errors into an error parse result.
 */
final class WrapperLoadListener implements Task.Listener<ParseResult, NetworkClient.Error> {

    private final WrapperLoader loader;
    private final NonNullConsumer<ParseResult> consumer;
    private final Wrapper wrapper;
    private final Logger logger;

    WrapperLoadListener(WrapperLoader loader, NonNullConsumer<ParseResult> consumer, Wrapper wrapper, Logger logger) {
        this.loader = loader;
        this.consumer = consumer;
        this.wrapper = wrapper;
        this.logger = logger;
    }

    @Override
    public void onSuccess(@NonNull Task task, @NonNull ParseResult result) {
        // The result goes on unchanged, including any parse errors it already carries.
        consumer.accept(result);
    }

    @Override
    public void onFailure(@NonNull Task task, @NonNull NetworkClient.Error error) {
        // The same message, with the tag URI and the error, is both logged and handed to the
        // mapper.
        final String message = String.format("Failed to load Vast url: %s due to error: %s", wrapper.vastAdTagUri, error);
        logger.error(LogDomain.VAST, message);
        // Nothing is thrown, so downstream code handles network and parse failures through one
        // path.
        consumer.accept(ParseResult.error("Wrapper", WrapperLoaderErrorMapper.map(error, message)));
    }
}
