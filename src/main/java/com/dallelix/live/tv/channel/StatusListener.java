/*
 * Receives integer status codes, such as OverseasManager.STATUS_NO_USER or 0.
 */
package com.dallelix.live.tv.channel;

public interface StatusListener {
    public void onStatus(int status);
}
