package com.dallelix.live.tv.adapter;

import android.content.Context;

import com.dallelix.live.tv.domain.SourceUrl;

import java.util.ArrayList;

/**
 * The source list of the current channel: "源 n" with HD marked; a carousel's items are not
 * numbered.
 */
public class ProgramAdapter extends RowAdapter<SourceUrl> {

    private final boolean carousel;

    public ProgramAdapter(Context context, ArrayList<SourceUrl> programs, boolean carousel) {
        super(context, programs);
        this.carousel = carousel;
    }

    @Override
    String text(SourceUrl program, int position) {
        return carousel ? "轮播" : "源 " + (position + 1) + (program.getType() == 1 ? " HD" : "");
    }
}
