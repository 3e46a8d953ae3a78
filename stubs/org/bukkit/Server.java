// Stand-in for the Minecraft server: it does the server's part and no more. It loads the plugin that
// plugin.yml names, enables it, runs the players' actions read from standard input one line at a time
// on its main thread, between the tasks that the plugin schedules, and disables it at stop.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Unlike Bukkit's Server, which is an interface that the game server implements, this is a static
 * class that hosts one run. run empties players and ops and installs a new plugin manager and
 * scheduler in Bukkit.
 */
public class Server {

	public static final Map<String, Player> players = new ConcurrentHashMap<>();
	public static final Set<String> ops = ConcurrentHashMap.newKeySet();
	public static File pluginsFolder;
	public static JavaPlugin plugin;
	private static PrintStream out;
	private static final Runnable STOP = () -> {
	};

	private static final CommandSender console = new CommandSender() {

		public void sendMessage(String message) {
			print("[console] " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}

	};

	public static void main(String[] args) throws Exception {
		run(new File("plugins"), new BufferedReader(new InputStreamReader(System.in)), System.out);
		System.exit(0);
	}

	public static void run(File plugins, BufferedReader in, PrintStream printTo) throws Exception {
		pluginsFolder = plugins;
		out = printTo;
		players.clear();
		ops.clear();
		Bukkit.pluginManager = new PluginManager();
		BukkitScheduler scheduler = Bukkit.scheduler = new BukkitScheduler();
		plugin = (JavaPlugin) Class.forName(new PluginDescriptionFile().getString("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
					String[] words = line.trim().split(" ", 3);
					if (words[0].equals("wait")) {
						Thread.sleep(Long.parseLong(words[1]));
					} else {
						scheduler.runTask(plugin, () -> handle(words));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			scheduler.runTask(plugin, STOP);
		});
		reader.setDaemon(true);
		reader.start();
		// Tasks run one at a time on the thread that called run, so the script's lines and the
		// plugin's scheduled tasks never interleave. A RuntimeException is printed and the loop
		// goes on. Only the STOP object, compared by reference, ends the loop and leads to
		// onDisable.
		for (Runnable task; (task = scheduler.mainThread.take()) != STOP;) {
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		plugin.onDisable();
	}

	/** Prints a line with its colour codes stripped. */
	public static void print(String line) {
		out.println(line.replaceAll("\u00A7.", ""));
	}

	public static void quit(Player player) {
		if (players.remove(player.getName(), player)) {
			Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player));
		}
	}

	private static void handle(String[] words) {
		if (words.length < 2) {
			print("unknown line: " + words[0]);
			return;
		}
		Player player = players.get(words[1]);
		if (player == null && !words[0].matches("join|op|console")) {
			print(words[1] + " is not online");
			return;
		}
		switch (words[0]) {
			case "join" -> {
				Player joined = new Player(words[1]);
				if (players.putIfAbsent(words[1], joined) == null) {
					Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(joined));
				}
			}
			case "quit" -> quit(player);
			case "op" -> ops.add(words[1]);
			case "chat" -> chat(player, words.length > 2 ? words[2] : "");
			case "move" -> report(player, "move", new PlayerMoveEvent(player));
			case "interact" -> report(player, "interact", new PlayerInteractEvent(player));
			case "click" -> {
				Inventory window = player.getOpenInventory().getTopInventory();
				if (window == null) {
					print("[" + words[1] + "] no window open");
				} else {
					report(player, "click " + words[2], new InventoryClickEvent(player, window, Integer.parseInt(words[2])));
				}
			}
			case "close" -> player.closeInventory();
			case "show" -> show(player);
			case "console" -> dispatch(console, words[1] + (words.length > 2 ? " " + words[2] : ""));
			default -> print("unknown line: " + words[0]);
		}
	}

	private static void chat(Player player, String text) {
		if (text.startsWith("/")) {
			Event event = new PlayerCommandPreprocessEvent(player, text);
			Bukkit.getPluginManager().callEvent(event);
			if (!event.isCancelled()) {
				dispatch(player, text.substring(1));
			}
		} else {
			Event event = new AsyncPlayerChatEvent(player);
			Bukkit.getPluginManager().callEvent(event);
			if (!event.isCancelled()) {
				print("<" + player.getName() + "> " + text);
			}
		}
	}

	private static void report(Player player, String action, Event event) {
		Bukkit.getPluginManager().callEvent(event);
		print("[" + player.getName() + "] " + action + (event.isCancelled() ? " cancelled" : " allowed"));
	}

	private static void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** Prints the open window's title, then its rows: -- for an empty slot, else the material's first letter and the amount. */
	private static void show(Player player) {
		Inventory window = player.getOpenInventory().getTopInventory();
		if (window == null) {
			print("[" + player.getName() + "] no window open");
			return;
		}
		StringBuilder lines = new StringBuilder(window.getTitle());
		for (int slot = 0; slot < window.getSize(); slot++) {
			ItemStack item = window.getItem(slot);
			lines.append(slot % 9 == 0 ? "\n" : " ").append(item == null ? "--" : item.getType().name().charAt(0) + "" + item.getAmount());
		}
		// one print, so that no other thread's line comes between the rows
		print(lines.toString());
	}

}
