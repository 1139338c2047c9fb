/*
 * Posted to the UI thread when the parsed program data is null or empty; it clears the program
 * adapter and detaches it from the program list.
 */
package com.dallelix.live.tv;

class EmptyProgramsTask implements Runnable {

    EmptyProgramsTask(ProgramInfoCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.parent.owner.programAdapter.clear();
        parent.parent.owner.programList.setAdapter(null);
    }

	final ProgramInfoCallback parent;

}
