package com.dallelix.live.tv;

/** Called once the parser plug-in of that version is downloaded and verified. */
public interface DexLoadCallback {
    void onDexLoaded(int dexVersion);
}
