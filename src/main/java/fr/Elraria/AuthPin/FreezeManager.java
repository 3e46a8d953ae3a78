/*
 * Freezes every player whose UUID is not in loggedPlayers by cancelling his moves, chat, commands
 * and interactions, and tells him why. The message depends on whether he already has a stored pin
 * (he must log in) or not (he has no account yet). The only way out is the exact command /pin,
 * which opens the keypad.
 */
package fr.Elraria.AuthPin;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class FreezeManager implements Listener {

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		if(!isLogged(e.getPlayer().getUniqueId().toString())) {
			e.setCancelled(true);
			sendNonLoggedMessage(e.getPlayer());
		}
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		if(!isLogged(e.getPlayer().getUniqueId().toString())) {
			e.setCancelled(true);
			sendNonLoggedMessage(e.getPlayer());
		}
	}
	
	@EventHandler
	public void onCom(PlayerCommandPreprocessEvent e) {
		// The match is exact, so "/pin" with arguments or in another case is still cancelled.
		if(!isLogged(e.getPlayer().getUniqueId().toString()) && !e.getMessage().equals("/pin")) {
			e.setCancelled(true);
			sendNonLoggedMessage(e.getPlayer());
		}
	}
	
	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		if(!isLogged(e.getPlayer().getUniqueId().toString())) {
			e.setCancelled(true);
			sendNonLoggedMessage(e.getPlayer());
		}
	}
	
	private static boolean isLogged(String playerUniqueId) {
		return AuthPin.instance.pluginData.loggedPlayers.contains(playerUniqueId);
	}
	
	private static void sendNonLoggedMessage(Player p) {
		// A stored pin means he only needs to log in; without one he must first create it.
		if(AuthPin.instance.pluginData.pins.containsKey(p.getUniqueId().toString()))
			p.sendMessage(ChatColor.RED + AuthPin.instance.getConfig().getString("messages.not_logged_message"));
		else
			p.sendMessage(ChatColor.RED + AuthPin.instance.getConfig().getString("messages.no_account_message"));
	}

}
