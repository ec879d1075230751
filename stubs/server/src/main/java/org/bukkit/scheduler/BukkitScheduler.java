/* Stand-in for the Bukkit API's scheduler: tasks queued from any thread run on the server's main thread. */
package org.bukkit.scheduler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	public void runTask(Plugin plugin, Runnable task) {
		tasks.add(task);
	}

	/**
	 * Called by the server's main thread: runs the tasks queued so far.
	 */
	public void runPending() {
		for (Runnable task; (task = tasks.poll()) != null;)
			task.run();
	}
}
