package fr.Elraria.AuthPin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * A java thread which will kick the player if the time is over and he is still not logged. (it will be automaticly started at the creation of this object.)
 */
public class KickThread extends Thread{
	
	Player p;
	
	private long lastTime;
	
	public KickThread(Player p) {
		this.p = p;
		
		// Starts itself; calling start again throws IllegalThreadStateException.
		this.start();
	}
	
	@Override
	public void run() {
		// pin.kick_delay is in milliseconds from this point and is reread on every pass of the
		// wait.
		this.lastTime = System.currentTimeMillis();
		
		while(this.lastTime + AuthPin.instance.getConfig().getInt("pin.kick_delay") >= System.currentTimeMillis()) {};
		
		// No kick if the player has logged in or has left.
		if(!AuthPin.instance.pluginData.loggedPlayers.contains(this.p.getUniqueId().toString())
				&& Bukkit.getPlayer(this.p.getUniqueId()) != null) {

			Bukkit.getScheduler().runTaskAsynchronously(AuthPin.instance, () -> Bukkit.getScheduler().runTask(AuthPin.instance, () -> this.p.kickPlayer(AuthPin.instance.getConfig().getString("kick_time_over"))));
			
		}
		
	}
	
}
