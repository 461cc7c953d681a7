/*
 * Runs OcraGenerator on three suite shapes: question only with SHA-1, counter plus PIN hash with
 * SHA-256, and SHA-512 with either a time step or a counter. Each call passes the suite and the
 * hex seed, then the counter, question, PIN hash, a field left empty in every call, and the time
 * stamp, all as strings. Any input the suite does not use is passed as "".
 */
package br.com.torreto.ocra;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

/** Test vectors of RFC 6287, appendix C. */
public class OcraGeneratorTest {

	private static final String SEED = "3132333435363738393031323334353637383930";
	/**
	 * Seeds are hex strings sized to each hash. SEED has 40 digits, which is 20 bytes. SEED32 adds
	 * 24 digits for 32 bytes, and SEED64 is 3 × 40 + 8 = 128 digits, which is 64 bytes.
	 */
	private static final String SEED32 = SEED + "313233343536373839303132";
	private static final String SEED64 = SEED + SEED + SEED + "31323334";
	private static final String PIN_SHA1 = "7110eda4d09e062aa5e4a390b0a572ac0d2c0220";

	private static String q(String numeric) {
		// Numeric questions are handed over in hex, so "12345678" becomes "bc614e".
		return new BigInteger(numeric).toString(16);
	}

	@Test
	public void questionOnly() {
		String[] expected = { "237653", "243178", "653583", "740991", "608993" };
		for (int i = 0; i < expected.length; i++) {
			// Question i is the digit i repeated eight times. For i = 0, "00000000" converts to
			// the hex "0".
			String question = q(String.valueOf(i).repeat(8));
			assertEquals(expected[i], OcraGenerator.generateOcra("OCRA-1:HOTP-SHA1-6:QN08",
					SEED, "", question, "", "", ""));
		}
	}

	@Test
	public void counterAndPin() {
		String[] expected = { "65347737", "86775851", "78192410", "71565254" };
		for (int c = 0; c < expected.length; c++) {
			// The counter is passed in hex, 0 to 3, one per expected value.
			assertEquals(expected[c], OcraGenerator.generateOcra("OCRA-1:HOTP-SHA256-8:C-QN08-PSHA1",
					SEED32, Integer.toHexString(c), q("12345678"), PIN_SHA1, "", ""));
		}
	}

	@Test
	public void timeStampWithSha512() {
		assertEquals("95209754", OcraGenerator.generateOcra("OCRA-1:HOTP-SHA512-8:QN08-T1M",
				SEED64, "", q("00000000"), "", "", "132d0b6"));
		assertEquals("07016083", OcraGenerator.generateOcra("OCRA-1:HOTP-SHA512-8:C-QN08",
				SEED64, "0", q("00000000"), "", "", ""));
	}
}
