/*
 * Sorts channels by ascending order number.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.domain.VideoEntity;

import java.util.Comparator;

/**
 * Orders channels by their order number.
 */
class SortComparator implements Comparator<VideoEntity> {

    final MainActivity activity;

    SortComparator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(VideoEntity a, VideoEntity b) {
        // The sign of the difference decides: orders 3 and 7 give -4, so the channel numbered 3
        // comes first, and equal numbers give 0.
        return a.getOrderNo() - b.getOrderNo();
    }
}
