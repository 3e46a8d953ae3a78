// Stand-in for the Minecraft server's Bukkit API: only what AuthPin calls.
package org.bukkit.inventory;

/** The window a player has open, or none. */
public class InventoryView {

	private final Inventory top;

	public InventoryView(Inventory top) {
		this.top = top;
	}

	public Inventory getTopInventory() {
		// Null here when no window is open. Bukkit gives the crafting view.
		return top;
	}

	public void setItem(int slot, ItemStack item) {
		top.setItem(slot, item);
	}

}
