package com.dalsaria.update.util;

import android.util.Base64;

/**
 * Stand-in for the store SDK's Base64 codec, on Android's Base64.
 */
public class Base64Codec {

    public byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
