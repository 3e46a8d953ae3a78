// Stand-in for the Minecraft server's Bukkit API: only what AuthPin calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class InventoryCloseEvent extends Event {

	public InventoryCloseEvent(Player player) {
		super(player);
	}

}
