/*
 * Source callback that also receives a program index and a program's play URL, title and start/end
 * range.
 */
package com.dallelix.live.tv;

public interface ProgramListener extends SourceListener {
    void onProgramIndex(int index);

    void onProgramRange(String playUrl, String title, long start, long end);
}
