/*
 * A unit of work that does nothing until start, whose Listener then gets one result or one error,
 * both marked non-null.
 */
package com.smaato.sdk.core;

import androidx.annotation.NonNull;

public interface Task {

    void start();

    interface Listener<Result, Error> {

        void onSuccess(@NonNull Task task, @NonNull Result result);

        void onFailure(@NonNull Task task, @NonNull Error error);
    }
}
