/*
 * Log areas for Logger; a constant's name() becomes the Android log tag.
 */
package com.smaato.sdk.core.log;

public enum LogDomain {
    VAST
}
