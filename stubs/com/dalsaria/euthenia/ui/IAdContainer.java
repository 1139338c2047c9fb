package com.dalsaria.euthenia.ui;

/**
 * Stand-in for the third-party ad SDK's ad container (an ad service, not rebuilt). The listener
 * hears when a shown ad has ended (closed or over) or could not be shown.
 */
public interface IAdContainer {
    void setOnAdDisplayListener(OnAdDisplayListener listener);

    void open();

    interface OnAdDisplayListener {
        void onAdClosed();

        void onAdFailed();
    }
}
