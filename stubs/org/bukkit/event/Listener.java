// Stand-in for the Minecraft server's Bukkit API: only what AuthPin calls.
package org.bukkit.event;

public interface Listener {
}
