/*
 * Lifecycle contract for a server, with a listener told when it starts, stops or fails.
 */
package com.dallelix.andserver;

public interface Server {

    void start();

    boolean isRunning();

    void stop();

    interface Listener {

        void onStarted();

        void onStopped();

        void onError(Exception e);

    }

}
