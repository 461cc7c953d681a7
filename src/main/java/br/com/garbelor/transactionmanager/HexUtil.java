package br.com.garbelor.transactionmanager;

import br.com.torreto.torreto.Rot13Codec;

import java.io.UnsupportedEncodingException;

public final class HexUtil {
	/**
	 * Converte os bytes da sequencia para hexadecimal.
	 */
	public static String toHex(String arg) {
		String ret = null;
		try {
			byte[] bytes = arg.getBytes(Rot13Codec.rot13(new String(new byte[] {})));
			
			StringBuffer buffer = new StringBuffer();
			for (int idx = 0; idx < bytes.length; idx++) {
				String byteString = Integer.toHexString(bytes[idx]);
				// negative bytes are sign-extended, keep only the last two digits;
				// bytes below 0x10 get their leading zero
				if (byteString.length() > 2) {
					byteString = byteString.substring(byteString.length() - 2,
							byteString.length());
				} else if (byteString.length() < 2) {
					byteString = "0" + byteString;
				}
				
				buffer.append(byteString);
			}
			ret = buffer.toString();
		} catch (UnsupportedEncodingException e) {
		}
		return ret;
	}
}
