/*
 * View contract that exposes the context and the activity; the type parameter P is not used by
 * either method.
 */
package com.dallelix.live.tv;

import android.app.Activity;
import android.content.Context;

public interface ContextProvider<P> {
    Context getContext();

    Activity getActivity();
}
