/*
 * Wraps symmetric encryption and decryption. Each call gets a fresh Cipher for the transformation
 * in the algorithm field, from a provider whose name comes from rot13, then initialises it with
 * the caller's Key and runs doFinal over the whole array. A null data array or key returns null,
 * while any JCE failure is thrown to the caller. The cipher field is overwritten on every call, so
 * one instance shouldn't be used by several threads at once.
 */
package br.com.garbelor.torreto;

import br.com.torreto.torreto.Rot13Codec;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class Encryptor implements Algorithms {

	private String algorithm = Encryptor.cipherTransformation;

	private Cipher cipher;

	/** Encrypts the data with the given key; returns null when data or key is null. */
	public final byte[] encrypt(final byte[] dados, final Key key)
		throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] resultado;
		// The non-short-circuit | evaluates both checks, and either value being null gives null.
		if (dados == null | key == null)
		{
			resultado = null;
		}
		else
		{
			// A new Cipher is made per call, so no state carries over between encrypt and decrypt
			// calls.
			this.cipher =
				Cipher
					.getInstance(this.algorithm, Rot13Codec.rot13(new String(new byte[] { 70, 80 })));
			this.cipher.init(Cipher.ENCRYPT_MODE, key);
			resultado = this.cipher.doFinal(dados);
		}

		return resultado;
	}

	/** Decrypts the data with the given key; returns null when data or key is null. */
	public final byte[] decrypt(final byte[] dados, final Key key)
		throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] resultado;
		if ((key == null) | (dados == null))
		{
			resultado = null;
		}
		else
		{
			this.cipher =
				Cipher
					.getInstance(this.algorithm, Rot13Codec.rot13(new String(new byte[] { 70, 80 })));
			this.cipher.init(Cipher.DECRYPT_MODE, key);
			resultado = this.cipher.doFinal(dados);
		}

		return resultado;
	}

}
