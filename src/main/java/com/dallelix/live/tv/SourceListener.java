/*
 * Callback told which source id was selected; ChannelControl and ProgramListener both extend it.
 */
package com.dallelix.live.tv;

public interface SourceListener {
    void onSourceSelected(String sourceId);
}
