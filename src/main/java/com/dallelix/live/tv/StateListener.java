/*
 * Package-private callback that receives an integer state; BaseActivity implements it.
 */
package com.dallelix.live.tv;

interface StateListener {
    void onStateChanged(int state);
}
