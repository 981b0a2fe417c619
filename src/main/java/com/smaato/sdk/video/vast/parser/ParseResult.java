/*
 * Each instance holds a wrapper, or an error with its name, or neither when the document held no
 * wrapper.
 */
package com.smaato.sdk.video.vast.parser;

import androidx.annotation.NonNull;

import com.smaato.sdk.video.vast.model.Wrapper;

/**
 * What parsing one VAST document gave: the wrapper read, or the error that stopped it.
 */
public final class ParseResult {

    /**
     * Null both on error and when there was no wrapper; check error to tell them apart.
     */
    public final Wrapper value;
    public final String errorName;
    public final Exception error;

    ParseResult(Wrapper value, String errorName, Exception error) {
        this.value = value;
        this.errorName = errorName;
        this.error = error;
    }

    @NonNull
    public static ParseResult error(@NonNull String name, @NonNull Exception error) {
        return new ParseResult(null, name, error);
    }
}
