/*
 * load only builds a Task; nothing is fetched until start is called. The worker opens the URL with
 * both timeouts set, reads the whole body as UTF-8 and passes it through the parser. A
 * SocketTimeoutException reports TIMEOUT and any other IOException reports IO_ERROR. Either way
 * exactly one listener method is called, on the worker thread.
 */
package com.smaato.sdk.core.network;

import com.smaato.sdk.core.Task;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

/**
 * Loads a URL (http: or file:) on a background thread and hands the parsed body to a listener.
 */
public class NetworkClient {

    public enum Error {
        TIMEOUT,
        IO_ERROR
    }

    /**
     * Applied to both connect and read; zero means wait without limit, as URLConnection treats it.
     */
    private final int timeoutMillis;

    public NetworkClient(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public <T> Task load(String url, Function<String, T> parser, Task.Listener<T, Error> listener) {
        return new Task() {
            @Override
            public void start() {
                // Each start spawns a fresh thread, so starting twice loads twice.
                new Thread(() -> {
                    final String body;
                    try {
                        final URLConnection connection = new URL(url).openConnection();
                        connection.setConnectTimeout(timeoutMillis);
                        connection.setReadTimeout(timeoutMillis);
                        try (InputStream in = connection.getInputStream()) {
                            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        }
                    } catch (SocketTimeoutException e) {
                        // Inside the lambda, this is the anonymous Task, so listeners get the same
                        // object that load returned.
                        listener.onFailure(this, Error.TIMEOUT);
                        return;
                    } catch (IOException e) {
                        listener.onFailure(this, Error.IO_ERROR);
                        return;
                    }
                    listener.onSuccess(this, parser.apply(body));
                }).start();
            }
        };
    }
}
