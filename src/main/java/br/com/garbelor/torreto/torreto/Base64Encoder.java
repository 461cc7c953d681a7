/*
 * Implements Encoder by returning the spongycastle Base64 encoding of the given bytes.
 */
package br.com.garbelor.torreto.torreto;

import org.spongycastle.util.encoders.Base64;

public final class Base64Encoder implements Encoder {

	@Override
	public final byte[] encode(final byte[] dados)
	{
		return Base64.encode(dados);
	}
}
