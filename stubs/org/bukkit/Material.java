// Stand-in for the Minecraft server's Bukkit API: only what AuthPin calls.
package org.bukkit;

public enum Material {
	MAGENTA_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE
}
