/*
 * Turns a NetworkClient error into an exception carrying the message: TIMEOUT gives a
 * TimeoutException, and any other value an IOException.
 */
package com.smaato.sdk.video.vast.build;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.network.NetworkClient;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

final class WrapperLoaderErrorMapper {

    @NonNull
    static Exception map(@NonNull NetworkClient.Error error, @NonNull String message) {
        return error == NetworkClient.Error.TIMEOUT ? new TimeoutException(message) : new IOException(message);
    }
}
