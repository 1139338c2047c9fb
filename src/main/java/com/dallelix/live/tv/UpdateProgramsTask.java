/*
 * Runs on the UI thread with the parsed program list, passes it through owner.filterPrograms and
 * shows the result in a fresh DateProgramAdapter. A non-empty result replaces the previous adapter
 * and selects row selectedPos; an empty or null result clears the program list instead.
 */
package com.dallelix.live.tv;

import com.dallelix.live.tv.data.bean.ProgramInfo;
import com.dallelix.live.tv.widget.DateProgramAdapter;

import java.util.List;

class UpdateProgramsTask implements Runnable {
    UpdateProgramsTask(ProgramInfoCallback callback, List programInfos) {
        parent = callback;
        infos = programInfos;
    }

    @Override
    public void run() {
        List<ProgramInfo> programs = parent.parent.owner.filterPrograms(infos);
        if (programs != null && programs.size() > 0) {
            // The old adapter is emptied and detached before its replacement is built and
            // attached.
            if (parent.parent.owner.programAdapter != null) {
                parent.parent.owner.programAdapter.clear();
                parent.parent.owner.programAdapter = null;
                parent.parent.owner.programList.setAdapter(null);
            }

            parent.parent.owner.programAdapter = new DateProgramAdapter(parent.parent.owner
                    .context);
            parent.parent.owner.programList.setAdapter(parent.parent.owner.programAdapter);
            parent.parent.owner.programList.setSelector(R.drawable.list_selector_null);
            parent.parent.owner.programAdapter.setList(programs);
            // DateSelectedListener resets selectedPos to 0 on each date change, so a new date
            // opens at its first program.
            parent.parent.owner.programList.setSelection(parent.parent.owner.selectedPos);
            programs.clear();
            infos.clear();
        } else {
            parent.parent.owner.programAdapter.clear();
            parent.parent.owner.programList.setAdapter(null);
            infos.clear();
        }
    }

	final ProgramInfoCallback parent;
	final List infos;

}
