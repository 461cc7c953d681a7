/*
 * Checks that CipherHelper's string cipher, with AES in ECB mode and PKCS5 padding, gives back the
 * plain text under the same key and null under a different key. The provider named "SC" in each
 * call is registered once before the test runs.
 */
package br.com.garbelor.device.torrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.security.Security;

import javax.crypto.Cipher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.spongycastle.jce.provider.BouncyCastleProvider;

public class CipherHelperTest {

	static final String T = "AES/ECB/PKCS5Padding";

	@BeforeClass
	public static void provider() {
		// Position 1 puts this provider ahead of the platform's, so the "SC" name passed to every
		// call resolves.
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
	}

	@Test
	public void roundTripAndWrongKey() {
		String key = "0123456789abcdef";
		String ciphered = CipherHelper.cipherString(T, "AES", "SC", Cipher.ENCRYPT_MODE, key, "texto claro");
		assertNotEquals("texto claro", ciphered);
		assertEquals("texto claro", CipherHelper.decipherString(T, "AES", "SC", Cipher.DECRYPT_MODE, key, ciphered));
		// The wrong 16-character key must make the helper return null rather than throw, or this
		// test fails.
		assertNull(CipherHelper.decipherString(T, "AES", "SC", Cipher.DECRYPT_MODE, "fedcba9876543210", ciphered));
	}
}
