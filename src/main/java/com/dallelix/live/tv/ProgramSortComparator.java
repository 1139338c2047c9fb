package com.dallelix.live.tv;

import com.dallelix.live.tv.domain.SourceUrl;

import java.util.Comparator;

/**
 * Orders a channel's sources by the source preference: ratioMode 1 puts SD (type 0) sources
 * first, 2 puts HD (type 1) sources first. The sort is stable, so the list order stays within
 * each kind.
 */
class ProgramSortComparator implements Comparator<SourceUrl> {

    final MainActivity activity;

    ProgramSortComparator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(SourceUrl a, SourceUrl b) {
        int hdA = a.getType() == 1 ? 1 : 0;
        int hdB = b.getType() == 1 ? 1 : 0;
        return activity.ratioMode == 2 ? hdB - hdA : hdA - hdB;
    }
}
