/*
 * Reversibly shifts each byte of a string's default-charset encoding, even positions up one and
 * odd positions down one; decrypt applies the opposite shifts.
 */
package fr.Elraria.AuthPin.FileGestion;

public class Encryption {

	public static String encrypt(String input) {
		byte[] output = new byte[input.getBytes().length];
		for (int i = 0; i < output.length; i++) {
			// Example: "ab" (97,98) becomes 98,97, which is "ba".
			if (i % 2 == 0) {
				output[i] = (byte) (input.getBytes()[i] + 1);
			} else {
				output[i] = (byte) (input.getBytes()[i] - 1);
			}
		}
		return new String(output);
	}

	public static String decrypt(String input) {
		byte[] output = new byte[input.getBytes().length];
		for (int i = 0; i < output.length; i++) {
			if (i % 2 == 0) {
				output[i] = (byte) (input.getBytes()[i] - 1);
			} else {
				output[i] = (byte) (input.getBytes()[i] + 1);
			}
		}
		return new String(output);
	}

}
