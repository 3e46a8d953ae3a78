// Stand-in for the Minecraft server's Bukkit API: only what AuthPin calls.
package org.bukkit;

public enum ChatColor {

	GRAY('7'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

}
