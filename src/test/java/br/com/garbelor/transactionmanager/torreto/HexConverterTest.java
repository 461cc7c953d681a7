/*
 * Checks that toHex writes each byte as two lower-case digits, so 15 becomes "0f", 0xa0 becomes
 * "a0" and -1 becomes "ff".
 */
package br.com.garbelor.transactionmanager.torreto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexConverterTest {

	@Test
	public void twoLowerCaseDigitsPerByte() {
		assertEquals("000fa0ff", HexConverter.toHex(new byte[] { 0, 15, (byte) 0xa0, -1 }));
	}
}
