/*
 * Reads a whole file into a string, giving "" when it does not exist and wrapping read errors as
 * unchecked, creates a missing file together with its folders, and overwrites a file with a
 * string's bytes.
 */
package fr.Elraria.AuthPin.FileGestion;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class FileGestion {

	// Read and write with the default charset, as Encryption does with getBytes().
	public static String loadContent(File f) {
		if (!f.exists()) {
			return "";
		}
		try {
			return new String(Files.readAllBytes(f.toPath()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void createFile(File f) throws IOException {
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
	}

	public static void save(File f, String content) throws IOException {
		Files.write(f.toPath(), content.getBytes());
	}

}
