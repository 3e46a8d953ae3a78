/*
 * Drives AuthPin end to end. Each test writes a config.yml, feeds Server.run a script of player
 * lines through run, then checks the printed transcript or AuthPin.instance.pluginData. The
 * helpers pin and wrongPin click four keypad slots. hasPin makes a PIN and rejoins, so the player
 * must log in. config rewrites settings by plain text replacement. The wait lines give the
 * plugin's delayed work time to print before the next line or the stop.
 */
package fr.Elraria.AuthPin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.hash.Hashing;

import fr.Elraria.AuthPin.FileGestion.Encryption;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * AuthPin enabled on the stand-in server of stubs/, fed players' actions. Each test has its own plugins folder and
 * its own player names: the plugin's threads (auto-open, kick) may outlive the test that started them.
 */
class AuthPinTest {

	/**
	 * The config.yml resource read as UTF-8; tests compare the written default with it and derive
	 * shortened configs from it.
	 */
	private static final String DEFAULT_CONFIG = read("/config.yml");

	private Path plugins;

	@BeforeEach
	void newPluginsFolder() throws IOException {
		// A fresh temporary folder under target/test-plugins for each test, so one test's
		// authpin.dat and config never reach another.
		plugins = Files.createTempDirectory(Files.createDirectories(Path.of("target/test-plugins")), "plugins");
		// Each test starts from the shortened default, and a test that calls config again
		// overwrites it before its run.
		config();
	}

	/** Writes the default config.yml with short delays into the data folder, then replaces each pair of texts given. */
	private void config(String... edits) throws IOException {
		// The first replace leaves kick_delay: 60000 alone, since that text reads delay: 60000,
		// not delay: 1000; if the resource's values differ, nothing is shortened.
		String config = DEFAULT_CONFIG.replace("delay: 1000", "delay: 50").replace("kick_delay: 60000", "kick_delay: 3000");
		// Edits come in pairs, old text then new, and each replace changes every occurrence; an
		// odd count throws ArrayIndexOutOfBoundsException on the last one.
		for (int i = 0; i < edits.length; i += 2) {
			config = config.replace(edits[i], edits[i + 1]);
		}
		// AuthPin is the data folder that the JavaPlugin stub builds from plugin.yml's name under
		// the plugins folder.
		Files.createDirectories(plugins.resolve("AuthPin"));
		Files.writeString(plugins.resolve("AuthPin/config.yml"), config);
	}

	/** Runs the lines, separated by ", ", on the stand-in server from enable to disable, and returns what it printed. */
	private String run(String lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Server.run blocks until the script ends and the plugin is disabled; the autoflushing
		// stream collects every printed line in order.
		Server.run(plugins.toFile(), new BufferedReader(new StringReader(lines.replace(", ", "\n"))), new PrintStream(out, true));
		return out.toString();
	}

	/** The clicks on the digits 1, 2, 3, 4, then time for the click sounds, which other threads print. */
	private static String pin(String name) {
		// In the 9-wide keypad, slot 12 (row 1, column 3) is the pane shown as R1, and slots 13,
		// 14 and 21 are R2, R3 and R4.
		return "click " + name + " 12, click " + name + " 13, click " + name + " 14, click " + name + " 21, wait 100";
	}

	/** The clicks on the digits 9, 9, 9, 9, then time for the click sounds. */
	private static String wrongPin(String name) {
		// Slot 32 is row 3, column 5, the pane shown as R9.
		return "click " + name + " 32, click " + name + " 32, click " + name + " 32, click " + name + " 32, wait 100";
	}

	/** Makes name's PIN, then he leaves and comes back. */
	private static String hasPin(String name) {
		// The wait 200 after each join lets the keypad open after the 50 ms delay; rejoining makes
		// him a player with a PIN who is not logged in.
		return "join " + name + ", wait 200, " + pin(name) + ", quit " + name + ", join " + name + ", wait 200";
	}

	private static int count(String text, String part) {
		// A limit of -1 keeps trailing empty strings, so a part at the very end still counts:
		// "a,b," split on "," gives a, b and "", so the count is 2; part is a regex.
		return text.split(part, -1).length - 1;
	}

	private static String read(String resource) {
		try {
			return new String(AuthPinTest.class.getResourceAsStream(resource).readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	void aPinMadeBeforeARestartStillLogsInAfterIt() throws Exception {
		// With no config.yml the plugin must write the default itself, checked below; the delay
		// stays 1000 ms, hence the wait 1200 before Ann's clicks.
		Files.delete(plugins.resolve("AuthPin/config.yml"));
		// Abe leaves before his keypad opens by itself: the stop still saves
		run("join Ann, join Abe, quit Abe, wait 1200, " + pin("Ann"));
		assertEquals(DEFAULT_CONFIG, Files.readString(plugins.resolve("AuthPin/config.yml")));
		String data = Files.readString(plugins.resolve("AuthPin/authpin.dat"));
		// On disk the data shows no plain "pins" key, yet decrypting it shows one.
		assertFalse(data.contains("\"pins\""));
		assertTrue(Encryption.decrypt(data).contains("\"pins\""));

		// Short delays again for the second run, which reads the data saved in the same folder.
		config();
		// The first move comes before the PIN and is cancelled; the one after it is allowed.
		String out = run("join Ann, wait 200, move Ann, " + pin("Ann") + ", move Ann");
		assertTrue(out.contains("[Ann] Type your PIN on the keypad to log in (/pin).\n[Ann] move cancelled"));
		assertTrue(out.contains("[Ann] sound ENTITY_PLAYER_LEVELUP"));
		assertTrue(out.contains("[Ann] move allowed"));
	}

	@Test
	void aNewPlayerMakesHisPinOnTheKeypad() throws Exception {
		String out = run("join Bea, wait 200, " + pin("Bea"));
		String uuid = Bukkit.getOfflinePlayer("Bea").getUniqueId().toString();
		// SHA-512 applied twice: once to "1234", then to the lowercase hex text of that digest.
		String hash = Hashing.sha512().hashString(Hashing.sha512().hashString("1234", StandardCharsets.UTF_8).toString(), StandardCharsets.UTF_8).toString();
		// Read after the run has ended and the plugin was disabled.
		assertEquals(hash, AuthPin.instance.pluginData.pins.get(uuid));
		assertTrue(AuthPin.instance.pluginData.loggedPlayers.contains(uuid));
		assertTrue(out.contains("[Bea] sound ENTITY_PLAYER_LEVELUP"));
		assertTrue(out.contains("[Bea] closes Keypad"));
	}

	@Test
	void aWrongPinTurnsTheKeypadRedAndClearsItThenTheRightOneLogsIn() throws Exception {
		// The first show is taken right after the wrong PIN; the second, 600 ms later, should find
		// the keypad cleared.
		String out = run(hasPin("Cid") + ", " + wrongPin("Cid") + ", show Cid, wait 600, show Cid, " + pin("Cid") + ", move Cid");
		assertTrue(out.contains("[Cid] sound BLOCK_ANVIL_PLACE"));
		// The top row turns red after a wrong PIN.
		assertTrue(out.contains("Keypad\nR1 R1 R1 R1 R1 R1 R1 R1 R1\n"));
		// Empty progress columns (1 and 7) in rows 3 and 4 mean the typed digits were cleared.
		assertTrue(out.contains("M1 -- M1 R7 R8 R9 M1 -- M1\nM1 -- M1 M1 M1 M1 M1 -- M1\n"));
		// One LEVELUP for making the PIN in hasPin and one for the login.
		assertEquals(2, count(out, "sound ENTITY_PLAYER_LEVELUP"));
		assertTrue(out.contains("[Cid] move allowed"));
	}

	@Test
	void wrongPinsUpToPinTrysKick() throws Exception {
		// The default reads trys: 3; with 2, the second wrong PIN is the last try.
		config("trys: 3", "trys: 2");
		String out = run(hasPin("Dee") + ", " + wrongPin("Dee") + ", wait 600, " + wrongPin("Dee") + ", wait 600, move Dee");
		assertEquals(2, count(out, "sound BLOCK_ANVIL_PLACE"));
		// After the kick Dee is gone, so the server answers the move itself.
		assertTrue(out.contains("[Dee] kicked: Too many wrong PINs.\nDee is not online"));

		// closing the keypad between the tries does not start them again
		out = run(hasPin("Dot") + ", " + wrongPin("Dot") + ", wait 600, close Dot, wait 100, " + wrongPin("Dot") + ", wait 600");
		assertTrue(out.contains("[Dot] kicked: Too many wrong PINs."));
	}

	@Test
	void theKeypadFlashesTheDigitClickedAndFillsTheProgressColumns() throws Exception {
		// Slot 22 is the digit 5, slot 40 (row 4, column 4) is a frame pane, and slot 13 is the
		// digit 2.
		String out = run("join Dan, wait 200, show Dan, click Dan 22, wait 50, show Dan, wait 300, click Dan 40, click Dan 13, wait 300, show Dan");
		assertTrue(out.contains("Keypad\nM1 M1 M1 M1 M1 M1 M1 M1 M1\nM1 -- M1 R1 R2 R3 M1 -- M1\nM1 -- M1 R4 R5 R6 M1 -- M1\n"
				+ "M1 -- M1 R7 R8 R9 M1 -- M1\nM1 -- M1 M1 M1 M1 M1 -- M1\nM1 M1 M1 M1 M1 M1 M1 M1 M1\n"));
		assertTrue(out.contains("[Dan] sound BLOCK_STONE_BUTTON_CLICK_ON"));
		// Within 50 ms of the click the 5 shows yellow, and one digit has filled row 4 in the
		// progress columns.
		assertTrue(out.contains("M1 -- M1 R4 Y5 R6 M1 -- M1\nM1 -- M1 R7 R8 R9 M1 -- M1\nM1 M1 M1 M1 M1 M1 M1 M1 M1\n"));
		assertTrue(out.contains("[Dan] click 40 cancelled"));
		// Two digits fill the progress columns from the bottom up: row 4 (slots 37 and 43), then
		// row 3 (slots 28 and 34); the frame click added none.
		assertTrue(out.contains("M1 -- M1 R4 R5 R6 M1 -- M1\nM1 M1 M1 R7 R8 R9 M1 M1 M1\nM1 M1 M1 M1 M1 M1 M1 M1 M1\n"));
	}

	@Test
	void aPlayerNotLoggedInIsFrozenButForPin() throws Exception {
		// /pinhelp is blocked like chat, since no Auth Pin header is printed, while /pin goes
		// through; chat works again after the PIN.
		String out = run("join Eve, wait 200, move Eve, interact Eve, chat Eve hello, chat Eve /pinhelp, chat Eve /pin, "
				+ pin("Eve") + ", chat Eve hi");
		assertTrue(out.contains("[Eve] move cancelled"));
		assertTrue(out.contains("[Eve] interact cancelled"));
		assertEquals(4, count(out, "Create your PIN on the keypad"));
		assertFalse(out.contains("<Eve> hello"));
		assertFalse(out.contains("Auth Pin"));
		assertTrue(out.contains("<Eve> hi"));
	}

	@Test
	void pinOpensTheKeypadForAPlayerNotLoggedIn() throws Exception {
		// With dosent_have_pin false the keypad does not open at join, so the first show finds no
		// window and /pin opens it.
		config("dosent_have_pin: true", "dosent_have_pin: false");
		String out = run("join Fay, wait 200, show Fay, chat Fay /pin, " + pin("Fay") + ", chat Fay /pin, console pin");
		assertTrue(out.startsWith("[Fay] no window open\n[Fay] opens Keypad\n"));
		assertTrue(out.contains("[Fay] Fay, you are already logged in."));
		assertTrue(out.contains("[console] Only a player can use /pin."));
	}

	@Test
	void pinresetResetsAPinAndLogsOut() throws Exception {
		// Gus's PIN is reset from the console while he is offline; Hal resets his own with a bare
		// /pinreset, which also logs him out, so no PIN is left.
		String out = run("join Gus, wait 200, " + pin("Gus") + ", quit Gus, console pinreset Gus, "
				+ "join Hal, wait 200, " + pin("Hal") + ", chat Hal /pinreset, move Hal");
		assertTrue(out.contains("[console] The PIN of Gus has been reset."));
		assertTrue(out.contains("[Hal] Hal, your PIN has been reset.\n[Hal] Create your PIN on the keypad (/pin).\n[Hal] move cancelled"));
		assertTrue(AuthPin.instance.pluginData.pins.isEmpty());
	}

	@Test
	void pinresetRefusals() throws Exception {
		// Ivo is refused until made op; as op, a name with no PIN is refused, and the console
		// without a name is refused, so only Ivo's PIN stays.
		String out = run("join Ivo, wait 200, " + pin("Ivo") + ", chat Ivo /pinreset Ivo, op Ivo, chat Ivo /pinreset Nobody, console pinreset");
		assertTrue(out.contains("[Ivo] You are not allowed to use /pinreset."));
		assertTrue(out.contains("[Ivo] Nobody has no PIN."));
		assertTrue(out.contains("[console] Only a player can use /pinreset."));
		assertEquals(1, AuthPin.instance.pluginData.pins.size());
	}

	@Test
	void pinhelpListsTheCommands() throws Exception {
		String out = run("console pinhelp");
		assertTrue(out.startsWith("[console]                                 || Auth Pin ||\n[console] \n[console] /pin\n"
				+ "[console] Open the keypad to create your PIN or to log in.\n[console] /pinreset\n"));
		assertTrue(out.endsWith("[console] /pinhelp\n[console] List the commands of AuthPin.\n"));
	}

	@Test
	void theKeypadOpensByItselfWhereTheConfigSays() throws Exception {
		// The leading space keeps dosent_have_pin: true from matching too, since replace changes
		// every occurrence.
		config(" have_pin: true", " have_pin: false");
		String out = run(hasPin("Jo") + ", show Jo");
		// Only the first join opens the keypad; after rejoining with a PIN it stays shut, so the
		// last show finds no window.
		assertEquals(1, count(out, "opens Keypad"));
		assertTrue(out.endsWith("[Jo] no window open\n"));
	}

	@Test
	void aPlayerStillNotLoggedInAfterPinKickDelayIsKicked() throws Exception {
		// Kim never types a PIN and is kicked about 400 ms after joining; Lea logs in within that
		// time.
		config("kick_delay: 3000", "kick_delay: 400");
		String out = run("join Kim, join Lea, wait 150, " + pin("Lea") + ", wait 700");
		assertTrue(out.contains("[Kim] kicked: You took too long to type your PIN."));
		assertFalse(out.contains("[Lea] kicked"));
	}

	@Test
	void theKeypadClosedBeforeThePinIsCompleteOpensAgain() throws Exception {
		// Max closes the keypad after one digit. It opens again with its progress columns empty,
		// and the full PIN then closes it for good.
		String out = run("join Max, wait 200, click Max 12, wait 100, close Max, wait 100, show Max, " + pin("Max") + ", show Max");
		assertTrue(out.contains("[Max] closes Keypad\n[Max] opens Keypad\nKeypad\n"));
		assertTrue(out.contains("M1 -- M1 R7 R8 R9 M1 -- M1\nM1 -- M1 M1 M1 M1 M1 -- M1\n"));
		assertTrue(out.endsWith("[Max] no window open\n"));

		// With auto_reopen false, closing leaves no window.
		config("auto_reopen: true", "auto_reopen: false");
		out = run("join Ned, wait 200, close Ned, wait 100, show Ned");
		assertTrue(out.endsWith("[Ned] closes Keypad\n[Ned] no window open\n"));
	}

}
