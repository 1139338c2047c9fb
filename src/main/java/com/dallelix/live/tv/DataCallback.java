package com.dallelix.live.tv;

/** A string loaded in the background (a day's programme list as JSON). */
public interface DataCallback {
    void onData(String data);
}
