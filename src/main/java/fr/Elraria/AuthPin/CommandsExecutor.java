package fr.Elraria.AuthPin;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * One executor serves /pin, /pinreset and /pinhelp. It switches on the label as typed, so a label
 * matching none of the cases does nothing.
 */
public class CommandsExecutor implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String core,
			String[] args) {
		
		switch (core) {
			case "pin":
				if(sender instanceof Player) {
					// Only a player who is not logged in can open the keypad.
					if(!AuthPin.instance.pluginData.loggedPlayers.contains(((Player)sender).getUniqueId().toString()))
						PinManager.openPin((Player)sender);
					else
						sender.sendMessage(ChatColor.RED + generateCommandMessage("player_me_is_already_logged", core, ((Player) sender).getName()));
				} else
					sender.sendMessage(ChatColor.RED + generateCommandMessage("sender_is_not_a_player", core));
				
				break;
				
			case "pinhelp":
				sender.sendMessage(ChatColor.YELLOW+"                                || "+ChatColor.RED+"Auth Pin"+ChatColor.YELLOW+" ||");
				sender.sendMessage("");
				sendHelpCommand(sender, "pin");
				sendHelpCommand(sender, "pinreset");
				sendHelpCommand(sender, "pinhelp");
				
				break;
				
			case "pinreset":
				
				// With a name, this resets that player's pin and needs pin.reset. Without one, it
				// resets the sender's own pin and needs pin.reset.me. Extra arguments are ignored.
				if(args.length > 0) {
					
					if(sender.hasPermission("pin.reset")) {
						
						// getOfflinePlayer resolves a UUID even for a name that never joined, so
						// an unknown name ends in the "does not have pin" message.
						if(PinManager.resetPin(Bukkit.getOfflinePlayer(args[0]).getUniqueId().toString())) { // Return true if the player had a pin.
							sender.sendMessage(ChatColor.GREEN + generateCommandMessage("reset_pin_success", core, args[0]));
						} else
							sender.sendMessage(ChatColor.RED + generateCommandMessage("player_does_not_have_pin", core, args[0]));
						
						
					} else
						sender.sendMessage(ChatColor.RED + generateCommandMessage("sender_have_not_enough_permissions", core));
					
				}else {
					if(sender instanceof Player) {
						if(sender.hasPermission("pin.reset.me")) {
						
							if(PinManager.resetPin(((Player)sender).getUniqueId().toString())) {
								sender.sendMessage(ChatColor.RED + generateCommandMessage("reset_pin_success_me", core, ((Player)sender).getName()));
							} else
								sender.sendMessage(ChatColor.RED + generateCommandMessage("player_does_not_have_pin", core, ((Player)sender).getName()));
							
							
						} else
							sender.sendMessage(ChatColor.RED + generateCommandMessage("sender_have_not_enough_permissions", core));
						
					}else
						sender.sendMessage(ChatColor.RED + generateCommandMessage("sender_is_not_a_player", core));
						
				}
				
				break;
		}
		
		// Always true, so Bukkit never prints the usage text.
		return true;
	}
	
	/**
	 * Send to the sender the name of the command and its description.
	 * 
	 * @param s
	 * The CommandSender that is to receive the message.
	 * 
	 * @param command
	 * The name of the command.
	 */
	public static void sendHelpCommand(CommandSender s, String command) {
		s.sendMessage(ChatColor.RED+"/"+command);
		// getCommand needs a name registered by the plugin; only the three names above are passed.
		s.sendMessage(ChatColor.GREEN+AuthPin.instance.getCommand(command).getDescription());
	}
	
	/**
	 * Return the configured message to send to the command sender, with "unknown" as the player.
	 * 
	 * @param message
	 * The key that represent the message in the config.
	 * 
	 * @param core
	 * The core of the command.
	 * 
	 * @return The message to send to the command sender.
	 */
	public static String generateCommandMessage(String message, String core) {
		return generateCommandMessage(message, core, "unknown");
	}
	
	/**
	 * Return the configured message to send to the command sender.
	 * 
	 * @param message
	 * The key that represent the message in the config.
	 * 
	 * @param core
	 * The core of the command.
	 * 
	 * @param player
	 * The player name put in the message.
	 * 
	 * @return The message to send to the command sender.
	 */
	public static String generateCommandMessage(String message, String core, String player) {
		// Every key used must exist under messages.commands. For label pinreset and player p1,
		// "<cmd>" becomes "/pinreset" and "<player>" becomes "p1".
		return AuthPin.instance.getConfig().getString("messages.commands." + message).replace("<cmd>", "/" + core).replace("<player>", player);
	}
	
}
