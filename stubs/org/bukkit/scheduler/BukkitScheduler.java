// Stand-in for the Minecraft server's Bukkit API: only what AuthPin calls.
package org.bukkit.scheduler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	/** The tasks that the server's main thread runs, in order. */
	public final BlockingQueue<Runnable> mainThread = new LinkedBlockingQueue<>();

	/**
	 * The plugin argument is ignored here, unlike Bukkit, which rejects a disabled plugin.
	 */
	public void runTask(JavaPlugin plugin, Runnable task) {
		mainThread.add(task);
	}

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		new Thread(task).start();
	}

}
