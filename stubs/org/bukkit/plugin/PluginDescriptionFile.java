// Stand-in for the Minecraft server's Bukkit API: only what AuthPin calls.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

/** The plugin.yml found on the class path. */
public class PluginDescriptionFile extends FileConfiguration {

	public PluginDescriptionFile() {
		super(PluginDescriptionFile.class.getResourceAsStream("/plugin.yml"));
	}

	public String getName() {
		return getString("name");
	}

	public String getVersion() {
		return getString("version");
	}

}
