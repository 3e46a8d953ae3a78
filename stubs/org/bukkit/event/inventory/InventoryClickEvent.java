// Stand-in for the Minecraft server's Bukkit API: only what AuthPin calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/** A click on a raw slot of the player's open window. */
public class InventoryClickEvent extends Event {

	private final Inventory inventory;
	private final int rawSlot;

	public InventoryClickEvent(Player player, Inventory inventory, int rawSlot) {
		super(player);
		this.inventory = inventory;
		this.rawSlot = rawSlot;
	}

	public Player getWhoClicked() {
		return getPlayer();
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getClickedInventory() {
		// Always the window here, unlike Bukkit.
		return inventory;
	}

}
