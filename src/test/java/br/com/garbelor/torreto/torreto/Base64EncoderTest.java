/*
 * Checks that Base64Encoder pads. The four bytes of "abcd" form one full group of three plus one
 * byte left over, so they encode to eight characters ending in "==".
 */
package br.com.garbelor.torreto.torreto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64EncoderTest {

	@Test
	public void encodesWithPadding() {
		assertEquals("YWJjZA==", new String(new Base64Encoder().encode("abcd".getBytes())));
	}
}
