/*
 * Checks that both ROT13 helpers shift letters by 13 and keep their case. Digits, spaces and
 * punctuation must come out unchanged.
 */
package br.com.torreto.torreto;

import static org.junit.Assert.assertEquals;

import br.com.torrenia.torrenia.Rot13;

import org.junit.Test;

public class Rot13CodecTest {

	@Test
	public void rotatesLettersOnly() {
		assertEquals("Uryyb, Jbeyq 13!", Rot13Codec.rot13("Hello, World 13!"));
		assertEquals("Hello, World 13!", Rot13.rot13("Uryyb, Jbeyq 13!"));
	}
}
