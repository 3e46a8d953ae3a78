/*
 * Plugin entry point that loads the saved pin data from authpin.dat through the serializer on
 * enable, passing the plugin version, then writes the default config, registers the freeze, keypad
 * and session listeners and binds the pin, pinreset and pinhelp commands to one shared executor.
 * On disable it closes every open keypad and writes pluginData back to the same file.
 */
package fr.Elraria.AuthPin;

import fr.Elraria.AuthPin.FileGestion.Data;
import fr.Elraria.AuthPin.FileGestion.DataSerializer;
import fr.Elraria.AuthPin.FileGestion.FileGestion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.plugin.java.JavaPlugin;

public class AuthPin extends JavaPlugin{
	
	public static AuthPin instance;
	public Data pluginData;
	
	
	private static final DataSerializer dataSerializer = new DataSerializer();
	
	public static final float SOUND_VOLUME = 10;
	
	/**
	 * The same file is read on enable and written on disable, inside the plugin's data folder.
	 */
	private File dataFile = new File(getDataFolder(), "authpin.dat");
	
	
	public void onEnable() {
		// Set first, because the listeners and commands reach the config and pluginData only
		// through this static field.
		instance = this;
		
		pluginData = dataSerializer.deSerialize(FileGestion.loadContent(dataFile), getDescription().getVersion());
		
		saveDefaultConfig();
		
		/* REGISTER EVENTS */
		Bukkit.getPluginManager().registerEvents(new FreezeManager(), this);
		Bukkit.getPluginManager().registerEvents(new PinManager(), this);
		Bukkit.getPluginManager().registerEvents(new EventsManager(), this);
		
		CommandExecutor ce = new CommandsExecutor();
		
		getCommand("pin").setExecutor(ce);
		getCommand("pinreset").setExecutor(ce);
		getCommand("pinhelp").setExecutor(ce);
		
	}
	
	public void onDisable() {
		/* HANDLE ALL THE INVENTORY */
		// iterate over a copy: closing the inventory removes the player from inPin
		for(String uuid : new ArrayList<String>(PinManager.inPin.keySet())) {
			// a player who left has no inventory to close
			if(Bukkit.getPlayer(UUID.fromString(uuid)) != null)
				Bukkit.getPlayer(UUID.fromString(uuid)).closeInventory();
		}
		
		/* SAVE ALL THE DATA */
		try {
			// The file is created before saving so that the first shutdown, with no file yet, can
			// still write the data.
			FileGestion.createFile(dataFile);
			FileGestion.save(dataFile, dataSerializer.serialize(this.pluginData));
		} catch (IOException e) {
			System.err.println("Can't save:");
			e.printStackTrace();
		}
		
	}
	
}
