/*
 * Runnable that calls onDone on the listener held by the given CallbackHolder when it runs.
 */
package com.dallelix.live.tv;

class CallbackRunnable implements Runnable {
    final CallbackHolder holder;

    CallbackRunnable(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.listener.onDone();
    }
}
