/*
 * A callback that takes one value, marked non-null, and returns nothing.
 */
package com.smaato.sdk.video.fi;

import androidx.annotation.NonNull;

public interface NonNullConsumer<T> {

    void accept(@NonNull T t);
}
