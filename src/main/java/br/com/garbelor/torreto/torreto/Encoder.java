/*
 * Defines a single-method contract that turns a byte array into encoded bytes. RsaKeyUtil uses it
 * through Base64Encoder.
 */
package br.com.garbelor.torreto.torreto;

public abstract interface Encoder {

	byte[] encode(final byte[] dados);

}
