// Stand-in for the Minecraft server's Bukkit API: only what AuthPin calls.
package org.bukkit.event;

import org.bukkit.entity.Player;

/** A player's event, which a handler may cancel. */
public class Event {

	private final Player player;
	private boolean cancelled;

	public Event(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Any event can be cancelled here. In Bukkit only Cancellable events can.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

}
