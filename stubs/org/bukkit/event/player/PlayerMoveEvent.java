// Stand-in for the Minecraft server's Bukkit API: only what AuthPin calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerMoveEvent extends Event {

	public PlayerMoveEvent(Player player) {
		super(player);
	}

}
