package com.dallelix.live.tv.service;

import com.dallelix.live.tv.utils.LogUtils;

/**
 * The cctv4g source type: its address is not resolved by this app (the service behind it is not
 * known), so it gives none and ParseOtherSource reports the source as failed.
 */
public class Cctv4g {

    public String GetliveSources(String id, String extra) {
        LogUtils.log("Cctv4g", "no resolver for " + id);
        return null;
    }
}
