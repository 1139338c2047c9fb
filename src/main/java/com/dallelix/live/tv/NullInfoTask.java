/*
 * Posted when the program JSON is empty; as in the empty-list case, it clears the program adapter
 * and detaches it from the program list.
 */
package com.dallelix.live.tv;

class NullInfoTask implements Runnable {
    NullInfoTask(ProgramInfoCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.parent.owner.programAdapter.clear();
        parent.parent.owner.programList.setAdapter(null);
    }

	final ProgramInfoCallback parent;
}
