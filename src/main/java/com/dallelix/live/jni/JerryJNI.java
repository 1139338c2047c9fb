package com.dallelix.live.jni;

import android.content.Context;

/**
 * The native side of the old main screen (library "jerry", loaded by App). The library is not in
 * the tree, so a call throws UnsatisfiedLinkError.
 */
public class JerryJNI {

    public static native String getMainUrl(Context context);
}
