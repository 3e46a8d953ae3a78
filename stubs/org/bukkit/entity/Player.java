// Stand-in for the Minecraft server's Bukkit API: only what AuthPin calls.
package org.bukkit.entity;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** An online player: what he is sent, hears, opens and closes is printed. */
public class Player extends OfflinePlayer implements CommandSender {

	private Inventory window;

	public Player(String name) {
		super(name);
	}

	public void sendMessage(String message) {
		Server.print("[" + getName() + "] " + message);
	}

	/** True for an operator, else only where plugin.yml gives the permission default true. */
	public boolean hasPermission(String permission) {
		Object declared = ((Map<?, ?>) Server.plugin.getDescription().get("permissions")).get(permission);
		// Unlike Bukkit, an operator here gets even permissions whose default is false.
		return Server.ops.contains(getName()) || declared instanceof Map<?, ?> map && Boolean.TRUE.equals(map.get("default"));
	}

	public Location getLocation() {
		return new Location();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sendMessage("sound " + sound);
	}

	public InventoryView getOpenInventory() {
		return new InventoryView(window);
	}

	public void openInventory(Inventory inventory) {
		closeInventory();
		window = inventory;
		sendMessage("opens " + inventory.getTitle());
	}

	public void closeInventory() {
		if (window != null) {
			sendMessage("closes " + window.getTitle());
			window = null;
			Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this));
		}
	}

	public void kickPlayer(String reason) {
		// No PlayerKickEvent is fired here, unlike Bukkit.
		sendMessage("kicked: " + reason);
		Server.quit(this);
	}

}
