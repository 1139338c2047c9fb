/*
 * Turns the JSON returned for a date's programs into one of three UI tasks. Each task is posted to
 * the selected date item's view, so it runs on the UI thread. A non-empty parsed list goes to
 * UpdateProgramsTask, a list that parses as null or empty goes to EmptyProgramsTask, and empty
 * JSON goes to NullInfoTask.
 */
package com.dallelix.live.tv;

import androidx.leanback.widget.Presenter;
import android.text.TextUtils;

import com.dallelix.live.tv.data.bean.ProgramInfo;
import com.dallelix.live.tv.utils.JsonUtils;
import com.dallelix.live.tv.utils.LogUtil;

import java.util.List;

class ProgramInfoCallback implements DataCallback {
    ProgramInfoCallback(DateSelectedListener listener, Presenter.ViewHolder viewHolder) {
        parent = listener;
        holder = viewHolder;
    }

    @Override
    public void onData(String json) {
        if (!TextUtils.isEmpty(json)) {
            List infos = JsonUtils.parseList(json, ProgramInfo.class);
            if (infos != null && infos.size() > 0) {
                holder.view.post(new UpdateProgramsTask(this, infos));
            } else {
                holder.view.post(new EmptyProgramsTask(this));
            }
        } else {
            LogUtil.debug("infos==null");
            holder.view.post(new NullInfoTask(this));
        }
    }

	/**
	 * Listener that started the request; the tasks reach the popup through parent.owner.
	 */
	final DateSelectedListener parent;
	final Presenter.ViewHolder holder;
}
