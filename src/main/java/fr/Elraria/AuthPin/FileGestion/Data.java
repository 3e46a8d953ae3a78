/*
 * Holds the plugin state that DataSerializer saves: pins keyed by string, logged player names and
 * the plugin version.
 */
package fr.Elraria.AuthPin.FileGestion;

import java.util.ArrayList;
import java.util.HashMap;

public class Data {

	public HashMap<String, String> pins = new HashMap<>();
	public final String pluginVersion;
	public ArrayList<String> loggedPlayers = new ArrayList<>();

	public Data(String pluginVersion) {
		this.pluginVersion = pluginVersion;
	}

}
