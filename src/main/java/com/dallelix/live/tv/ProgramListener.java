package com.dallelix.live.tv;

public interface ProgramListener extends SourceListener {
    void onProgramIndex(int index);

    void onProgramRange(String cid, String sourceId, long start, long duration);
}
