package fr.Elraria.AuthPin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EventsManager implements Listener{
	
	/**
	 * HIGH runs after onJoinSecure at LOW, so the stale login and keypad state are cleared before
	 * the delayed open.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onJoin(PlayerJoinEvent e) {
		new Thread() {

			@Override
			public void run() {
				try {
					// pin.auto_open.delay is in milliseconds. The wait runs on its own thread, so
					// the join is not held up.
					Thread.sleep(AuthPin.instance.getConfig().getLong("pin.auto_open.delay"));
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				//open the pin automatically if the config enables it for players with a pin or for players without one
				if((PinManager.hasAccount(e.getPlayer().getUniqueId().toString()) && AuthPin.instance.getConfig().getBoolean("pin.auto_open.have_pin")) ||
						(!PinManager.hasAccount(e.getPlayer().getUniqueId().toString()) && AuthPin.instance.getConfig().getBoolean("pin.auto_open.dosent_have_pin"))) {

					// Ends on the main thread, where the inventory is opened.
					Bukkit.getScheduler().runTaskAsynchronously(AuthPin.instance, () -> Bukkit.getScheduler().runTask(AuthPin.instance, () -> PinManager.openPin(e.getPlayer())));
				}
			}
			
		}.start();
		
		// KickThread starts itself on construction.
		new KickThread(e.getPlayer());
		
	}
	
	/**
	 * A login never survives a reconnect. Wrong tries are not cleared here and stay in trys.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void onDeco(PlayerQuitEvent e) {
		//remove the player if he is already logged
		if(AuthPin.instance.pluginData.loggedPlayers.contains(e.getPlayer().getUniqueId().toString()))
			AuthPin.instance.pluginData.loggedPlayers.remove(e.getPlayer().getUniqueId().toString());
		
		if(PinManager.inPin.containsKey(e.getPlayer().getUniqueId().toString()))
			PinManager.inPin.remove(e.getPlayer().getUniqueId().toString());
		
	}
	
	/**
	 * Each join starts logged out, with no keypad entry and zero wrong tries.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void onJoinSecure(PlayerJoinEvent e) {
		//remove the player if he is already logged
		if(AuthPin.instance.pluginData.loggedPlayers.contains(e.getPlayer().getUniqueId().toString()))
			AuthPin.instance.pluginData.loggedPlayers.remove(e.getPlayer().getUniqueId().toString());
		
		if(PinManager.inPin.containsKey(e.getPlayer().getUniqueId().toString()))
			PinManager.inPin.remove(e.getPlayer().getUniqueId().toString());
		
		PinManager.trys.remove(e.getPlayer().getUniqueId().toString());
		
	}
	
	// LOW: runs before PinManager.onInvClose drops the player from inPin; the keypad reopens on the next tick, once he is out of it
	@EventHandler(priority = EventPriority.LOW)
	public void onClosePin(InventoryCloseEvent e) {
		if(PinManager.inPin.containsKey(e.getPlayer().getUniqueId().toString()) && !AuthPin.instance.pluginData.loggedPlayers.contains(e.getPlayer().getUniqueId().toString()) && AuthPin.instance.getConfig().getBoolean("pin.auto_reopen"))
			Bukkit.getScheduler().runTask(AuthPin.instance, () -> PinManager.openPin((Player)e.getPlayer()));
	}
	
}
