// Stand-in for the Minecraft server's Bukkit API: only what AuthPin calls.
package org.bukkit.command;

public class Command {

	private final String description;
	private CommandExecutor executor;

	public Command(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

}
