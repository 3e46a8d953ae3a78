// Stand-in for the Minecraft server's Bukkit API: only what AuthPin calls.
package org.bukkit;

public enum Sound {
	BLOCK_ANVIL_PLACE, ENTITY_PLAYER_LEVELUP, BLOCK_STONE_BUTTON_CLICK_ON
}
