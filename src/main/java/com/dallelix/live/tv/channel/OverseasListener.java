/*
 * Receives the yes-or-no outcome of the overseas check.
 */
package com.dallelix.live.tv.channel;

public interface OverseasListener {
    public void onResult(boolean overseas);
}
