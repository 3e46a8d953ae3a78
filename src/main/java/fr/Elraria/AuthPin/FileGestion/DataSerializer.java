/*
 * Turns Data into pretty-printed JSON that keeps nulls and skips HTML escaping, then scrambles it
 * with Encryption; deSerialize undoes both steps.
 */
package fr.Elraria.AuthPin.FileGestion;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DataSerializer {

	// Class gérant l'utilisation de gson
	private Gson gson = createGsonInstance();

	public String serialize(Data d) {
		return Encryption.encrypt(gson.toJson(d));
	}

	public Data deSerialize(String d, String pluginVersion) {
		// A null parse result, as from empty text, yields a fresh Data carrying the given version.
		if (gson.fromJson(Encryption.decrypt(d), Data.class) == null) {
			return new Data(pluginVersion);
		}
		return gson.fromJson(Encryption.decrypt(d), Data.class);
	}

	private Gson createGsonInstance() {
		return new GsonBuilder().setPrettyPrinting().serializeNulls().disableHtmlEscaping().create();
	}

}
