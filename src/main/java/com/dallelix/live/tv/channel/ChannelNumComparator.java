/*
 * Sorts channels in ascending order by subtracting their numbers. The raw compare casts both
 * arguments to Channel, so any other element type throws ClassCastException.
 */
package com.dallelix.live.tv.channel;

import com.dallelix.live.tv.data.bean.Channel;

import java.util.Comparator;

class ChannelNumComparator implements Comparator {
    final ChannelManager owner;

    ChannelNumComparator(ChannelManager owner) {
        this.owner = owner;
    }

    public int compareByNum(Channel c1, Channel c2) {
        return c1.getNum() - c2.getNum();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByNum((Channel) o1, (Channel) o2);
    }
}
