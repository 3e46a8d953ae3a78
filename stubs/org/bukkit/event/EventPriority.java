// Stand-in for the Minecraft server's Bukkit API: only what AuthPin calls.
package org.bukkit.event;

/** Handlers are called in this order. */
public enum EventPriority {
	/**
	 * Bukkit also has LOWEST, HIGHEST and MONITOR.
	 */
	LOW, NORMAL, HIGH
}
