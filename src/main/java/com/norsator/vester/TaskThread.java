/*
 * Runs a LoopTask on its own thread, calling run repeatedly and pausing for the task's sleepTime
 * between calls until the task asks to stop.
 */
package com.norsator.vester;

public class TaskThread extends Thread {
	public LoopTask task;
	public TaskThread(LoopTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		while (true) {
			task.run();
			// Checked right after run, so the pass that asks to stop is the last one and no sleep
			// follows it.
			if (task.stopped) return;
				try {
					sleep(task.sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Reset in finally, so it happens even when the sleep is interrupted; the
					// interruption is printed and the loop goes on.
					task.sleepTime = 0;
				}
		}
	}
}
