/*
 * Writes error messages to Android's log at error level, tagged with the name of the domain.
 */
package com.smaato.sdk.core.log;

import android.util.Log;

import androidx.annotation.NonNull;

public class Logger {

    public void error(@NonNull LogDomain domain, @NonNull String message) {
        Log.e(domain.name(), message);
    }
}
