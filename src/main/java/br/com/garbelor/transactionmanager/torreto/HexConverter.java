/*
 * Turns bytes into lowercase hex, two digits per byte, high nibble first; e.g. byte 0x1F gives
 * "1f".
 */
package br.com.garbelor.transactionmanager.torreto;

public final class HexConverter {
	public static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			sb.append(Character.forDigit((data[i] & 0xf0) >> 4, 16));
			sb.append(Character.forDigit((data[i] & 0xf), 16));
		}
		return sb.toString();
	}
}
