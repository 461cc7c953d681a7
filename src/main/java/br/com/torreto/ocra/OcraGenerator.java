/*
 * Computes RFC 6287 OCRA responses: the suite names the HMAC hash, the digit count and the inputs,
 * and the message is the suite bytes in hex, a zero byte, then each input padded to its fixed hex
 * width. The HMAC of that message under the hex key is truncated to that many digits, or returned
 * whole as hex when digits is zero.
 */
package br.com.torreto.ocra;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.util.encoders.Hex;

/**
 * OCRA, o algoritmo de desafio-resposta da RFC 6287.
 */
public final class OcraGenerator {

	/**
	 * Calcula o OCRA da suite (ex.: OCRA-1:HOTP-SHA1-6:QN08) sobre os dados
	 * que ela pede. A chave e os dados sao sequencias hexadecimais; a pergunta
	 * eh completada a direita, os demais a esquerda.
	 */
	public static String generateOcra(String suite, String key,
			String counter, String question, String password,
			String session, String timeStamp) {

		// For OCRA-1:HOTP-SHA1-6:QN08 the hash is SHA1, digits is 6 and the only input is QN08.
		String[] parts = suite.split(":");
		String function = parts[1].toUpperCase();
		String hash = function.substring(function.indexOf('-') + 1,
				function.lastIndexOf('-'));
		int digits = Integer.parseInt(function.substring(function
				.lastIndexOf('-') + 1));

		StringBuilder data = new StringBuilder(new String(Hex.encode(suite
				.getBytes()))).append("00");
		for (String input : parts[2].toUpperCase().split("-")) {
			switch (input.charAt(0)) {
			case 'C':
				data.append(pad(counter, 16, true));
				break;
			case 'Q':
				data.append(pad(question, 256, false));
				break;
			case 'P':
				// PSHA1 takes 20 bytes, PSHA256 32 and any other 64; the hex width doubles these.
				int size = input.endsWith("SHA1") ? 20 : input.endsWith("SHA256") ? 32 : 64;
				data.append(pad(password, 2 * size, true));
				break;
			case 'S':
				data.append(pad(session, 2 * Integer.parseInt(input.substring(1)), true));
				break;
			case 'T':
				data.append(pad(timeStamp, 16, true));
				break;
			}
		}

		byte[] h;
		try {
			Mac mac = Mac.getInstance("Hmac" + hash);
			mac.init(new SecretKeySpec(Hex.decode(key), "RAW"));
			h = mac.doFinal(Hex.decode(data.toString()));
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}

		if (digits == 0) {
			return new String(Hex.encode(h));
		}
		// The low nibble of the last byte picks a 4-byte window; clearing its top bit keeps the
		// value positive.
		int offset = h[h.length - 1] & 0xf;
		long binary = ((h[offset] & 0x7f) << 24)
				| ((h[offset + 1] & 0xff) << 16)
				| ((h[offset + 2] & 0xff) << 8) | (h[offset + 3] & 0xff);
		return pad(Long.toString(binary % (long) Math.pow(10, digits)), digits, true);
	}

	private static String pad(String value, int length, boolean left) {
		StringBuilder sb = new StringBuilder(value);
		while (sb.length() < length) {
			if (left) {
				sb.insert(0, '0');
			} else {
				sb.append('0');
			}
		}
		return sb.toString();
	}
}
